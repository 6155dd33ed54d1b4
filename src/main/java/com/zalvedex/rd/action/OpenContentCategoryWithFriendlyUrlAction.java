/*
 * Resolves a category friendly URL, taken from the friendlyUrl parameter, for the current site.
 * When the URL is the category's default one, the request is forwarded inside the application to
 * the category's action, or to openContentCategory.do with an id or urlName, after the breadcrumb
 * is overloaded. Otherwise the browser gets a 301 to the category's default friendly URL with the
 * other parameters kept. A ContentManagerException during the lookups becomes a 404 with the
 * failure forward. With no friendlyUrl parameter the success forward is used.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.ContentCategoryFriendlyUrl;
import com.zalvedex.content.business.ContentCategoryFriendlyUrlHandler;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenContentCategoryWithFriendlyUrlAction extends OpenContentCategoryAction {

    private static final String CONTENT_PATTERN_URL = "channel/";

    private static final String DEFAULT_ACTION = "openContentCategory";

    /**
     * Struts executes this .do automatically upon invocation - will handle all
     * content category friendly urls
     */
    @Override
  public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
                    throws Exception {
        // Declared outside the try so the 404 log message can include it.
        String friendlyUrl = null;

        try {

            // find the category
            friendlyUrl = request.getParameter("friendlyUrl");

            // will remove any parts of the url that is not needed
            friendlyUrl = cleanFriendlyUrl(friendlyUrl);

            String siteIdString = request.getSession().getServletContext().getInitParameter("siteId");

            int siteId = Integer.parseInt(siteIdString);

            if (friendlyUrl != null) {
                // The lookup is keyed by both the cleaned URL and the site id.
                ContentCategoryFriendlyUrl contentCategoryFriendlyUrl = ContentCategoryFriendlyUrlHandler.getInstance()
                        .getContentCategoryFriendlyUrl(friendlyUrl, siteId);

                ContentCategoryHandler categoryHandler = ContentCategoryHandler.getInstance();

                // get the content category by looking up the contentid in the
                // content category friendly url
                ContentCategory contentCategory = categoryHandler
                        .getContentCategory(contentCategoryFriendlyUrl.getContentCategoryId());
                request.setAttribute("contentCategory", contentCategory);
                // A default URL is served by an internal forward; any other URL is answered with a
                // permanent redirect to the default one.
                if (contentCategoryFriendlyUrl.getDefaultUrl()) {
                    // forwarding to content category action
                    String path = null;
                    // There are four cases. No urlName and no action: openContentCategory.do by
                    // id. No urlName with an action: the action, with .do appended unless it
                    // already contains .do. A urlName without an action: openContentCategory.do by
                    // urlName. A urlName with an action: the action as it stands if it contains
                    // .do, else action.do?categoryUrlName=urlName. Example: action listTips and
                    // urlName tips give /listTips.do?categoryUrlName=tips.
                    if (contentCategory.getUrlName() == null) {
                        if (contentCategory.getAction() == null) {
                            path = "/openContentCategory.do?contentCategoryId=" + contentCategory.getContentCategoryId();
                        } else {
                            if (contentCategory.getAction().lastIndexOf(".do") == -1) {
                                path = "/" + contentCategory.getAction() + ".do";
                            } else {
                                path = "/" + contentCategory.getAction();
                            }
                        }
                    } else {
                        if (contentCategory.getAction() == null) {
                            path = "/openContentCategory.do?categoryUrlName=" + contentCategory.getUrlName();   
                        } else {
                            if (contentCategory.getAction().lastIndexOf(".do") != -1) {
                                // have action and do
                                path = "/" + contentCategory.getAction();
                            } else if (contentCategory.getUrlName() != null) {
                                // has action but not do
                                path = "/" + contentCategory.getAction() + ".do?categoryUrlName="+contentCategory.getUrlName();   
                            }else {
                                path = "/" + contentCategory.getAction() + ".do";   
                            }
                            
                        }
                        
                    }

                    try {
                        // Any breadcrumb failure is replaced by a NullPointerException with a
                        // fixed message. The generic catch below logs it and rethrows it.
                        BreadcrumbUtil.overloadBreadcrumb(contentCategory.getContentCategoryId(), request);
                    } catch (Exception e) {
                        throw new NullPointerException("Can't find content category ID anywhere.");
                    }

                    // The path always starts with "/". A new ActionForward is not a redirect, so
                    // the request is forwarded on the server.
                    return new ActionForward(path);
                } else {
                    // making sure we are redirecting to the actual friendly url
                    ContentCategoryFriendlyUrl defaultContentCategoryFriendlyUrl = ContentCategoryFriendlyUrlHandler
                            .getInstance().getDefaultContentCategoryFriendlyUrl(
                                    contentCategory.getContentCategoryId(), siteId);

                    try {
                        BreadcrumbUtil.overloadBreadcrumb(contentCategory.getContentCategoryId(), request);
                    } catch (Exception e) {
                        throw new NullPointerException("Can't find content category ID anywhere.");
                    }

                    // redirects to the default friendly url
                    redirect301(defaultContentCategoryFriendlyUrl, request, response);
                    // The status and Location header are already set, so null tells Struts not to
                    // forward.
                    return null;
                }

            } else {
                // No friendlyUrl parameter was given.
                return mapping.findForward("success");
            }

        } catch (ContentManagerException cme) {

            // The status is set before the failure forward, so the failure page is served as a
            // 404.
            response.setStatus(404);

            // log individual content error and continue
            LoggerImpl.log(
                    LoggerImpl.SEVERE,
                    this.getClass().getName(),
                    "execute()",
                    friendlyUrl + " was not found in"
                        + " content_category_Friendly_url table, sending 404 error" + " page");
            
            return mapping.findForward("failure");
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }
    
    /**
     * Permanently redirects to the default friendly url, keeping the other
     * request parameters
     *
     * @param defaultContentCategoryFriendlyUrl
     * @param request
     * @param response
     */
   protected void redirect301(
            ContentCategoryFriendlyUrl defaultContentCategoryFriendlyUrl,
            HttpServletRequest request, HttpServletResponse response) {

        // Builds an absolute Location from the scheme, the server name and "/" plus the default
        // URL name, with no port or context path. Every parameter except friendlyUrl is appended,
        // and only the first value of a repeated one is kept. Example: friendlyUrl=a, page=2 and
        // q=x y with urlName tips give /tips?page=2&q=x+y after the host.
        response.setStatus(HttpServletResponse.SC_MOVED_PERMANENTLY);
        String defaultUrl =
                "/" +  defaultContentCategoryFriendlyUrl.getKey().getUrlName();
        
        // get all the normal parameters
        Enumeration e = request.getParameterNames();
        // Starts empty; "&" goes before every pair except the first.
        String otherQueryString = "";
        
        while (e.hasMoreElements()) {
            String paramName = (String) e.nextElement();
            
            if (!paramName.equals("friendlyUrl")) {
                if (!otherQueryString.equals("")) {
                    otherQueryString += "&";
                }
            
                otherQueryString +=
                        encodeQueryComponent(paramName) + "="
                        + encodeQueryComponent(request.getParameter(paramName));   
            }
        }
        
        if (otherQueryString != null && !otherQueryString.equals("")) {
            otherQueryString = "?" + otherQueryString;
        }
        
        response.setHeader("Location", request.getScheme() + "://"
                + request.getServerName() + defaultUrl + otherQueryString);
        // Asks the client to close the connection after this redirect.
        response.setHeader("Connection", "close");
    }

    /**
     * Null becomes an empty string. UTF-8 is a charset every Java platform must support, so the
     * catch does not fire in practice. URLEncoder turns spaces into '+'.
     */
    private static String encodeQueryComponent(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            throw new IllegalStateException(uee);
        }
    }

    /**
     * Strips at most one leading and one trailing slash and leaves inner slashes alone; null comes
     * back as null. Example: "/health/tips/" becomes "health/tips", and "//a//" becomes "/a/".
     */
    public String cleanFriendlyUrl(String friendlyUrl){
        if(friendlyUrl == null){
            return friendlyUrl;
        }

        // remove any trailing forward slashes and such
        if(friendlyUrl.startsWith("/")){
            friendlyUrl = friendlyUrl.substring(1);
        }

        if(friendlyUrl.endsWith("/")){
            friendlyUrl = friendlyUrl.substring(0, friendlyUrl.length()-1);
        }
        
        return friendlyUrl;
    }

    /**
     * see pullContent for more info
     */
    @Override
  protected String getUrlPattern() {
        return CONTENT_PATTERN_URL;
    }
}
