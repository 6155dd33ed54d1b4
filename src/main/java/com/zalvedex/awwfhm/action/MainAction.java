package com.zalvedex.awwfhm.action;

import com.zalvedex.awwfhm.bean.ContentCategoryBean;
import com.zalvedex.awwfhm.bean.FeatureGroupBean;
import com.zalvedex.awwfhm.bean.IssueBean;
import com.zalvedex.awwfhm.manager.ContentCategoryManager;
import com.zalvedex.awwfhm.manager.FeatureGroupManager;
import com.zalvedex.awwfhm.manager.IssueManager;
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
 * Struts runs one shared instance of this class for all requests, so per-request state must stay
 * in locals or in the request and session, never in instance fields.
 */
public class MainAction extends Action {
    private static final String SITE_KEY = "site";
    private static final String CURRENT_ISSUE_KEY = "issue";
    private static final String CURRENT_CATEGORY_KEY = "currentCategory";
    private static final String URL_CONTAINER_KEY = "urlContainer";

    private static final String SITE_ID = "siteId";
    private static final String CATEGORY_ID = "categoryId";
    private static final String ISSUE_ID = "issueId";
    /**
     * Static, so one instance is shared by every request and every session. Requests build their
     * own container in execute and do not use this one.
     */
    private static final UrlContainer urlContainer = new UrlContainer();
    private static final String CONTENT_KEY = "content";
    private static final String CONTENT_CATEGORY_NAME = "contentCategoryName";
    
    
    /**
     * This is the main action called from the Struts framework.
     * @param mapping The ActionMapping used to select this instance.
     * @param form The optional ActionForm bean for this request.
     * @param request The HTTP Request we are processing.
     * @param response The HTTP Response we are processing.
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {
        
        // Clears the container so parameters from the previous request don't leak into this
        // page's URL.
        UrlContainer urlContainer = new UrlContainer();
        urlContainer.clearUrlContainer();
        request.removeAttribute(CONTENT_KEY);
        request.removeAttribute(CONTENT_CATEGORY_NAME);

        HttpSession session = request.getSession(true);
        // This page always must have a siteId parameter on the URL line
        // to know which site it is trying to display.
        String siteIdParam = request.getParameter(SITE_ID);
        if (siteIdParam == null || siteIdParam.length() == 0) {
            throw new ServletException("There must be a siteId parameter in the URL");
        }
        // A non-numeric siteId throws NumberFormatException here, and the request fails with no
        // page shown.
        int siteId = Integer.parseInt(siteIdParam);
        urlContainer.addParameter(SITE_ID, siteIdParam);
        
        // We also must know the categoryId to know what this and sub-pages
        // are supposed to display.
        String categoryIdParam = request.getParameter(CATEGORY_ID);
        if (categoryIdParam == null || categoryIdParam.length() == 0) {
            throw new ServletException("The is no categoryId parameter in the URL");
        }
        int categoryId = Integer.parseInt(categoryIdParam);
        urlContainer.addParameter(CATEGORY_ID, categoryIdParam);
        
        // We only update the SiteBean (which contains the site logo, etc)
        // if we are creating a new Session or when the session attribute doesn't already exist.
        if (session.getAttribute(SITE_KEY) == null) {
            SiteManager siteManager = new SiteManager();
            session.setAttribute(SITE_KEY, siteManager.getSiteInfo(siteId));
        }
        
        // Get the issueID if specified.
        String issueIdParam = request.getParameter(ISSUE_ID);
        // -1 means "no issue given", and the current issue is looked up below.
        int issueId = -1;
        if (issueIdParam != null && issueIdParam.length() >0) {
            issueId = Integer.parseInt(issueIdParam);
            urlContainer.addParameter(ISSUE_ID, issueIdParam);
        }
        
        // Advertisements for the commerce bar and content categories make
        // their way on to every page, so we only read them when the
        // session attributes do not exist.
        NavigationBars navigationBars = new NavigationBars();
        // Passes -1 as the issueId, so the left navigation categories are never tied to the
        // requested issue.
        navigationBars.populateNavBars(session, siteId, -1);
        
        // Get the current issue.
        IssueManager issueManager = new IssueManager();
        IssueBean issue = new IssueBean();
        // Zero counts as a real issue id; only negative values fall back to the current issue.
        if (issueId >= 0) {
            issue =  issueManager.getIssueInfo(issueId, siteId);
        } else {
            issue = issueManager.getCurrentIssueInfo(siteId);
        }
        request.setAttribute(CURRENT_ISSUE_KEY, issue);
        
        // Drill down to get the DisplayTemplateBean.
        ContentCategoryManager contentCategoryManager = new ContentCategoryManager();
        ContentCategoryBean contentCategory = contentCategoryManager.getContentCategoryInfo(siteId, categoryId);
        // Throws NullPointerException if the category has no display template.
        String displayUrl = contentCategory.getDisplayTemplate().getTemplateUrl();
        
        // Get the list of Features.
        FeatureGroupManager featureGroupManager = new FeatureGroupManager();
        FeatureGroupBean[] featureGroups =
            featureGroupManager.getFeatureGroupsForCategory(siteId, categoryId, issueId, true);
        FeatureGroupBean currentFeatureGroup = null;
        for (int i = 0; i < featureGroups.length; i++) {
            currentFeatureGroup = featureGroups[i];
            // Each group is stored under its own id, so the templates look groups up by id. Two
            // groups with the same id leave only the last one.
            request.setAttribute(currentFeatureGroup.getFeatureGroupId(), currentFeatureGroup);
        }

        // Set the CategoryBean for all of the content items.
        request.setAttribute(CURRENT_CATEGORY_KEY, contentCategory);
        // The action path is the mapping path followed directly by the mapping parameter, with no
        // separator between them.
        urlContainer.setActionPath(mapping.getPath() + mapping.getParameter());
        session.setAttribute(URL_CONTAINER_KEY, urlContainer);
        
        // And off we go!
        return new ActionForward("/jsp/templates/" + displayUrl);
    }
}
