/*
 * A servlet filter that lets a request through only when its session holds a "sessionProfile"
 * attribute. Otherwise it stores the request's full URL, with its parameters, in the session under
 * "preRedirectRequestURL" and redirects to a path read in init. Because doFilter joins the context
 * path with that stored path, init must run first. Every request also has
 * "sessionCurrentContentCategoryID" cleared from its session, whether or not it is redirected.
 */
package com.zalvedex.servlet.filters;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Redirects requests without a profile in the session to the login required page.
 */
public class LoginRequiredFilter implements Filter {


    private static final Log log = LogFactory.getLog(LoginRequiredFilter.class);


    /**
     * Name of the filter init parameter that holds the redirect path, given relative to the
     * context path.
     */
    private static final String LOGIN_REQUIRED_REDIRECT = "loginRequiredRedirect";

    
    private static final String PROTECTED_URLS = "protectedUrls";


    private String loginRequiredUrl = null;
    
    
    private String[] protectedUris;
    

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        // The value is appended to the context path in doFilter, e.g. context "/app" and
        // "/login.jsp" give a redirect to "/app/login.jsp".
        loginRequiredUrl = filterConfig.getInitParameter(LOGIN_REQUIRED_REDIRECT);
        log.info("starting loginRequired Filter");
    }


    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        String requestUri = httpRequest.getRequestURI();
        // getSession() with no argument creates a session when none exists, so this line runs for
        // every request, before the profile check.
        httpRequest.getSession( ).removeAttribute( "sessionCurrentContentCategoryID" );
        Object profileObject = httpRequest.getSession().getAttribute("sessionProfile");
        if (profileObject == null) {
        	// The rebuilt URL is saved before redirecting so that it stays available in the
        	// session after the client follows the redirect.
        	httpRequest.getSession().setAttribute("preRedirectRequestURL",getRequestUrl(httpRequest));
        	// Returning here keeps the rest of the chain from running for a request without a
        	// profile.
        	httpResponse.sendRedirect(httpRequest.getContextPath() + loginRequiredUrl);
            return;
        }
        chain.doFilter(request, response);
        log.debug("ending loginRequired filter");
    }
    
    private String getRequestUrl(HttpServletRequest request){
    	StringBuffer requestUrl=request.getRequestURL();
    	Enumeration paramNames=request.getParameterNames();
    	// The "?" is added only when there is at least one parameter, so a request without
    	// parameters keeps its plain URL.
    	if(paramNames.hasMoreElements()){
    		requestUrl.append("?");
    		while(paramNames.hasMoreElements()){
    			String paramName = (String)paramNames.nextElement();
    			requestUrl.append(paramName);
    			requestUrl.append("=");
    			requestUrl.append(request.getParameter(paramName));
    			// A separator is written only when another parameter follows, so the result never
    			// ends in "&".
    			if(paramNames.hasMoreElements()){
    				requestUrl.append("&");
    			}
    		}    		
    	} 
    	return requestUrl.toString();
    }


    /**
     * Prefix match that returns true at the first configured prefix the URI starts with, e.g.
     * "/account" matches "/account/edit" and also "/accounts".
     */
    private boolean isProtectedUri(String uri) {
        for (int i = 0; i < protectedUris.length; i++) {
            String protectedUri = protectedUris[i];
            if (uri.startsWith(protectedUri)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void destroy() {
        log.info("destroying loginRequired Filter");
    }


}
