/*
 * Only on the first request of a new session, matches the user-agent header against configured
 * "os:browser" pairs and redirects a matching client to a context-relative path. Every other
 * request goes on down the chain. init reads redirectTo and the comma-separated deniedBrowsers
 * list, which doFilter uses through isBroswerDenied, and destroy clears both.
 */
package com.zalvedex.servlet.filters;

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
 * <b>BrowserDenialFilter</b> <br>
 *
 * Implementation of <strong>Filter</strong> that redirects new sessions
 * from configured "os:browser" user agent combinations
 *
 */

public class  BrowserDenialFilter implements Filter {

	private String redirectTo=null;
	/**
	 * Filled by split(","), so spaces around commas stay in the names: "windows: msie" looks for "
	 * msie".
	 */
	private String[] deniedBrowsers=null;


    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest)request;
		HttpServletResponse httpResponse = (HttpServletResponse)response;


		// getSession() creates a session when none exists, so a visitor's first request is checked
		// and later ones in that session are not.
		if (httpRequest.getSession().isNew()) {
			if (isBroswerDenied(httpRequest)) {
				//redirect browser to nothing page
				httpResponse.sendRedirect(httpRequest.getContextPath()+redirectTo);
				// Returning skips the chain so nothing is written after the redirect.
				return;
			}
		}

		// get next in chain
		chain.doFilter(httpRequest, httpResponse);
    } // end doFilter method


    public void destroy() {
	    redirectTo=null;
	    deniedBrowsers=null;
	}

    private boolean isBroswerDenied (HttpServletRequest request){
    	String browserAgent = request.getHeader("user-agent");
    	if (browserAgent == null || browserAgent.length()==0) {
			return false;
		}
    	browserAgent = browserAgent.toLowerCase();
    	// each entry is "os:browser"
    	for (int i=0; i<deniedBrowsers.length; i++) {
    		// An entry with no ':' makes indexOf return -1 and substring throw.
    		String os = deniedBrowsers[i].substring(0,deniedBrowsers[i].indexOf(":")).toLowerCase();
    		String browser = deniedBrowsers[i].substring(deniedBrowsers[i].indexOf(":")+1).toLowerCase();
            // Both parts must appear after position 0: "mozilla/4.0 (compatible; msie 6.0; windows
            // nt)" with "windows:msie" is denied.
            if (browserAgent.indexOf(os)>0 && browserAgent.indexOf(browser)>0) {
            	return true;
            }
        }
    	return false;
    }



    public void init(FilterConfig filterConfig) {
        redirectTo= filterConfig.getInitParameter("redirectTo");
        deniedBrowsers=filterConfig.getInitParameter("deniedBrowsers").split(",");

    }





}
