/*
 * A servlet filter that signs in a visitor whose session has no sessionProfile yet, before passing
 * each request on. It finds the member whose guid equals the auto-login cookie value and loads
 * that member's profile into the session. Failures are only logged, so the request continues
 * whether or not the visitor is signed in.
 */
package com.zalvedex.profile.security;

import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;

/**
 * Signs in the member of a valid auto-login cookie when the session holds no profile.
 */
public class AutoLoginFilter implements Filter {

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
		throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		// getSession creates a session when none exists, so every request through the filter gets
		// one.
		if (httpRequest.getSession().getAttribute("sessionProfile") == null) {
			autoLogMember(httpRequest, (HttpServletResponse) response);
		}
		chain.doFilter(request, response);
	}

	/**
	 * Puts the profile of the member whose guid the auto-login cookie holds in the session as
	 * "sessionProfile".
	 */
	protected void autoLogMember(HttpServletRequest request, HttpServletResponse response) {
		Cookie[] cookies = request.getCookies();
		if (cookies == null) {
			return;
		}
		for (int i = 0; i < cookies.length; i++) {
			// A cookie with an empty value, as logout sets, is skipped.
			if (CookieBaker.AUTO_LOGIN_COOKIE.equals(cookies[i].getName()) && cookies[i].getValue().length() > 0) {
				try {
					List ids = HibernateUtil.getSession().find("select m.memberId from Member m where m.guid = ?",
						cookies[i].getValue(), Hibernate.STRING);
					if (!ids.isEmpty()) {
						ProfileManager profileManager = new ProfileManager();
						// The query selects one column, so each row comes back as an Integer
						// member id.
						profileManager.loadMemberProfile(((Integer) ids.get(0)).intValue());
						request.getSession().setAttribute("sessionProfile", profileManager.getProfile());
					}
				} catch (HibernateException he) {
					LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "autoLogMember()", he);
				} catch (ProfileException pe) {
					LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "autoLogMember()", pe);
				}
				// Only the first non-empty auto-login cookie is tried. Finding no member, or
				// failing to look one up, ends the attempt.
				return;
			}
		}
	}
}
