/*
 * Marks a response as not cacheable when the requested content's type is listed in the exclusions
 * bundle or the session holds a profile, and always continues the chain afterwards. init loads the
 * bundle, and doFilter then calls akamaiFiltering, which resolves the content through getContent
 * from the contentId or urlName parameter. Any exception raised while checking is swallowed, so a
 * failed lookup never keeps the request from reaching the chain.
 */
package com.zalvedex.rd.filter;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.util.CacheUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AkamaiExclusionsFilter implements Filter {

    /**
     * Keys are content type ids written as strings; only whether a key is present matters, and its
     * value is never read.
     */
    private ResourceBundle dynamicContentTypes;

    public void init(FilterConfig filterConfig) throws ServletException {
        LoggerImpl.log(LoggerImpl.FINE, getClass().getName(), "init()",
                "Begin: init");

        dynamicContentTypes = ResourceBundle
                .getBundle("com.zalvedex.rd.filter.AkamaiExclusions");

        LoggerImpl.log(LoggerImpl.FINE, getClass().getName(), "init()",
                "End: init");
    }

    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {
        try {
            HttpServletRequest httpRequest = (HttpServletRequest) request;
            HttpServletResponse httpResponse = (HttpServletResponse) response;

            // The casts sit inside the try, so a non-HTTP request or response throws
            // ClassCastException here, which is ignored, and the request still goes down the
            // chain.
            akamaiFiltering(httpRequest, httpResponse);
        } catch (Exception ignore) {
        }
        // always pass on to the next in the chain
        chain.doFilter(request, response);
    }

    public void destroy() {
        // no action
    }

    private void akamaiFiltering(HttpServletRequest httpRequest,
            HttpServletResponse httpResponse) {
        boolean applyFilter = false;
        Content content = getContent(httpRequest);

        // content types listed in the exclusions bundle are never cached
        if (content != null) {
            try {
                // getString throws MissingResourceException for an absent key, so reaching the
                // next line means the type id is listed; for example, type 12 is looked up as the
                // key "12".
                dynamicContentTypes.getString(String.valueOf(content.getContentTypeId()));
                applyFilter = true;
            } catch (MissingResourceException mre) {
                // content type not listed as dynamic
            }
        }

        if (!applyFilter) {
            // getSession() creates a session when none exists, so this check can start a session
            // for an anonymous visitor.
            Object profileObject = httpRequest.getSession().getAttribute("sessionProfile");

            if (profileObject != null) {
                applyFilter = true;
            }
        }

        if (applyFilter) {
            CacheUtils.setNoCacheHeaders(httpResponse);
        }
    }

    private Content getContent(HttpServletRequest httpRequest) {
        // contentId takes precedence over urlName. An empty urlName counts as absent, but an empty
        // contentId does not: it fails parseInt and yields null.
        String contentUrlName = httpRequest.getParameter("urlName");
        String contentIdParam = httpRequest.getParameter("contentId");

        if ((contentIdParam != null)
                || ((contentUrlName != null) && (contentUrlName.length() > 0))) {
            ContentHandler ch = ContentHandler.getInstance();

            try {
                if (contentIdParam != null) {
                    // A non-numeric contentId throws NumberFormatException, which is caught
                    // below so the profile check still runs.
                    return ch.getContent(Integer.parseInt(contentIdParam));
                } else {
                    return ch.getContentByUrlName(contentUrlName);
                }
            } catch (ContentManagerException e) {
                // ignore - tried
            } catch (NumberFormatException e) {
                // not a valid content id
            }
        }

        // Null when neither parameter is usable or the lookup failed; the caller then decides on
        // the session profile check alone.
        return null;
    }
}
