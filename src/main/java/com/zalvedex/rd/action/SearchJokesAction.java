package com.zalvedex.rd.action;

import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.rd.delegate.humor.JokeSearchHandler;
import com.zalvedex.util.StringValue;
import com.zalvedex.util.search.GoogleResult;

import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchJokesAction extends Action {

	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		// The mapping parameter must be a numeric category id, otherwise NumberFormatException is
		// thrown.
		int categoryId = Integer.parseInt(mapping.getParameter());
		BreadcrumbUtil.overloadBreadcrumb(categoryId, request);

		Hashtable<String, String> searchParams = new Hashtable<String, String>();

		// check if search by query
		String query = request.getParameter("query");
		// Blank values are ignored; non-blank values are stored untrimmed.
		if (query != null && query.trim().length() > 0) {
			searchParams.put("query", query);
		}

		String category = request.getParameter("category");
		if (category != null && category.trim().length() > 0) {
			searchParams.put("category", category);
		}

		// No search parameters => redirect to default (main) action
		if (searchParams.size() == 0) {
			// With neither a query nor a category, the page is shown without results.
			return mapping.findForward("success");
		}

		request.setAttribute("searchParams", searchParams);

		// Getting starting point
		String strStart = request.getParameter("start");
		// start defaults to 0 when it is absent or blank; non-numeric text throws.
		int start = Integer.parseInt((strStart != null && strStart.trim().length() > 0) ? strStart : "0");

		JokeSearchHandler searchHandler = new JokeSearchHandler();

		List<StringValue> resultList = searchHandler.search(query, start, false, category);

		/* The joke search handler wraps its results; the parsed result object
		 * is the value of the first entry.
		 */

		GoogleResult gResult = (GoogleResult) resultList.get(0).getValue();

		// Setting the search result object the results
		request.setAttribute("results", gResult);

		// Setting the pages
		if (gResult.getEstimatedResultCount() > 20) {
			// Pages hold 20 results and are set only above 20. For 41 results, ceil(2.05) is 3.0,
			// stored as the string "3.0".
			Double nbPages = Math.ceil(gResult.getEstimatedResultCount() / 20.0);
			request.setAttribute("pages", String.valueOf(nbPages));
		}

		return mapping.findForward("success");
	}

}
