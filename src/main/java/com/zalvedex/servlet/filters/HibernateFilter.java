package com.zalvedex.servlet.filters;

import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.hibernate.HibernateException;

/**
 * <b>HibernateFilter</b> <br>
 *
 * Implementation of <strong>Filter</strong> that begins the hibernate <br>
 * transaction before the request and commits or rolls it back afterwards,<br>
 * always closing the session.
 *
 */
public class HibernateFilter implements Filter {

	protected FilterConfig filterConfig;

	protected String errorPage = null;

	public void init(FilterConfig filterConfig) throws ServletException {
		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "init()", "Begin: init");

		this.filterConfig = filterConfig;
		errorPage = filterConfig.getInitParameter("errorPage");

		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "init()", "End: init");
	} // end init

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {

		HttpServletRequest httpRequest = (HttpServletRequest)request;
		HttpServletResponse httpResponse = (HttpServletResponse)response;

		// The transaction spans the rest of the chain and is committed only if the chain returns
		// without throwing.
		try {
			// begin hibernate transaction
			HibernateUtil.beginTransaction();

			// send the request to the next filter
			chain.doFilter(request, response);

			// commit hibernate transaction
			HibernateUtil.commitTransaction();

		} catch (Exception e) {

			String msg = "doFilter()" +
						 "\nURL:    " + httpRequest.getRequestURL()+"?"+ httpRequest.getQueryString() +
						 "\nREFERER:    " + httpRequest.getHeader("Referer");
			
			//dump stack trace, if there is one
			if (e.getCause() != null) {
				msg +=  "\nERROR CAUSE MESSAGE: " + e.getCause().getMessage() +
						"\nERROR CAUSE STACK TRACE:\n" + getStackTrace(e.getCause());
			}

			msg +=  "\nERROR MESSAGE: " + e.getMessage();

			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), msg, e);

			// A failed rollback is ignored so the error page is still forwarded and the original
			// failure is the one logged.
			try {
				// rollback hibernate transaction
				HibernateUtil.rollbackTransaction();
			} catch (HibernateException he) {
				// ignore rollback returned an error
			}

			// set status 500 and forward to the configured error page
			httpResponse.setStatus(500);

			// errorPage comes from the filter's init parameter, and the 500 status is set before
			// forwarding.
			request.getRequestDispatcher(errorPage).forward(request, response);

		} finally {
			// The session is closed on every path, including after the forward. A failure here is
			// logged but not rethrown.
			try {
				HibernateUtil.closeSession();
			} catch (HibernateException he) {
				String msg = "Failed to close hibernate session.";
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), msg, he);
			}
		}

    } // end doFilter method

    /**
     * Renders the full stack trace as a string so it can be embedded in the log message.
     */
    protected String getStackTrace (Throwable e) {
		StringWriter result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);

		return result.toString();
	}

	public void destroy() {
		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "destroy()", "Begin: destroy");

		filterConfig = null;

		LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "destroy()", "End: destroy");
	} // end destroy
}
