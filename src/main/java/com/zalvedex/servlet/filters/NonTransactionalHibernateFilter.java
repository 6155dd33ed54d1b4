/*
 * Opens a Hibernate session through HibernateUtil before the rest of the filter chain runs and
 * flushes it afterwards. A finally block closes it however the request ends. Any exception thrown
 * by the chain or the flush is logged with the URL, query, referer and cause details, and the
 * request is then forwarded to the inherited errorPage with status 500. No transaction is begun or
 * committed in this method.
 */
package com.zalvedex.servlet.filters;

import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

public class NonTransactionalHibernateFilter extends HibernateFilter {

    /**
     * Filter the request and forward to the error page on error
     */
    @Override
    public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
         // open hibernate session
        try {
            // Opened before the chain runs, so the session exists for the whole downstream
            // request.
            Session session = HibernateUtil.openSession();
            chain.doFilter(request, response);
            // The flush runs only when a session was returned and the chain finished without
            // throwing.
            if (session != null) {
                session.flush();
            }
        } catch (Exception e) {
            // When the request has no query string, getQueryString returns null, so the text reads
            // "...?null".
            String msg = "doFilter()\nURL:    " + httpRequest.getRequestURL() + "?" + httpRequest.getQueryString() + "\nREFERER:    " + httpRequest.getHeader("Referer");
            if (e.getCause() != null) {
                // The cause's message and stack trace are added only when the exception wraps
                // another one.
                msg = msg + "\nERROR CAUSE MESSAGE: " + e.getCause().getMessage() + "\nERROR CAUSE STACK TRACE:\n" + getStackTrace(e.getCause());
            }
            msg = msg + "\nERROR MESSAGE: " + e.getMessage();
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), msg, e);
            // The status is set before forwarding so the error page goes out as a 500. If the
            // chain already committed the response, forward throws IllegalStateException, which
            // leaves this method after the finally block.
            httpResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            httpRequest.getRequestDispatcher(errorPage).forward(httpRequest, httpResponse);
        } finally {
            // A failure on close is logged and swallowed, so it does not replace the response or
            // the error forward already made.
            try {
                HibernateUtil.closeSession();
            } catch (HibernateException he) {
                String msg = "Failed to close hibernate session.";
                LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), msg, he);
            }
        }
        return;
    }
       
}
