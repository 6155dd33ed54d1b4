/*
 * Builds a Breadcrumb for each request and stores it as the breadcrumb request attribute before
 * continuing the chain. getBreadcrumb tries four sources in turn: a category id, a category URL
 * name, a content id or URL name, and finally the default navigation category from a context init
 * parameter. It therefore returns a breadcrumb or throws. Lookup failures in the first three steps
 * are swallowed; a failing fallback or an unusable siteId reaches doFilter and becomes a
 * ServletException.
 */
package com.zalvedex.rd.filter;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.DefaultContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * A filter to add a Breadcrumb value to the HttpServletRequest so that the
 * page can access information derived from the request's category and
 * content parameters, falling back to the default navigation category.
 */
public class SimpleBreadcrumbFilter implements Filter {
    /**
     * Name of the servlet context init parameter that holds the fallback category id.
     */
    protected static final String DEFAULT_NAVIGATION_CATEGORY = "defaultNavigationCategory";

    public void init(FilterConfig filterConfig) throws ServletException {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;

        try {
        	Breadcrumb breadcrumb = getBreadcrumb(httpRequest);
            httpRequest.setAttribute("breadcrumb", breadcrumb);
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "doFilter()", e);
            // Rethrowing means the chain is skipped when no breadcrumb can be built.
            throw new ServletException(e.getMessage(), e);
        }

        // always pass on to the next in the chain
        chain.doFilter(request, response);
    }

    protected Breadcrumb getBreadcrumb(HttpServletRequest httpRequest) throws ContentManagerException {
    	String contentUrlName = httpRequest.getParameter("urlName");
    	String contentIdParam = httpRequest.getParameter("contentId");
    	String categoryUrlName = httpRequest.getParameter("categoryUrlName");
    	String categoryIdParam = httpRequest.getParameter("contentCategoryId");

    	// contentCategoryId takes precedence over cat; archiveCategoryId serves only as the
    	// default passed along with them.
    	if(categoryIdParam == null) {
    		categoryIdParam = httpRequest.getParameter("cat");
    	}
    	String archiveCategoryIdParam = httpRequest.getParameter("archiveCategoryId");
    	// The archiveCategoryId value is the default for the category parameter, and 0 is the
    	// default for archiveCategoryId itself.
    	int categoryId = TextUtils.intValue(categoryIdParam, TextUtils.intValue(archiveCategoryIdParam, 0));
        // siteId must be a numeric context init parameter; otherwise parseInt throws and the
        // request fails.
        int siteId = Integer.parseInt(httpRequest.getSession().getServletContext().getInitParameter("siteId"));
        Breadcrumb breadcrumb = null;

        ContentCategoryHandler cch = ContentCategoryHandler.getInstance();

        // Only positive ids are looked up, and a failed lookup leaves breadcrumb null so the next
        // source is tried.
        if (categoryId > 0) {
        	try {
        		breadcrumb = new Breadcrumb(cch.getContentCategory(categoryId), siteId);
        	} catch (Exception ignore) {
        		// try and get the breadcrumb in the next set of checks then
        	}
        }

        if ((breadcrumb == null) && (categoryUrlName != null) && (categoryUrlName.length() > 0)) {
        	try {
        		breadcrumb = new Breadcrumb(cch.getCategoryByUrlName(siteId, categoryUrlName), siteId);
        	} catch (Exception ignore) {
        		// try and get the breadcrumb in the next set of checks then
        	}
        }

        // Because of the grouping, this branch runs when no breadcrumb exists and contentId is
        // given, or whenever urlName is non-empty. A successful content lookup can therefore
        // replace a breadcrumb already built from a category.
        if (((breadcrumb == null) && (contentIdParam != null))
        		|| ((contentUrlName != null) && (contentUrlName.length() > 0))) {

        	try {
        		ContentHandler ch = ContentHandler.getInstance();
                Content content = null;

        		// A non-numeric contentId throws here and is swallowed before any assignment, so
        		// an earlier breadcrumb stays in place.
        		if (contentIdParam != null) {
        	        content = ch.getContent(Integer.parseInt(contentIdParam));
        		} else {
        	        content = ch.getContentByUrlName(contentUrlName);
        		}

        		// Content gets its own breadcrumb only when it has a main category or a default
        		// category for this site. Otherwise the default breadcrumb is used but still
        		// carries the content, so BreadcrumbFilter can check its type.
        		if ((content != null) && ((content.getMainContentCategory() != null) ||
        				hasDefaultCategoryInSite(content, siteId))) {
        	        breadcrumb = new Breadcrumb(content, siteId);
        		} else {
                    breadcrumb = getDefaultBreadcrumb(siteId, httpRequest);
                    breadcrumb.setContent(content);
        		}
        	} catch (Exception ignore) {
        		// try and get the breadcrumb in the next set of checks then
        	}
        }

        // Reached when every source failed or none was given; unlike the earlier steps, errors
        // here propagate to the caller.
        if (breadcrumb == null) {
            breadcrumb = getDefaultBreadcrumb(siteId, httpRequest);
        }

        return breadcrumb;
    }

    protected Breadcrumb getDefaultBreadcrumb(int siteId, HttpServletRequest httpRequest) throws ContentManagerException {
        // A missing or non-numeric init parameter makes parseInt throw, and there is no further
        // fallback after this one.
        int categoryId = Integer.parseInt(httpRequest.getSession().getServletContext().getInitParameter(DEFAULT_NAVIGATION_CATEGORY));
        ContentCategoryHandler cch = ContentCategoryHandler.getInstance();

        return new Breadcrumb(cch.getContentCategory(categoryId), siteId);
    }

    protected boolean hasDefaultCategoryInSite(Content content, int siteId) {
        // True only for a default category whose site id equals the current site; an empty
        // collection gives false.
        for (Object o : content.getDefaultContentCategories()) {
            DefaultContentCategory defaultCategory = (DefaultContentCategory) o;

            if (defaultCategory.getSiteId() == siteId) {
                return true;
            }
        }

        return false;
    }

    public void destroy() {
        // no action
    }
}
