package com.zalvedex.awwfhm.action;

import com.zalvedex.awwfhm.bean.ContentBean;
import com.zalvedex.awwfhm.bean.ContentCategoryBean;
import com.zalvedex.awwfhm.bean.FeatureGroupBean;
import com.zalvedex.awwfhm.bean.SiteBean;
import com.zalvedex.awwfhm.manager.ContentCategoryManager;
import com.zalvedex.awwfhm.manager.ContentManager;
import com.zalvedex.awwfhm.manager.FeatureGroupManager;
import com.zalvedex.awwfhm.manager.SiteManager;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This Action is responsible for the display of content. It builds the article
 * according to the parameters and set them into the request to be used by the
 * template.
 * 
 * 
 */
public class ArticleAction extends Action {
	// ~ Member Variables ================================================
	/**
	 * Used to access resources from templates
	 * 
	 */
	private static final String CONTENT_KEY = "content";

	private static final String CONTENT_CATEGORY_NAME = "contentCategoryName";

	/**
	 * The <code>site</code> session attribute key
	 */
	private static final String SITE_KEY = "site";

	/**
	 * The <code>urlContainer</code> session attribute key
	 */
	private static final String URL_CONTAINER_KEY = "urlContainer";

	private static final String SITE_ID = "siteId";
	private static final String CATEGORY_ID = "categoryId";
	private static final String CONTENT_ID = "contentId";
	private static final String PAGE_NO = "pageNo";
	private static final String TEMPLATE_ID = "templateId";

	/**
	 * Keeps track of all parameters and path used for the current session
	 * 
	 */
	private static final UrlContainer urlContainer = new UrlContainer();

	// ~ Methods =========================================================

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping
	 * , org.apache.struts.action.ActionForm,
	 * javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(final ActionMapping mapping,
		final ActionForm form, final HttpServletRequest request,
		final HttpServletResponse response) throws Exception {

		// Clear the urlContainer
		UrlContainer urlContainer = new UrlContainer();
		// The container is new per request, so the session copy stored below holds only this
		// request's parameters.
		urlContainer.clearUrlContainer();

		// Get the session object
		HttpSession session = request.getSession();

		// Obtain the content id of the requested article
		String contentId = request.getParameter(CONTENT_ID);

		if ((contentId == null) || (contentId.length() == 0)) {
			// no content id throw an exception as this should not happen
			throw new ServletException("No content ID parameter in the url.");
		}
		// A non-numeric contentId, categoryId or siteId throws NumberFormatException out of
		// execute.
		int iContentId = Integer.parseInt(contentId);
		urlContainer.addParameter(CONTENT_ID, contentId);

		// Obtain the category id of the requested article
		String categoryId = request.getParameter(CATEGORY_ID);

		if ((categoryId == null) || (categoryId.length() == 0)) {
			// no category id throw an exception as this should not happen
			throw new ServletException("No category ID parameter in the url.");
		}
		int iCategoryId = Integer.parseInt(categoryId);
		urlContainer.addParameter(CATEGORY_ID, categoryId);

		// Must have a site Id here
		String siteId = request.getParameter(SITE_ID);

		if ((siteId == null) || (siteId.length() == 0)) {
			// no site id throw an exception as this should not happen
			throw new ServletException("The is no siteId parameter in the URL");
		}
		int iSiteId = Integer.parseInt(siteId);
		urlContainer.addParameter(SITE_ID, siteId);

		String templateId = request.getParameter(TEMPLATE_ID);
		if (templateId == null) {

			// Defaulting to an empty string lets the templateId comparison further down run
			// without a null check.
			templateId = "";

		}

		// -1 means no page was requested. Only a value above 0 selects a paginated template; 0 or
		// a negative number falls through to the content's default template.
		int iPageNo = -1;
		String strPageNo = request.getParameter(PAGE_NO);
		if ((strPageNo != null) && (strPageNo.length() > 0)) {
			iPageNo = Integer.parseInt(strPageNo);
			// pageNo enters the container only when it was present, so a redirect reproduces the
			// same choice of template.
			urlContainer.addParameter(PAGE_NO, strPageNo);
		}

		// Need to check to see if we need to set the site info in the
		// session
		// If site bean is not in the session then retrieve and set it
		if (session.getAttribute(SITE_KEY) == null) {
			SiteManager siteHandler = new SiteManager();
			// Loaded once per session from the first siteId seen. A later request for another site
			// keeps the stored bean.
			session.setAttribute(SITE_KEY, siteHandler
				.getSiteInfo(iSiteId));
		}
		// Get the site bean
		SiteBean site = (SiteBean) session.getAttribute(SITE_KEY);

		// Retrieve the left navigation bar and set the appropriate
		// attributes
		NavigationBars nav = new NavigationBars();
		nav.populateNavBars(session, iSiteId, -1);

		// Load up the feature groups
		FeatureGroupManager featureGroupHandler = new FeatureGroupManager();
		// Get all feature groups
		FeatureGroupBean[] featureGroups = featureGroupHandler
			.getFeatureGroupsForCategory(iSiteId, iCategoryId, -1, true);

		// Set all required feature groups into the request
		FeatureGroupBean featureGroup = null;
		for (int i = 0; i < featureGroups.length; i++) {
			featureGroup = featureGroups[i];
			// Each feature group is stored under its own id as the attribute name, so templates
			// look groups up by id. If two groups share an id, the later one replaces the earlier.
			request.setAttribute(featureGroup.getFeatureGroupId(), featureGroup);
		}

		// Now to obtain the requested content
		ContentManager contentHandler = new ContentManager();
		ContentBean contentBean = contentHandler.getContentInfo(iContentId);

		request.setAttribute(CONTENT_KEY, contentBean);

		// Put the archive category name in request
		ContentCategoryManager conCatMgr = new ContentCategoryManager();
		ContentCategoryBean conCatBean = conCatMgr.getContentCategoryInfo(
			iSiteId, iCategoryId);
		request.setAttribute(CONTENT_CATEGORY_NAME, (conCatBean.getContentCategoryName()));

		String templateUrl = "";

		// Get the template url from the content so that the dispatch
		// will know which template/stylesheet to use
		if (iPageNo > 0) {

			// Only the exact templateId "11001" selects the guideOtherPage forward. Any other
			// value, including empty, uses otherPage.
			if (templateId.equals("11001")) {
				templateUrl = mapping.findForward("guideOtherPage").getPath();

			} else {
				templateUrl = mapping.findForward("otherPage").getPath();

			}

			// The page number is appended as a query string, e.g. forward path "/jsp/page.jsp"
			// with page 2 gives "/jsp/page.jsp?pageNo=2".
			templateUrl = templateUrl + "?pageNo=" + iPageNo;
		} else {
			// Page 1 or no page uses the content's own default template under /jsp/templates.
			String displayUrl = contentBean.getDefaultTemplate().getTemplateUrl();
			// Now construct the action forward
			templateUrl = "/jsp/templates/" + displayUrl;
		}

		// Set the information of the URL required to re create itself in
		// the case of a redirect
		urlContainer.setActionPath(mapping.getPath() + mapping.getParameter());
		// Saved in the session so FieldValidationAction can forward back to this article after a
		// signup.
		session.setAttribute(URL_CONTAINER_KEY, urlContainer);

		return new ActionForward(templateUrl);

	}
}
