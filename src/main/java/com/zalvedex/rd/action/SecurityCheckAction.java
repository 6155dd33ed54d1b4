/*
 * Re-authenticates a logged-in user through the inherited login and, on success, stamps the
 * response with a grace-period cookie and marks the session as security-checked. It then forwards
 * to a password change, redirects to a URL saved in the session, or forwards home. The timeout
 * check comes first, so a fresh session never reaches login. Any exception is logged and rethrown
 * unchanged.
 */
package com.zalvedex.rd.action;

import com.zalvedex.profile.Profile;
import com.zalvedex.rd.RdConstants;
import com.zalvedex.rd.RdCookieBaker;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SecurityCheckAction extends LoginAction {

	/**
	 * Name of a servlet context init parameter; its value must parse as an int or the resulting
	 * exception is logged and rethrown.
	 */
	private static final String SECURITY_GRACE_PERIOD_DURATION_PARAM = "securityCheckGracePeriodDuration";
	
	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		try {
			// A new session means the previous one has timed out
			if (request.getSession().isNew()) {
				// getSession() creates a session when none exists, so a request that arrives
				// without one is sent to "timeout".
				return mapping.findForward("timeout");
			}
			Profile profile = login(request, form);
			if (profile == null) {
				ActionError error = new ActionError("loginForm.invalid");
				ActionErrors errors = new ActionErrors();
				errors.add(ActionErrors.GLOBAL_ERROR, error);
				saveErrors(request, errors);
				// Redisplays the input page with a global "loginForm.invalid" error.
				return mapping.getInputForward();
			}

			// Create a cookie indicating the login/security stamp
			Cookie securityCheckGraceStampCookie = RdCookieBaker.bakeSecurityCheckGraceStampCookie(Integer.parseInt(request.getSession().
					getServletContext().getInitParameter(SECURITY_GRACE_PERIOD_DURATION_PARAM)));
			// The cookie and session flag are set before the expiry check, so they are in place
			// even when the user is sent to change a password.
			response.addCookie(securityCheckGraceStampCookie);
			request.getSession().setAttribute(RdConstants.SESSION_SECURITY_CHECK, Boolean.TRUE);
			
			// Then check to see if password has expired
			if (profile.getPasswordExpired() != null
					&& profile.getPasswordExpired().booleanValue() == true) {
				return mapping.findForward("changePassword");
			}

			if (request.getSession().getAttribute("preRedirectRequestURL") != null) {
				response.sendRedirect((String) request.getSession()
						.getAttribute("preRedirectRequestURL"));
				// Returning null tells Struts the response is already committed by the redirect.
				return null;
			} else {
				return mapping.findForward("home");
			}
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute()", e);

			throw e;
		}
	}
}
