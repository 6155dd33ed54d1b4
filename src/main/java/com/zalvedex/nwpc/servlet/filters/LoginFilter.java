package com.zalvedex.nwpc.servlet.filters;

import com.zalvedex.nwpc.bean.User;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>A class for determining if user is logged in.  If user hasn't
 * logged in, redirect to login page instead.</p>
 * <p>Servlet Filter implementation class (protect access to pages
 * based on user type)</p>
 */
public class LoginFilter implements Filter {
	
    /** INTERFACE DEFINITION CONSTANTS */
    private static final String LOGIN_PAGE = "loginPage";
    private static final String ACCESS_DENIED_PAGE = "accessDeniedPage";

    private FilterConfig filterConfig;

    private String loginPage;
    private String accessDeniedPage;
    
    /**
     * Default Constructor
     */
    public LoginFilter() {
    }
    /*
	 * (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "init()", "Begin: init");
		this.filterConfig = filterConfig;
     	// Both values are appended directly to the context path when redirecting, so they should
     	// begin with "/".
     	loginPage = filterConfig.getInitParameter(LOGIN_PAGE);
        accessDeniedPage = filterConfig.getInitParameter(ACCESS_DENIED_PAGE);
        LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "init()", "Terminate: init");
	}

    /*
     * (non-Javadoc)
     * @see javax.servlet.Filter#destroy()
     */
    public void destroy() {
		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "destroy()", "Begin: destroy");
        filterConfig = null;
        LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "destroy()", "Terminate: destroy");
    }

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest,
     * javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response,
	                            FilterChain chain) throws IOException,
	                             ServletException {
		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "doFilter()", "Begin: doFilter");
		HttpServletRequest httpRequest = (HttpServletRequest) request;
    	HttpServletResponse httpResponse = (HttpServletResponse) response;

    	// get current user from session
    	Object userObject = httpRequest.getSession().getAttribute("currentUser");
		
  		// getSession() creates a session when none exists, so a first visit is seen as not logged
  		// in rather than failing.
  		if ( userObject == null )
		{
			//not logged in, redirect to loginPage
			httpResponse.sendRedirect(httpRequest.getContextPath() + loginPage);
			return;
		} 
		else //user is logged-in
		{
			// currentUser must hold a User. Any other type throws ClassCastException.
			User user = (User) userObject;
			
			//does user have access to requested page?
			String requestPath = httpRequest.getServletPath();
			// Path info is appended so that requests under a wildcard mapping are checked against
			// their full path.
			if (httpRequest.getPathInfo() != null) {
				requestPath = requestPath + httpRequest.getPathInfo();
			}
			// Access requires the path to start with "/" + type + "/". For type "t", "/t/a.jsp"
			// passes, but "/t" and "/tx/a.jsp" do not.
			if ( !requestPath.startsWith("/" + user.getType() + "/"))
			{
				//no access, redirect to accessDeniedPage
				httpResponse.sendRedirect(httpRequest.getContextPath() + accessDeniedPage);
				// Returning after the redirect keeps the rest of the chain from running.
				return;
			}
			//user logged in and has permission to hit this page
		}
	
	    // Reached only for a logged-in user on an allowed path. The closing log entry runs after
	    // downstream processing and is skipped on both redirects.
	    chain.doFilter(request, response);
	    LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "doFilter()", "Terminate: doFilter");
    }}
