/*
 * Runs the inherited OSCache page caching only when the server identifies as staging or
 * production; on any other server each request goes straight down the chain uncached, and
 * subclasses reuse isCacheActive for the same test.
 */
package com.zalvedex.rd.filter;

import com.opensymphony.oscache.web.filter.CacheFilter;
import com.zalvedex.util.ServerIdentity;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class GenericWebPageCachingFilter extends CacheFilter {
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        if (isCacheActive()) {
        	super.doFilter(request, response, chain);
        } else {
            chain.doFilter(request, response);
        }
    }

    protected boolean isCacheActive() {
        return (ServerIdentity.isStaging() || ServerIdentity.isProduction());
    }
}
