package com.zalvedex.awwfhm.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This Action redirects to the default url for viewing a document, which is
 * held in the session.
 * 
 * 
 */
public class DefaultAction extends Action {
	// ~ Static variables/initializers ===================================

	/**
	 * The <code>content</code> session attribute key
	 * 
	 */

	private static final String DEFAULT_URL_KEY = "content";

	// ~ Methods =========================================================

	/**
	 * This is the main action called from the Struts framework.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance.
	 * @param form
	 *            The ActionForm bean for this request.
	 * @param request
	 *            The HTTP Request we are processing.
	 * @param response
	 *            The HTTP Response we are processing.
	 * 
	 * 
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception {
		// Get the session
		HttpSession session = request.getSession();
		// get the requested url from the session
		String url = (String) session.getAttribute(DEFAULT_URL_KEY);

		// Need to add in the host and context info at front of url
		url = "http://" + request.getHeader("Host")
			+ request.getContextPath() + url;
		System.out.println("inside ArticleAction url " + url);
		// Redirect to the url specified
		return new ActionForward(url, true);
	}
}
