package com.zalvedex.servlet.filters;

import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <b>GrabTrackingParametersFilter</b> <br>
 *
 * Implementation of <strong>Filter</strong> that looks for tracking parameters,
 * and stores them in the session for later inclusion in the tracking code 
 *
 */
public class GrabTrackingParametersFilter implements Filter {

	private FilterConfig filterConfig;

	private String [] trackingParams;

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "init()", "Begin: init");

		this.filterConfig = filterConfig;

		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "init()", "End: init");
	} // end init

	 /* (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "doFilter()", "Begin: doFilter");

		HttpServletRequest httpRequest = (HttpServletRequest)request;
		HttpServletResponse httpResponse = (HttpServletResponse)response;

		// The list is read on the first request and kept for the life of this filter instance.
		// Concurrent first requests may each build it, and each builds the same array from the
		// same parameter.
		if (trackingParams==null) {
			trackingParams=getTrackingParameters(httpRequest);
		}

		for (int i=0; i<trackingParams.length; i++) {
			String paramValue = httpRequest.getParameter(trackingParams[i]);
			// Only parameters present on this request are stored. A present value, even an empty
			// one, overwrites the session copy, and an absent one leaves the session copy as it
			// was.
			if (paramValue != null) {
				httpRequest.getSession().setAttribute(trackingParams[i], paramValue);
			}
		}


		//send the request to the next filter
		chain.doFilter(httpRequest, httpResponse);

		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "doFilter()", "End: doFilter");
    } // end doFilter method


    private String [] getTrackingParameters (HttpServletRequest httpRequest) {
    	// get the comma delimited list from the context params
    	// parse the list and return as a string array
    	String paramList = httpRequest.getSession().getServletContext().getInitParameter("trackingParameterList");
    	// StringTokenizer skips empty tokens and trims nothing, so "a,,b" gives two names.
    	// countTokens sizes the array exactly for the loop below.
    	StringTokenizer tokens = new StringTokenizer (paramList, ",");
    	String [] trackingParams = new String[tokens.countTokens()];
    	int i=0;
    	while (tokens.hasMoreTokens()) {
    		trackingParams[i]=tokens.nextToken();
    		i++;
    	}
    	return trackingParams;
    }


	/* (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "destroy()", "Begin: destroy");

		filterConfig = null;

		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "destroy()", "End: destroy");
	} // end destroy

}
