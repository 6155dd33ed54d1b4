/*
 * Checks every request parameter for angle brackets, raw or percent-encoded, and redirects the
 * request to the URL in the redirectTo init parameter if any parameter matches. Otherwise the
 * request goes on down the chain unchanged. init keeps the FilterConfig so that doFilter can read
 * redirectTo, and destroy clears it.
 */
package com.zalvedex.servlet.filters;

import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;
import java.util.ArrayList;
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
 * Filter to block request during XSS attacks
 * 
 */

public class  BlockXSSAttack implements Filter {
    private FilterConfig filterConfig;
    private static final Log log = LogFactory.getLog(BlockXSSAttack.class);

    public void init(FilterConfig filterConfig) throws ServletException {
        log.info("BlockXSSAttack- -- init method");
        this.filterConfig = filterConfig;
        
    }
	/**
	 *"%3C" = <
	 *"%3E" = >
	 */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        log.info("In doFilter of BlockXSSAttack") ;
		// Holds one message per offending parameter; only its size decides between redirect and
		// chain.
		ArrayList errorList = new ArrayList();
		HttpServletRequest httpRequest = (HttpServletRequest)request;
		HttpServletResponse httpResponse = (HttpServletResponse)response;
		Enumeration e = httpRequest.getParameterNames();

		String paramValue="";
		String paramName="";
		//check parameters values
		while(e.hasMoreElements()) {
			 paramName = e.nextElement().toString();
			 // getParameter gives the first value of a repeated parameter, so that is the value
			 // checked.
			 paramValue = httpRequest.getParameter(paramName);

			 // Check if any values contain angle brackets, raw or URL-encoded
			 paramValue = paramValue.toUpperCase();
			 
			 // Upper-casing first lets lower-case encodings match: "a%3cb" becomes "A%3CB", which
			 // contains "%3C".
			 if(paramValue.indexOf("<") >-1 || paramValue.indexOf("%3C") >-1 || paramValue.indexOf(">") >-1 
					 || paramValue.indexOf("%3E") >-1 ) {
				 log.info("End: doFilter:: Redirected to 404 XSS Found");

				 errorList.add("Problem parsing " + paramName + " parameter");
			 }
		} // end while
		
		 // Decided only after every parameter is scanned; a request with no parameters always goes
		 // to the chain.
		 if(errorList.size()>0) {
			 log.info("XSS Threat Found, forward it to 404");

			 //if threat found redirect it to the 404 page named by the redirectTo setting
			 httpResponse.sendRedirect(filterConfig.getInitParameter("redirectTo"));			 
		 } else {
			 log.info("End: XSS Threat check doFilter--- send to next filter");

			//send the request to the next filter
			 chain.doFilter(request, response);
		}
    } // end doFilter method
    
    public void destroy() {
		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "destroy()", "Begin: destroy");
		// After this, doFilter has no config to read redirectTo from.
		filterConfig = null;
		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "destroy()", "End: destroy");
	} 
	
    
}
