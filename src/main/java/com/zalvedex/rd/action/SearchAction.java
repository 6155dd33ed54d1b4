package com.zalvedex.rd.action;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.rd.delegate.GeneralSearchHandler;
import com.zalvedex.rd.delegate.ParametricSearchHandler;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.messagechecker.InappropriateMessageChecker;
import com.zalvedex.util.search.GoogleResult;
import com.zalvedex.util.search.GoogleResultItem;
import com.zalvedex.util.search.GoogleSearch;
import com.zalvedex.util.search.GoogleSearchException;
import com.zalvedex.util.search.GoogleSearchRequest;
import com.zalvedex.util.search.ParametricResultItem;

import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.actions.ForwardAction;

/**
 * Struts action for the site search page. It fills request attributes for the left-nav counts, the
 * optional store results and the paged main results, then forwards to the path in the mapping's
 * parameter.
 */
public class SearchAction extends ForwardAction {

	private final static String PROPERTIES_FILE_LOCATION = "com.zalvedex.rd.action.SearchAction";

	public SearchAction() {
		super();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		GeneralSearchHandler gsh = new GeneralSearchHandler();

		DynaActionForm searchForm = (DynaActionForm) form;

		// disabling caching
		response.setHeader("Cache-Control", null);

		// String.valueOf turns an absent form value into the text "null", not null, so the empty
		// check below only catches an empty string.
		String query = String.valueOf(searchForm.get("query"));
		//Remove any script tags to protect against XSS attacks
		InappropriateMessageChecker checker = InappropriateMessageChecker.getInstance();
		// The filtered query is written back to the form so the page shows the filtered text
		// rather than the raw input.
		query = checker.checkForXSS(query);
		searchForm.set("query", query);

		// if query is empty, return noResults
		if (TextUtils.isEmpty(query)) {
			return mapping.findForward("noResults");
		}

		// For sorting the results (latest/oldest)
		String sort = request.getParameter("sort");

		// for leftnav content type
		String narrow = request.getParameter("narrow");

		// narrow search
		String topic = request.getParameter("topic");

		// keep the tfh part of the url
		String tfh = String.valueOf(searchForm.get("tfh"));
		// The flag can come from either the form or the raw request parameter; either one turns on
		// displayTFH.
		if ("TFH".equals(tfh) || "TFH".equals(request.getParameter("tfh"))) {
			request.setAttribute("displayTFH", "TFH");
		}

		//search result page number (meta parameter)
		int pageNo = TextUtils.intValue(searchForm.get("page"), 1);
		// Values below 1 are clamped to 1, so the start offset below is never negative.
		pageNo = Math.max(pageNo, 1);

		// ========================================
		//      prepare left nav parametric results
		//      based on all contentTypes
		// ========================================

		request.setAttribute("searchQuery", query);

		// parmetricResultItems used to generate counts on the leftnav
		ParametricSearchHandler ph = new ParametricSearchHandler("contentType");
		request.setAttribute("narrowContentTypeMap", ph.getValueToNameConverter());

		// The parametric pass fetches up to 300 items in chunks of 100 and drives the left-nav
		// counts.
		int maxParametricSize = 300;
		GoogleResult parametricResults = getCombinedParametricResults(query, sort, maxParametricSize);
		int parametricTotal = parametricResults.getEstimatedResultCount();
		int parametricReturned = parametricResults.getAllResultItems().size();
		// When fewer items than the cap come back, the returned count is exact and replaces the
		// estimate. For example, an estimate of 340 with 212 items returned gives 212.
		if (parametricReturned < maxParametricSize) {
			// re-calculate for cornercases when parametric search returns less than x00 results (dupes) 
			parametricTotal = parametricReturned;
		}
		request.setAttribute("parametricTotal", parametricTotal);

		// If even the unrestricted parametric pass finds nothing, the main search is skipped.
		if (parametricReturned == 0) {
			request.setAttribute("googleResults", parametricResults);
			return mapping.findForward("noResults");
		}

		List<ParametricResultItem> narrowSearchItems = ph.buildNarrowSearchParametricResults(parametricResults);
		request.setAttribute("narrowSearchItems", narrowSearchItems);

		//get the number of items per page
		int pageSize = gsh.getPageSize("regular");
		// A page size of at least 1 keeps the division in putPaginationAttributes defined.
		pageSize = Math.max(pageSize, 1);
		// page is 1 based, but search method is 0 based, so correction required
		int start = (pageNo - 1) * pageSize;

		//estimated results by default. During search process cannot be exact!
		request.setAttribute("estimatedTotal", Boolean.TRUE);

		// total results to request x5+1 or estimate how much to give
		int totalResultsRequested = pageSize * 5 + 1;

		//get search params, by default for all RD content
		String artcleType = null;
		if (TextUtils.isNotEmpty(narrow)) {
			artcleType = narrow;
			//subsitutuor to translate narrow name into (contentTpe:name1|contentType:name2 ...)
			String contentTypeCondition = ph.getParametricSearchItemCondition(narrow);
			if (TextUtils.isNotEmpty(contentTypeCondition)) {
				artcleType = contentTypeCondition;
			}
		}
		// This is decided before the "all_rd" default is applied, so the default never counts as
		// narrowed. It is true only when both narrow and topic are non-empty.
		boolean narrowed = TextUtils.isNotEmpty(artcleType) && TextUtils.isNotEmpty(topic);
		if (TextUtils.isEmpty(artcleType)) {
			artcleType = "all_rd";
		}

		// ========================================
		//      add pre-fetched items from RDStore
		// ========================================
		// Only on the first page and only when the
		// search is not narrowed
		if (pageNo < 2 && narrow == null) {
			// Store results are added only on page 1 and only when narrow is absent; an empty
			// narrow value still blocks them. The count defaults to 2 when the property is missing
			// or empty, and must otherwise parse as an integer.
			String rdStoreResultNo = getPropertiesValue("rdstoreResultNumber");
			int rdStoreResultRequired = 2;
			if (rdStoreResultNo != null && rdStoreResultNo.length() > 0) {
				rdStoreResultRequired = Integer.parseInt(rdStoreResultNo);
			}
			addRdstoreSearchResult(request, query, rdStoreResultRequired);
		}

		// perform the actual query with given params
		GoogleResult googleResults = gsh.search(query, start, totalResultsRequested, artcleType, sort, topic);
		request.setAttribute("googleResults", googleResults);

		// prepare page=related attributes 
		int totalResultsNumber = putPaginationAttributes(request, googleResults, pageNo, pageSize, totalResultsRequested);

		// re-calculate counts with parametric search, can use if 
		// NOT TRUE that we narrowed down to one leftnav or another
		if (!narrowed && parametricTotal < totalResultsNumber) {
			// re-calculate for cornercases when parametric search returns less than standard search (dupes) 
			totalResultsNumber = parametricTotal;
			// The parametric total replaces the main total only when the search is not narrowed,
			// and the count is then treated as exact.
			request.setAttribute("estimatedTotal", Boolean.FALSE);
		}

		request.setAttribute("totalResultsNumber", totalResultsNumber);

		// If there was an error or there are no results, go to no results page
		if (googleResults.getAllResultItems().isEmpty()) {
			return mapping.findForward("noResults");
		}

		return super.execute(mapping, form, request, response);
	}

	/**
	 * Shows up to 4 earlier pages once past page 5, and as many later pages as the surplus of
	 * fetched items covers, capped at 4. Example: page 7, size 10, 51 items gives pages 3 to 11.
	 * Returns the total to display.
	 */
	protected int putPaginationAttributes(HttpServletRequest request, GoogleResult googleResult, int pageNo, int pageSize, int totalResultsRequested) {
		List<GoogleResultItem> googleResultItems = googleResult.getAllResultItems();

		// paginator
		int pageNoStart = pageNo > 5 ? (pageNo - 4) : 1;
		int resultsSize = googleResultItems.size();
		int extraPages = (resultsSize - 1) / pageSize;
		extraPages = Math.min(extraPages, 4);
		int pageNoEnd = pageNo + extraPages;

		request.setAttribute("pageNo", pageNo);
		request.setAttribute("pageNoStart", pageNoStart);
		request.setAttribute("pageNoEnd", pageNoEnd);

		// If end falls short of the requested window, the result set ended inside it, so end
		// becomes the exact total. Example: start 0, 51 requested, end 37; 37 < 50, so the total
		// is 37.
		int totalResultsNumber = googleResult.getEstimatedResultCount();
		int start = googleResult.getStart();
		int end = googleResult.getEnd();
		//the totalResultsNumber could exceed the last one correctly.
		if (end < start + totalResultsRequested - 1) {
			// adjust to upper end			
			totalResultsNumber = end;
			request.setAttribute("estimatedTotal", Boolean.FALSE);
		}

		// actual page search results to display on the current page: 1-X0
		List<GoogleResultItem> googleResultsPage = googleResultItems;
		// Only the first pageSize items are displayed; the rest only size the paginator.
		if (resultsSize > pageSize) {
			googleResultsPage = googleResultItems.subList(0, pageSize);
		}
		request.setAttribute("googleResultsPage", googleResultsPage);

		// used on the page for navigation to count results from x to y
		int pageEnd = start + googleResultsPage.size() - 1;
		// This is the last shown item position, counted from getStart.
		request.setAttribute("pageEnd", pageEnd);

		return totalResultsNumber;
	}

	/**
	 * Collects parametric results in pages of 100, up to maxSize results.
	 */
	protected GoogleResult getCombinedParametricResults(String query, String sort, int maxSize) throws GoogleSearchException, SocketTimeoutException {

		// The number of 100-item chunks, rounded up: 300 gives 3, 250 gives 3.
		int x100 = (maxSize) / 100 + ((maxSize % 100 == 0) ? 0 : 1);

		GeneralSearchHandler gsh = new GeneralSearchHandler();
		GoogleResult parametricResults = gsh.search(query, 0, 100, null, sort);
		int resultSize = parametricResults.getAllResultItems().size();
		// A chunk shorter than 100 ends the loop.
		for (int i = 1; resultSize == 100 && i < x100; i++) {
			GoogleResult pageX = gsh.search(query, i * 100, 100, "all_rd", sort);
			resultSize = pageX.getAllResultItems().size();
			// Items from later chunks are added to the first result's item list.
			parametricResults.getAllResultItems().addAll(pageX.getAllResultItems());
		}
		resultSize = parametricResults.getAllResultItems().size();

		return parametricResults;
	}

	/**
	 * Runs a separate search against the store collection set in properties. rdStoreQueryLink is
	 * "true" only when at least nResults items came back. Nothing is set when there are no items.
	 */
	protected void addRdstoreSearchResult(HttpServletRequest request, String query, int nResults) throws GoogleSearchException, SocketTimeoutException {

		// Initialize the request 		
		GoogleSearchRequest searchRequest = initRDStoreRequest();
		searchRequest.setRequest(query);

		// Initialize the search engine 
		GoogleSearch search = new GoogleSearch(searchRequest);

		// Execute the search
		GoogleResult rdStoreResult = search.search();

		if (rdStoreResult != null && rdStoreResult.getAllResultItems().size() > 0) {

			if (rdStoreResult.getAllResultItems().size() < nResults) {
				request.setAttribute("rdStoreQueryLink", "false");
			} else {
				request.setAttribute("rdStoreQueryLink", "true");
			}

			List<GoogleResultItem> rdStoreResultPage = rdStoreResult.getAllResultItems();

			Iterator<GoogleResultItem> it = rdStoreResultPage.iterator();
			while (it.hasNext()) {
				GoogleResultItem grItem = it.next();
				// Each description is cut at its last space.
				String Itemdesc = grItem.getAllMetaTags().get("Description");
				grItem.getAllMetaTags().put("Description", truncDescription(Itemdesc));
			}

			request.setAttribute("rdStoreResultPage", rdStoreResultPage);
		}
	}

	/**
	 * Any failure is logged and the request is returned with only the settings applied before the
	 * failure.
	 */
	private GoogleSearchRequest initRDStoreRequest() {

		GoogleSearchRequest searchRequest = new GoogleSearchRequest();

		try {
			PropertiesBundle properties = PropertiesBundle.getInstance(PROPERTIES_FILE_LOCATION);

			searchRequest.setDomain(properties.getProperty("rdstoreDomain"));
			searchRequest.setClient(properties.getProperty("rdstoreClient"));
			searchRequest.setSiteCollection(properties.getProperty("rdstoreCollection"));
			searchRequest.setInputEncoding(properties.getProperty("rdstoreInputEncoding"));
			searchRequest.setOutputEncoding(properties.getProperty("rdstoreOutputEncoding"));
			searchRequest.setExtraFields(properties.getProperty("rdstoreExtraFields"));
			// This must parse as an integer, otherwise the filter below is never set.
			searchRequest.setResultNumber(Integer.parseInt(properties.getProperty("rdstoreResultNumber")));
			searchRequest.setFilter(properties.getProperty("rdstoreFilter"));

		} catch (Exception e) {
			LoggerImpl.log(PROPERTIES_FILE_LOCATION, LoggerImpl.SEVERE, this.getClass().getName(), "initRDStoreRequest()", "Exception:  " + e.getMessage());
		}

		return searchRequest;
	}

	/**
	 * "Quick and easy dinner" becomes "Quick and easy..."; null and empty input is returned
	 * unchanged.
	 */
	protected String truncDescription(String descriptionIn) {
		if (descriptionIn != null && descriptionIn.length() > 0) {
			// cut at the last space; a description without spaces is kept as is
			int lastSpace = descriptionIn.lastIndexOf(" ");
			if (lastSpace >= 0) {
				return descriptionIn.substring(0, lastSpace).trim() + "...";
			}
		}

		return descriptionIn;
	}

	/**
	 * Returns null when the property is missing or the bundle fails to load; failures are logged,
	 * not thrown.
	 */
	protected String getPropertiesValue(String propertyName) {
		String propertyValue = null;

		try {
			PropertiesBundle properties = PropertiesBundle.getInstance(PROPERTIES_FILE_LOCATION);
			propertyValue = properties.getProperty(propertyName);

		} catch (Exception e) {
			LoggerImpl.log(PROPERTIES_FILE_LOCATION, LoggerImpl.SEVERE, this.getClass().getName(), "getProperties()", "Exception:  " + e.getMessage());
		}

		return propertyValue;

	}
}
