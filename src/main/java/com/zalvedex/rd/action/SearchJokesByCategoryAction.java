/*
 * Runs a joke search for a non-blank query and hands the raw result list to the view, after
 * setting the breadcrumb from the category id in the mapping's parameter. Every path, with or
 * without a query or results, forwards to "success", so the page decides what to show from which
 * request attributes are present.
 */
package com.zalvedex.rd.action;

import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.rd.delegate.humor.JokeSearchHandler;
import com.zalvedex.util.StringValue;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchJokesByCategoryAction extends Action {

	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		// The mapping parameter must hold an integer; otherwise the NumberFormatException escapes
		// the action.
		int categoryId = Integer.parseInt(mapping.getParameter());
		BreadcrumbUtil.overloadBreadcrumb(categoryId, request);

		Hashtable<String, String> searchParams = new Hashtable<String, String>();

		// check if search by query
		String query = request.getParameter("query");
		if (query != null && query.trim().length() > 0) {
			// Both the URL-encoded and plain forms are trimmed, e.g. " knock knock " becomes
			// "knock+knock" and "knock knock".
			searchParams.put("encodedQuery", URLEncoder.encode(query.trim(), "UTF-8"));
			searchParams.put("query", query.trim());
		}

		// No search parameters => redirect to default (main) action
		if (searchParams.size() == 0) {
			// With no query, neither searchParams nor results is set on the request.
			return mapping.findForward("success");
		}

		request.setAttribute("searchParams", searchParams);

		JokeSearchHandler searchHandler = new JokeSearchHandler();

		// The original untrimmed query is searched from offset 0 with no category, so only the
		// first batch of results is fetched.
		List<StringValue> resultList = searchHandler.search(query, 0, false, null);

		if (resultList.size() > 0) {
			request.setAttribute("results", resultList);
		}
		return mapping.findForward("success");
	}

}
