/*
 * Creates a fresh OnPageAdvertisement for each request and stores it as the "onPageAdvert" request
 * attribute before passing the request down the chain. The category listener and the ad tags
 * further down then share one per-request ad state: tile counter, positions and zone.
 */
package com.zalvedex.ads;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class OnPageAdvertInitFilter implements Filter {

    private FilterConfig filterConfig;

    public void doFilter(ServletRequest request, 
                         ServletResponse response, 
                         FilterChain chain) 
            throws IOException, ServletException {

        OnPageAdvertisement onPageAdvert = new OnPageAdvertisement();
        HttpServletRequest httpRequest = (HttpServletRequest) request;

        // This must happen before chain.doFilter, or anything downstream that reads "onPageAdvert"
        // gets null.
        request.setAttribute("onPageAdvert", onPageAdvert);

        chain.doFilter(request, response);
    }

    public void init(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
    }

    public void destroy() {
        this.filterConfig = null;
    }

    /**
     * Shows the filter config once initialized, and empty parentheses before init and after
     * destroy.
     */
    @Override
    public String toString() {
        if (filterConfig == null) return("OnPageAdvertInitFilter()");
        StringBuffer sb = new StringBuffer("OnPageAdvertInitFilter(");
        sb.append(filterConfig);
        sb.append(")");
        return(sb.toString()); 
    }

}
