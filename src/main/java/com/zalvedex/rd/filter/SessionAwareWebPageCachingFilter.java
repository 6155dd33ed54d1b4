/*
 * Limits the staging and production page cache to anonymous visitors. A request goes through the
 * application-scoped cache only when it has no login cookie, no session profile and none of four
 * user-detail session attributes. init reads an optional s-maxage value, which is then sent as a
 * Cache-Control header on cached requests. Every other request, and every request on servers where
 * caching is off, passes straight down the chain.
 */
package com.zalvedex.rd.filter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SessionAwareWebPageCachingFilter extends GenericWebPageCachingFilter {
    /**
     * Holds the full directive; for example, an init value of 600 gives "s-maxage=600". It stays
     * null when the parameter is absent, and then no header is added.
     */
    private String sMaxAge;

    @Override
    public void init(FilterConfig filterConfig) {
        super.init(filterConfig);

        String sMaxAgeValue = filterConfig.getInitParameter("s-maxage");

        if (sMaxAgeValue != null) {
            sMaxAge = "s-maxage=" + sMaxAgeValue;
        }
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
    throws IOException, ServletException {
        if (isCacheActive()) {
            // isUserInfoInSession runs only for users who are not logged in, and it moves the
            // first attribute it finds from the session onto the request, so a later request in
            // the same session may become cacheable again.
            if (!isUserLoggedIn((HttpServletRequest) request) && !isUserInfoInSession((HttpServletRequest) request)) {
                // application scope
                setCacheScope(4);

                if (sMaxAge != null) {
                    HttpServletResponse httpResponse = (HttpServletResponse) response;
                    httpResponse.addHeader("Cache-Control", sMaxAge);
                }

                super.doFilter(request, response, chain);
            } else {
                chain.doFilter(request, response);
            }
        } else {
            chain.doFilter(request, response);
        }
    }

    protected boolean isUserLoggedIn(HttpServletRequest httpRequest) {
        // two checks: 1. cookies, 2. session

        // see if we have a wcrdusername cookie that indicates a user is logged in
        Cookie[] cookies = httpRequest.getCookies();

        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                // Only the cookie's presence counts, not its value.
                if (cookies[i].getName().equals("wcrdusername")) {
                    return true;
                }
            }
        }

        // check the session for a profile
        if ((httpRequest.getSession() != null)
                && (httpRequest.getSession().getAttribute("sessionProfile") != null)) {
            return true;
        }

        return false;
    }

    protected boolean isUserInfoInSession(HttpServletRequest httpRequest) {
        // The checks stop at the first attribute found, so only that one is moved to the request;
        // any later ones stay in the session until a following request.
        if (isAttributeInSession(httpRequest, "epid")
                || isAttributeInSession(httpRequest, "bill_email")
                || isAttributeInSession(httpRequest, "optStatTransId")
                || isAttributeInSession(httpRequest, "sessionEmail")) {
            return true;
        }

        return false;
    }

    protected boolean isAttributeInSession(HttpServletRequest httpRequest, String attribute) {
        if (httpRequest.getSession() != null) {
            HttpSession session = httpRequest.getSession();

            // Copying the value to the request keeps it readable for this page, and removing it
            // means the next request in the session no longer counts as carrying user info because
            // of it.
            if (session.getAttribute(attribute) != null) {
                // store it on the request
                httpRequest.setAttribute(attribute, session.getAttribute(attribute));

                // clear it out of the session
                session.removeAttribute(attribute);

                return true;
            }
        }

        return false;
    }
}
