package com.zalvedex.awwfhm.action;

import com.zalvedex.awwfhm.Constants;
import com.zalvedex.awwfhm.bean.ContentCategoryBean;
import com.zalvedex.awwfhm.manager.ContentCategoryManager;
import com.zalvedex.awwfhm.manager.SiteManager;

import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This Action is responsible for the display of all archive page. There is no
 * need for the article to be built as it is a very static page. This puts the
 * list of related categories that the user can navigate to into the request.
 * 
 */
public class ArchiveAction extends Action {
	// ~ Member Variables ================================================

	/**
	 * Keeps track of all parameters and path used for the current session
	 * 
	 */
	private UrlContainer urlContainer;

	/**
	 * Used to access resources from templates
	 * 
	 */
	private static final String CONTENT_KEY = "content";

	/**
	 * Same request attribute name as ArticleAction uses, so the templates read the category name
	 * under one key.
	 */
	private static final String CONTENT_CATEGORY_NAME = "contentCategoryName";

	// ~ Constructors ====================================================

	public ArchiveAction() {
		this.urlContainer = new UrlContainer();
	}

	// ~ Methods =========================================================
	/**
	 * Obtains the requested categoryId from the request. Will always populate
	 * the side navigation bars based on the items passed in from the request.
	 * 
	 * 
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception {

		// The container is built per request and stored in the session below. Struts shares one
		// Action instance across requests, so this value must not live in a field.
		UrlContainer urlContainer = new UrlContainer();

		// Remove the Content and category name
		request.removeAttribute(CONTENT_KEY);
		// Clears values set earlier in the same request, so the archive template cannot pick up a
		// stale article or category name.
		request.removeAttribute(CONTENT_CATEGORY_NAME);

		// Get the session object
		HttpSession session = request.getSession();

		// Obtain the category id of the requested article
		String categoryId = request.getParameter("categoryId");

		// A missing or empty categoryId ends the request with a ServletException.
		if ((categoryId == null) || (categoryId.length() == 0)) {
			// no category id throw an exception as this should not happen
			throw new ServletException("No category ID parameter in the url.");
		} else {
			// A non-numeric id throws NumberFormatException out of execute.
			int iCategoryId = Integer.parseInt(categoryId);
			urlContainer.addParameter("categoryId", categoryId);

			// Must have a site Id here
			String siteId = request.getParameter("siteId");

			if ((siteId == null) || (siteId.length() == 0)) {
				// no site id throw an exception as this should not happen
				throw new ServletException(
					"The is no siteId parameter in the URL");
			}
			int iSiteId = Integer.parseInt(siteId);
			urlContainer.addParameter("siteId", siteId);

			// Need to check to see if we need to set the site info in the
			// session
			// If site bean is not in the session then retrieve and set it
			if (session.getAttribute(Constants.SITE_KEY) == null) {
				// The site bean is loaded only once per session, from the first siteId seen. Later
				// requests with a different siteId keep that first bean.
				SiteManager siteHandler = new SiteManager();
				session.setAttribute(Constants.SITE_KEY, siteHandler
					.getSiteInfo(iSiteId));
			}

			// Retrieve the left navigation bar and set the appropriate
			// attributes
			NavigationBars nav = new NavigationBars();
			nav.populateNavBars(session, iSiteId, -1);

			ContentCategoryManager conCatMgr = new ContentCategoryManager();
			ContentCategoryBean conCatBean = conCatMgr.getContentCategoryInfo(
				iSiteId, iCategoryId);
			// Get the template url from the archive category
			String templateUrl = conCatBean.getDisplayTemplate().getTemplateUrl();
			// The forward path is the template url under /jsp/templates, e.g. "list.jsp" gives
			// "/jsp/templates/list.jsp".
			ActionForward forward = new ActionForward("/jsp/templates/"
				+ templateUrl);

			// Put the category name in the request for display
			request.setAttribute(CONTENT_CATEGORY_NAME, (conCatBean.getContentCategoryName()));

			// Set the information of the URL required to re create itself in
			// the case of a redirect
			urlContainer.setActionPath(mapping.getPath() + mapping.getParameter());
			// Stored only after every parameter has been added, so a later redirect rebuilds this
			// exact archive URL.
			session.setAttribute(Constants.URL_CONTAINER_KEY, urlContainer);

			// Add the sub categories to request (needed for the stylesheet)
			Collection archiveChildCategories = conCatMgr.getChildCategories(
				iSiteId, iCategoryId);
			// The stylesheet reads this list to build links to the sub categories.
			request.setAttribute(Constants.ARCHIVE_CHILD_CATEGORIES,
				archiveChildCategories);

			return forward;
		}
	}
}
