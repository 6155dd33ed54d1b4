/*
 * Runs a keyword search for the extraordinary uses section from a dynamic form. An empty query
 * goes straight to the "noResults" forward. Otherwise a fixed section phrase is prepended to the
 * query and the search handler runs it. The results, the pagination values and a content-type
 * value-to-name converter are put on the request before the inherited search action finishes the
 * forward.
 */
package com.zalvedex.rd.action.extraordinaryuses;

import com.zalvedex.rd.action.SearchAction;
import com.zalvedex.rd.delegate.ParametricSearchHandler;
import com.zalvedex.rd.delegate.extraordinaryuses.ExtraordinaryUsesSearchHandler;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.search.GoogleResult;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * 
 * <p>
 * Searches extraordinary uses content by keyword
 * </p>
 *
 */
public class SearchEUFOTByKeywordAction extends SearchAction {
    private static final int TOOLS_QUIZZES_CATEGORY_ID = 12; //category 12 is the tools and quizzes type
    private static final String REQUEST_TIP_KEY = "tip";

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ExtraordinaryUsesSearchHandler searchHandler = new ExtraordinaryUsesSearchHandler();
		DynaActionForm keywordSearchForm = (DynaActionForm) form;

		// clear the Cache-Control header
		response.setHeader("Cache-Control", null);

		// get query
		String query = String.valueOf(keywordSearchForm.get("query"));

		if (TextUtils.isEmpty(query)) {
			return mapping.findForward("noResults");
		}
		// The user's words are searched together with the section phrase, and this prefixed string
		// is also what the page gets back as searchQuery.
		query = "extraordinary uses for ordinary things " +query;
		
		String sortOption = request.getParameter("sort");

		// parametric search params
		String narrowOption = request.getParameter("narrow");
		String narrowContentType = request.getParameter("topic");

		// A missing or unreadable page falls back to 1, and Math.max lifts zero or negative
		// numbers to 1, so page 3 at 50 per page gives a start of (3 - 1) * 50 = 100, and page 1
		// gives 0.
		int pageNo = TextUtils.intValue(keywordSearchForm.get("page"), 1);
		pageNo = Math.max(pageNo, 1);
		


        // putting search query in request
        request.setAttribute("searchQuery", query);

        //putting narrow content type map (or null) in request
		ParametricSearchHandler ph = new ParametricSearchHandler("contentType");
		request.setAttribute("narrowContentTypeMap", ph.getValueToNameConverter());

        // google search parameters
        int maxParametricSize = 300; 
		// number of search results per page
        int pageSize = 50; 
        pageSize = Math.max(pageSize, 1);
        int start = (pageNo - 1) * pageSize;
        request.setAttribute("estimatedTotal", Boolean.TRUE);
        // With 50 results per page this asks for 50 * 5 + 1 = 251 results, that is, five full
        // pages plus one.
        int totalResultsRequested	= pageSize * 5 + 1;
		GoogleResult googleResults = searchHandler.searchByKeyword(query, 0, 0);
        request.setAttribute("googleResults", googleResults);

		int totalResultsNumber; 
        // putPaginationAttributes uses the results, page number, page size and requested total to
        // set the paging attributes, and returns the result count that is stored below as
        // totalResultsNumber.
        totalResultsNumber = putPaginationAttributes(request, googleResults, pageNo,
				pageSize, totalResultsRequested);
        request.setAttribute("totalResultsNumber", totalResultsNumber);
	
	    return super.execute(mapping, form, request, response);
	}

}
