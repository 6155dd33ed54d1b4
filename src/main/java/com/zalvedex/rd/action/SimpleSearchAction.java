package com.zalvedex.rd.action;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.search.GoogleResult;
import com.zalvedex.util.search.GoogleSearch;
import com.zalvedex.util.search.GoogleSearchException;
import com.zalvedex.util.search.GoogleSearchRequest;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *   This class extends Action. It implements the simple searching
 */
public class SimpleSearchAction extends Action {
    /**
     *  The parameter name of the query string in request parameter
     * 
     */
    private final static String REQUEST_PARAM_QUERY = "query";

    /**
     *  The parameter name of the starting position in request parameter
     * 
     */
    private final static String REQUEST_PARAM_START = "start";

    /**
     *  The parameter name of whether to return previous page or next page in request parameter
     * 
     */
    private final static String REQUEST_PARAM_PREVIOUS = "previous";

    /**
     *  The request attribute name under which the search result is stored
     * 
     */
    private final static String REQUEST_GOOGLE_RESULT_KEY = "searchResult";

    /**
     *  The parameter name of the site collection in request parameter
     * 
     */
    private final static String REQUEST_PARAM_RESTRICT = "restrict";

    /**
     *  The properties file name
     * 
     */
    private static final String PROPERTIES_FILE_LOCATION = "com.zalvedex.rd.action.SimpleSearchAction";

    /**
     *  The execute method of the Action
     * 
     * @param mapping The <code>ActionMapping</code> used to select this instance.
     * @param form The optional <code>ActionForm</code> bean for this request (if any).
     * @param request The HTTP request we are processing.
     * @param response The HTTP response we are creating.
     * @return forward
     * @throws Exception  if an error occurs
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	    HttpServletResponse response) throws Exception {
	// The properties are read into a new request on every call. The restrict parameter below
	// replaces the configured collection.
	GoogleSearchRequest searchRequest = initRequest();
	String requestQuery = request.getParameter(REQUEST_PARAM_QUERY);
	String requestRestrict = request.getParameter(REQUEST_PARAM_RESTRICT);
	// A Boolean built from a string is true only for "true" in any case. A missing parameter means
	// false.
	Boolean previous = new Boolean(request.getParameter(REQUEST_PARAM_PREVIOUS));

	// The search runs only with a non-blank restrict and a non-null query. Otherwise the page
	// forwards with no result attribute.
	if (requestRestrict != null && requestQuery != null && requestRestrict.trim().length() > 0) {
	    searchRequest.setSiteCollection(requestRestrict);
	    searchRequest.setRequest(requestQuery);

	    // Set start position
	    try {
		// A missing or non-numeric start throws NumberFormatException, which leaves the request's
		// default start position.
		int startNumber = Integer.parseInt(request.getParameter(REQUEST_PARAM_START));
		if (previous.booleanValue()) {
		    // Stepping back subtracts one page plus one. For example, start 21 with resultNumber
		    // 10 gives 10.
		    searchRequest.setStartNumber(startNumber - (searchRequest.getResultNumber() + 1));
		} else {
		    searchRequest.setStartNumber(startNumber);
		}
	    } catch (NumberFormatException nfe) {
	    }

	    GoogleResult result;
	    try {
		GoogleSearch search = new GoogleSearch(searchRequest);
		result = search.search();
		// A result with an end of zero is not stored, so the page sees the same absence as when no
		// search ran.
		if (result.getEnd() != 0) {
		    request.setAttribute(REQUEST_GOOGLE_RESULT_KEY, result);
		}
	    } catch (GoogleSearchException gse) {
		// Search failures are logged, and the page still forwards to "success".
		LoggerImpl.log(PROPERTIES_FILE_LOCATION, LoggerImpl.SEVERE, getClass().getName(), "execute()", gse);
	    }
	}

	return mapping.findForward("success");
    }

    /**
     *  Initialize the search request parameters
     * 
     * @return the search request configured from the properties file
     */
    private GoogleSearchRequest initRequest() {
	PropertiesBundle properties = PropertiesBundle.getInstance(PROPERTIES_FILE_LOCATION);
	GoogleSearchRequest searchRequest = new GoogleSearchRequest();
	searchRequest.setDomain(properties.getProperty("domain"));
	searchRequest.setClient(properties.getProperty("client"));
	searchRequest.setSiteCollection(properties.getProperty("collection"));
	searchRequest.setInputEncoding(properties.getProperty("inputEncoding"));
	searchRequest.setOutputEncoding(properties.getProperty("outputEncoding"));
	searchRequest.setExtraFields(properties.getProperty("extraFields"));
	// A missing or non-numeric resultNumber throws out of execute. keyMatchMax below is optional,
	// and a bad value there is only logged.
	searchRequest.setResultNumber(Integer.parseInt(properties.getProperty("resultNumber")));
	String keyMatchMaxProp = properties.getProperty("keyMatchMax");
	if (keyMatchMaxProp != null && keyMatchMaxProp.trim().length() != 0) {
	    try {
		searchRequest.setKeyMatchMax(Integer.parseInt(keyMatchMaxProp));
	    } catch (NumberFormatException nfe) {
		LoggerImpl.log(PROPERTIES_FILE_LOCATION, LoggerImpl.SEVERE, getClass().getName(), "initRequest()", nfe);
	    }
	}
	searchRequest.setFilter("1");
	return searchRequest;
    }
}
