package com.zalvedex.rdau.filter;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.rd.form.LeftNavPreferenceForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;

/**
 * For every new session this filter loads the left navigation preference groups
 * for the session locale and stores them in the session.
 */
public class GenricRequestValuesFilter implements Filter{

	/**
	 * Default constructor.
	 */
	public GenricRequestValuesFilter() {
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		// Do nothing
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {

		HttpServletRequest httpRequest = (HttpServletRequest)request;
		
		// getSession() creates the session if there is none, so every first request of a visitor
		// enters this branch once.
		if(httpRequest.getSession().isNew()) {
			Locale locale = (Locale) httpRequest.getSession().getAttribute(Globals.LOCALE_KEY);
			if (locale == null) {
				locale = httpRequest.getLocale();
			}
	    	// The locale comes from the Struts session key; in a new session it may be unset, and
	    	// the lookup then runs with the request locale.
	    	ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.rdau.ApplicationResources", locale);
			try {
				UserPreferenceFormTool upft = new UserPreferenceFormTool();
				LeftNavPreferenceForm emptyForm = new LeftNavPreferenceForm();
				// The bundle value must be numeric; a bad or missing key is rethrown below as a
				// ServletException.
				emptyForm.setSourceId(Integer.parseInt(bundle.getString("left.nav.preferences.source.id")));
				List groups = upft.loadFormForSource(null, emptyForm);
				httpRequest.getSession().setAttribute("localeLeftNavPreferences", groups);
			} catch (Throwable t){
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "doFilter()", t);
				// A failure stops the request here, and the chain is not invoked.
				throw new ServletException(t.getMessage(),t);
				
			}
		}

		// Runs for every request, whether the session is new or not.
		chain.doFilter(request, response);
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
		// Do nothing
	}
}
