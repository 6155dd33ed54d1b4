package com.zalvedex.store.action;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.search.GoogleResult;
import com.zalvedex.util.search.GoogleSearch;
import com.zalvedex.util.search.GoogleSearchRequest;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * The SearchAction class accepts a request for a search on the store
 * sites. It then uses the GoogleSearch class to perform the actual search
 * functionality.
 * </p>
 *
 */

public class SearchAction extends Action
{
	
	/** Query parameter */
	private static final String REQUEST_PARAM_QUERY = "query";
	/** Next page number parameter */
	private static final String REQUEST_PARAM_START = "start";
	/** Key to switch to previous page with */
	private static final String REQUEST_PARAM_PREVIOUS = "previous";
	/** The request key used for accessing the result of the search */
	private static final String REQUEST_GOOGLE_RESULT_KEY = "searchResult";
	/** The location of the properties file for the GoogleSearch parameters */
	private static final String PROPERTIES_FILE_LOCATION = "com.zalvedex.store.action.SearchAction";
		
	// --------------------------------------------------------- Public Methods
	/**
	 * <p>
	 * Executes the action. This will process a request once an input form has
	 * been submitted. The form var should be cast into the appropriate
	 * ActionForm class so that the data can be used.
	 * </p>
	 *
	 * @param mapping  The ActionMapping used to select the next resource in the
	 *                 processing flow.
	 * @param form     The servlet's form bean if it's been specified.
	 * @param request  The servlet's request.
	 * @param response The servlet's response.
	 * @see org.apache.struts.action.Action#execute(ActionMapping, ActionForm, 
	 *                                              HttpServletRequest, HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception {
				
		// 1. Get store ID
		int storeId = Integer.parseInt((String) request.getSession().getAttribute("storeid"));
		
		// 2. Create search request and convert to GoogleSearchRequest
		GoogleSearchRequest searchRequest = initRequest(storeId);
				
		// 3. Check if we are switching to a new page
		String requestQuery = request.getParameter(REQUEST_PARAM_QUERY);
		// A "query" parameter means a paging link. Without it, the text comes from the submitted
		// SearchForm.
		if (requestQuery != null) {
			// 3a. If new page check if prev or next 
			searchRequest.setRequest(requestQuery);
			// A paging request must carry a numeric "start", or parseInt throws.
			int startNumber = Integer.parseInt(request.getParameter(REQUEST_PARAM_START));
			// The Boolean(String) constructor is true only for "true", ignoring case. A missing or
			// other value means the next page.
			Boolean previous = new Boolean(request.getParameter(REQUEST_PARAM_PREVIOUS));
			if (previous.booleanValue()) {
				// 3b. If previous, move the start number back to the previous page
				searchRequest.setStartNumber(startNumber - searchRequest.getResultNumber() - 1);
			} else
				searchRequest.setStartNumber(startNumber);
		} else {
			// 3c. For an entered query we need to txt query from the form
			SearchForm searchForm = (SearchForm) form;
			// The form bean for this mapping must be a SearchForm, or the cast throws.
			searchRequest.setRequest(searchForm.getQueryString());
		}
		
		//4. Perform the search
		GoogleSearch search = new GoogleSearch(searchRequest);
		GoogleResult result = search.search();
		
		//5. Place result into request and forward to success
		request.setAttribute(REQUEST_GOOGLE_RESULT_KEY, result);
					
		return mapping.findForward("success");
	}
	
	/**
	 * <p>This method handles initialization of the search object's properties.</p>
	 * 
	 * @param storeId The store ID
	 * @return The GoogleSearchRequest object that has its parameters set
	 */
	private GoogleSearchRequest initRequest(int storeId) {
		//1. Get properties file
		PropertiesBundle properties = PropertiesBundle.getInstance(PROPERTIES_FILE_LOCATION);
		
		//2. Create search object
		GoogleSearchRequest searchRequest = new GoogleSearchRequest();
		
		//3. Initialize search object with properties from properties file
		searchRequest.setDomain(properties.getProperty("domain"));
		searchRequest.setInputEncoding(properties.getProperty("inputEncoding"));
		searchRequest.setOutputEncoding(properties.getProperty("outputEncoding"));
		searchRequest.setExtraFields(properties.getProperty("extraFields"));
		// resultNumber is required and must be numeric. Unlike keyMatchMax, there is no fallback,
		// so a bad value fails the whole search.
		searchRequest.setResultNumber(Integer.parseInt(properties.getProperty("resultNumber")));
		
		//4. Set non-property parameters
		searchRequest.setFilter("0");
		
		//5. Set search collections  and client based on the current store's ID
		if (properties.getProperty("keyMatchMax") != null
            && !properties.getProperty("keyMatchMax").trim().equals("")) {
            // keyMatchMax is optional. When it is blank, it is not set. When it is unparsable, the
            // error is logged and it is not set.
            try {
                searchRequest.setKeyMatchMax(Integer.parseInt(properties.getProperty("keyMatchMax")));
            } catch (NumberFormatException nfe) {

            	LoggerImpl.log(PROPERTIES_FILE_LOCATION, LoggerImpl.SEVERE, getClass().getName(),
                        "initRequest()", "NumberFormatException:  " + nfe.getMessage());
            }
        }
		
		String restrict = properties.getProperty("restrictCollection");
		if (restrict != null) {
			// The store id is appended to the property value. For example, "coll" and store 12
			// give "coll12".
			searchRequest.setSiteCollection(restrict + storeId);
		}
		
		String client = properties.getProperty("client");
		if (client != null) {
			// The client value also gets the store id appended, the same way as the collection.
			searchRequest.setClient(client + storeId);
		}
		
		return searchRequest;
	}
}
