package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.util.UrlPatternUtil;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.rd.delegate.BreadcrumbUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionMapping;

/**
 * Provides utility to attach a content category, perform SEO redirect and find the category for the
 * given request.
 *
 */
public abstract class ContentCategoryAction extends Action {

    /**
     * Provides a convenience to pull a category object based on the URL
     * parameter "categoryUrlName", "contentCategoryId" or "archiveCategoryId",
     * falling back to the action mapping parameter.
     */
    protected ContentCategory pullContentcategory(ActionMapping mapping, HttpServletRequest request)
                    throws NullPointerException, ContentManagerException, NumberFormatException {
        ContentCategoryHandler categoryHandler = ContentCategoryHandler.getInstance();
        ContentCategory contentCategory = null;
        ContentCategory breadContentCategory = null;
        
        //check for categoryUrlName
        String urlName = request.getParameter("categoryUrlName");
        // categoryUrlName takes precedence over the numeric id parameters.
        if (urlName != null) {
            //check to make sure didn't already get contentCategory information from breadcrumbs
            Breadcrumb breadcrumb = (Breadcrumb) request.getAttribute("breadcrumb");
            // The last category in the breadcrumb is the deepest one; it is reused to avoid a
            // lookup when it matches the request.
            if(breadcrumb != null && breadcrumb.getCategories() != null && breadcrumb.getCategories().size() > 0) {
                breadContentCategory = breadcrumb.getCategories().get(breadcrumb.getCategories().size() - 1);
            }
            
            if (breadContentCategory != null && breadContentCategory.getUrlName() != null && breadContentCategory.getUrlName().equals(urlName)) {
                contentCategory = breadContentCategory;
            } else {
                contentCategory = categoryHandler.getCategoryByUrlName(
                            Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId")),
                            urlName);
            }
        } else {
            String strContentCategoryId = request.getParameter("contentCategoryId");
            if (strContentCategoryId == null){
                //try to get the value from archiveCategoryId request property
                strContentCategoryId = request.getParameter("archiveCategoryId");
                // The lookup order is contentCategoryId, then archiveCategoryId, then the action
                // mapping parameter. Only the mapping fallback builds the breadcrumb here.
                if (strContentCategoryId == null){
                    //try to get value from ActionMapping parameter value
                    strContentCategoryId = mapping.getParameter();
                    if (strContentCategoryId == null){
                        throw new NullPointerException("Can't find content category ID anywhere.");
                    } else {
                        //fall back method to build the breadcrumb from the mapping's category ID
                        try{
                            BreadcrumbUtil.overloadBreadcrumb(Integer.parseInt(strContentCategoryId), request);
                        }catch (Exception ex){
                            // Any failure, including a mapping parameter that is not numeric, is
                            // reported as a NullPointerException with the same message as a
                            // missing id.
                            throw new NullPointerException("Can't find content category ID anywhere.");
                        }
                    }
                }
            }

            //check to make sure didn't already get contentCategory information from breadcrumbs
            Breadcrumb breadcrumb = (Breadcrumb) request.getAttribute("breadcrumb");
            if(breadcrumb != null && breadcrumb.getCategories() != null && breadcrumb.getCategories().size() > 0) {
                breadContentCategory = breadcrumb.getCategories().get(breadcrumb.getCategories().size() - 1);
            }
            
            // parseInt here can throw for a non-numeric contentCategoryId or archiveCategoryId
            // request parameter.
            if (breadContentCategory != null && breadContentCategory.getContentCategoryId() == Integer.parseInt(strContentCategoryId)) {
                contentCategory = breadContentCategory;
            } else {
                contentCategory = categoryHandler.getContentCategory(Integer.parseInt(strContentCategoryId));
            }
        }
        return contentCategory;
    }

    /**
     * Provides a convenience to perform a 301 redirect if the urlName or content id was used to
     * pull a category object from business model.  It will redirect to a URL based on the SEO-friendly
     * URL pattern.
     *
     * @param contentCategory - the category to be used in the SEO-friently URL patterns for redirection.
     * @param request - the HTTP request which should contain any parameter ("pageIndex", "categoryUrlType", etc)
     *                  to be used in URL patterns.
     * @param response - the HTTP response which should be redirected.
     * @return whether or not a redirection was performed
     */
    protected boolean redirect301(ContentCategory contentCategory, HttpServletRequest request, HttpServletResponse response)  {

        String pageIndex = request.getParameter("pageIndex");
        int pIndex = 0;
        boolean redirect = false;
        if (pageIndex != null && !pageIndex.equals("")) {
            pIndex = Integer.parseInt(pageIndex);
        }

        //build url to category
        Breadcrumb breadcrumb = (Breadcrumb) request.getAttribute("breadcrumb");

        //send a categoryUrlType parameter to force buildCategoryUrl to do a certain breadcrumb format
        String categoryUrlType = request.getParameter("categoryUrlType");
        
        String requestUri = request.getParameter("requestUri");

        // The category URL is built from the request breadcrumb, not from contentCategory, so the
        // breadcrumb must be set before this is called.
        String categoryURL = UrlPatternUtil.buildCategoryUrl(breadcrumb, pIndex, request.getSession().getServletContext(),
                categoryUrlType, request.getContextPath() + "/" + this.getUrlPattern(), 0);

        // A redirect happens when a category that has a URL name was requested by a numeric id, or
        // when requestUri differs from the built URL.
        if ((contentCategory.getUrlName() != null && (request.getParameter("archiveCategoryId") != null
                || request.getParameter("contentCategoryId") != null))
                || (requestUri != null && !requestUri.equals("") && !requestUri.equals(categoryURL))) {
            redirect = true;
            // passes URL to redirect
            
            // 301 HTTP Status Code
            response.setStatus(301);

            // add additional query string params
            Enumeration e = request.getParameterNames();
            String otherQueryString = "";
            while (e.hasMoreElements()) {
                String paramName = ((String) e.nextElement());


                if (!paramName.equals("requestUri") && !paramName.equals("archiveCategoryId") && !paramName.equals("contentCategoryId")
                        && !paramName.equals("pageIndex") && !paramName.equals("categoryUrlName") && !paramName.equals("categoryUrlType")) {

                    if (!otherQueryString.equals("")) {
                        otherQueryString += "&";
                    }
                    otherQueryString += encodeQueryComponent(paramName) + "=" + encodeQueryComponent(request.getParameter(paramName));
                }
            }

            // add ref to the redirected Url
            if (otherQueryString != null && !otherQueryString.equals("")) {
                // A leading '?' is always used here, because categoryURL is assumed to have no
                // query string of its own.
                otherQueryString = "?" + otherQueryString;
            }

            // This only sets headers; callers must stop processing once it returns true.
            response.setHeader("Location", request.getScheme() + "://" + request.getServerName() + categoryURL + otherQueryString);
            response.setHeader("Connection", "close");
        }
        return redirect;
    }

    private static String encodeQueryComponent(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
    
    protected abstract String getUrlPattern();

}
