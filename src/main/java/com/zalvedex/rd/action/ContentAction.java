package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.questionnaire.QuestionnaireException;
import com.zalvedex.content.questionnaire.bean.Questionnaire;
import com.zalvedex.content.questionnaire.business.QuestionnaireHandler;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManager;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManagerFactory;
import com.zalvedex.content.util.UrlPatternUtil;
import com.zalvedex.rd.delegate.BreadcrumbUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.util.MessageResources;

/**
 * Provides utility to attach content, perform SEO redirect and find the content for the
 * given request.
 */
public abstract class ContentAction extends Action {
    
    /**                           
     * Provides a convenience to pull a content object based on the URL
     * parameter "urlName", "friendlyUri" or "contentId".
     * 
     * @param request the HTTP request which should contain one of these parameters
     * @throws ContentManagerException
     * @throws NumberFormatException
     */
    protected Content pullContent(HttpServletRequest request) throws ContentManagerException, NumberFormatException {
        ContentHandler contentHandler = ContentHandler.getInstance();
        Content content = null;
        
        //check for urlName
        String urlName = request.getParameter("urlName");
        String friendlyUri = request.getParameter("friendlyUri");

        // The site id comes from a context init parameter; if it is missing or not an integer,
        // parseInt throws before any lookup happens.
        int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
        // Precedence is urlName, then friendlyUri, then contentId; only the first one present is
        // used.
        if (urlName != null) {
            content = contentHandler.getContentByUrlName(siteId, urlName);
        } else if(friendlyUri != null) {
        	friendlyUri = cleanFriendlyUri(friendlyUri, request.getParameter("pageIndex"), request.getSession().getServletContext());
        	
        	// A friendly URI ending in a bare number such as "1234" is treated as a content id,
        	// and any other value as a URL name.
        	if(hasOnlyDigits(friendlyUri)) {
        		content = contentHandler.getContent(siteId, Integer.parseInt(friendlyUri));
        	} else {
        		content = contentHandler.getContentByUrlName(siteId, friendlyUri);
        	}
        } else {
            String paramContentId = request.getParameter("contentId");
            // With none of the three parameters present, paramContentId is null and parseInt
            // throws NumberFormatException, as the signature declares.
            int contentId = Integer.parseInt(paramContentId);
            content = contentHandler.getContent(siteId, contentId);
        }
        
        // Questionnaire content is filled in further before it is returned; a questionnaire
        // failure is rethrown as a ContentManagerException so callers handle a single exception
        // type.
        if (content != null && content instanceof Questionnaire) {
            try {
                QuestionnaireManager manager = QuestionnaireManagerFactory.getManager();
                QuestionnaireHandler handler = QuestionnaireHandler.getInstance();
                handler.setManager(manager);
                handler.completeQuestionaireFromContent(content);
            } catch (QuestionnaireException qe) {
                throw new ContentManagerException(qe);
            }
        }
        
        return content;
    }

    /**
     * Provides a convenience to perform a 301 redirect if the urlName or content id was used to
     * pull a content object from business model.  It will redirect to a URL based on the SEO-friendly
     * URL pattern.
     *
     * @param content - the content to be used in the SEO-friently URL patterns for redirection.
     * @param request - the HTTP request which should contain any parameter ("pageIndex", "friendlyPath", etc)
     *                  to be used in URL patterns.
     * @param response - the HTTP response which should be redirected.
     * @return whether or not a redirection was performed
     * @throws Exception
     */
    protected boolean redirect301(Content content, HttpServletRequest request, HttpServletResponse response) throws Exception {
        boolean redirect = false;

        //retrieve page you are currently on
        String pageIndex = request.getParameter("pageIndex");
        int pIndex = 0;
        if (pageIndex != null && !pageIndex.equals("")) {
            pIndex = Integer.parseInt(pageIndex);
        }
        
        String contextPath = request.getContextPath();
        // This yields "/ctx/" when a context path exists and "/" otherwise; the URL pattern is
        // appended to that prefix.
        contextPath = ((contextPath != null && contextPath.length() > 0) ? request.getContextPath() + "/" : "/");

        String requestUri = request.getParameter("requestUri");
        
        // A missing requestUri falls back to friendlyUri, and in that case the breadcrumb is built
        // from the content's main category.
        if (requestUri == null){
            requestUri = request.getParameter("friendlyUri");
            if (requestUri != null && content.getMainContentCategory() != null){
                BreadcrumbUtil.overloadBreadcrumb(content, request);
            }
        }
        
        String contentUrl = UrlPatternUtil.buildContentUrl(content, pIndex, null,
                request.getSession().getServletContext(), contextPath + this.getUrlPattern(), null);

        String baseUrl = null;
        // The query string is dropped so that baseUrl can be compared with requestUri, which has
        // no query string.
        if (contentUrl != null && contentUrl.indexOf("?") > -1) {
            baseUrl = contentUrl.substring(0, contentUrl.indexOf("?"));
        }
        else {
            baseUrl = contentUrl;
        }

        // Content with an id of zero or less is never redirected.
        if (content.getContentId() > 0){
            // When friendly URL patterns are configured, the request is redirected unless
            // friendlyPath already equals the built URL, so a request that already uses its
            // friendly URL does not redirect to itself.
            if ((request.getSession().getServletContext().getInitParameter("friendlyUrlPatterns") != null) && (baseUrl != null)
                    && (request.getParameter("friendlyPath") == null || !contentUrl.equals(request.getParameter("friendlyPath")))) {
                
                //if it equals the friendlyPath then was see a friendlyUrl being used.  If not then convert to friendlyUrl
                buildRedirect301(request, response, contentUrl);
                redirect = true;
            
            } else {
                // Redirect when content with a urlName was pulled by contentId without a friendly path,
                // or when the requested URI differs from the built content URL.
                if (baseUrl != null
                        && ((content.getUrlName() != null && request.getParameter("contentId") != null && request.getParameter("friendlyPath") == null) ||
                        (requestUri != null && !baseUrl.equals(requestUri)))) {
                    buildRedirect301(request, response, contentUrl);
                    redirect = true;
                }
            }
        }

        return redirect;
    }
    
    /**
     * This writes the status and Location header only; it never commits or sends the response, so
     * the caller must stop rendering once it returns true.
     */
    private void buildRedirect301(HttpServletRequest request, HttpServletResponse response, String contentUrl) {
        // 301 HTTP Status Code
        response.setStatus(301);

        // add additional query string params
        Enumeration e = request.getParameterNames();
        String otherQueryString = "";
        while (e.hasMoreElements()) {
            String paramName = ((String) e.nextElement());

            // Parameters that are already expressed in the URL path, or that are already present
            // in contentUrl's query string, are left out so they are not duplicated.
            if (!paramName.equals("requestUri") && !paramName.equals("contentId") && !paramName.equals("pageIndex")
                    && !paramName.equals("urlName") && !paramName.equals("friendlyUri") && !paramName.equals("friendlyPath") &&
                    !paramName.equals("videoId") && !paramName.equals("bctid") && 
                    contentUrl.indexOf("?" + paramName + "=") == -1 && contentUrl.indexOf("&" + paramName + "=") == -1) {

                if (!otherQueryString.equals("")) {
                    otherQueryString += "&";
                }
                otherQueryString += encodeQueryComponent(paramName) + "=" + encodeQueryComponent(request.getParameter(paramName));
            }
        }

        // add ref to the redirected Url
        if (otherQueryString != null && !otherQueryString.equals("")) {
            // The join character depends on whether contentUrl already has a query string:
            // "/a?x=1" gets "&y=2", while "/a" gets "?y=2".
            if (contentUrl.indexOf("?") == -1)
                otherQueryString = "?" + otherQueryString;
            else
                otherQueryString = "&" + otherQueryString;
        }
        // The host comes from getServerName without the port, so the redirect always targets the
        // default port for the scheme.
        response.setHeader("Location", request.getScheme() + "://" + request.getServerName() + contentUrl + otherQueryString);
        response.setHeader("Connection", "close");
    }

    private static String encodeQueryComponent(String value) {
        try {
            // String.valueOf turns a null parameter value into the text "null" instead of throwing
            // an exception.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Provides extension point for subclasses to report the SEO-friendly URL pattern to be
     * used in the redirection.
     */
    protected abstract String getUrlPattern();
    
    
    /**
     * This reduces a path to its last segment. For example, with pageIndex set, "/cat/name/2"
     * becomes "name". Suffix segments are removed first. If the path has no '/' and pageIndex is
     * set, substring(0, -1) throws.
     */
    protected String cleanFriendlyUri(String friendlyUri, String pageIndex, ServletContext context){
    	MessageResources messages = MessageResources.getMessageResources(context.getInitParameter("friendlyUrlPatterns"));
    	String contentSuffix = messages.getMessage("friendlyUrl.suffix");
    	String ecardSuffix = messages.getMessage("friendlyUrl.suffix.ecard");
    	
    	if(friendlyUri.indexOf("/" + contentSuffix) != -1) {
    		// The cut is made at the first occurrence of the bare suffix, minus one for the
    		// preceding '/', and that occurrence may come earlier than the "/suffix" match.
    		friendlyUri = friendlyUri.substring(0, friendlyUri.indexOf(contentSuffix) - 1);
    	}
    	
    	if(friendlyUri.indexOf("/" + ecardSuffix) != -1) {
    		friendlyUri = friendlyUri.substring(0, friendlyUri.indexOf(ecardSuffix) - 1);
    	}
    	
    	if(pageIndex != null) {
    		friendlyUri = friendlyUri.substring(0, friendlyUri.lastIndexOf('/'));
    	}
    	
    	friendlyUri = friendlyUri.substring(friendlyUri.lastIndexOf('/') + 1);
    	return friendlyUri;
    }
    
    /**
     * This returns true for an empty string, and parseInt("") would then throw in pullContent.
     */
    public boolean hasOnlyDigits(final String str) {
        for(int i = 0; i < str.length(); i++){
           if (!Character.isDigit(str.charAt(i))) { return false; }
        }
        return true;
     }
}
