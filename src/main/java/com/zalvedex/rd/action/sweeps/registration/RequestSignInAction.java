package com.zalvedex.rd.action.sweeps.registration;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.profile.security.LoginAuthenticatorException;

import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Signs in from raw request parameters, not from the form bean. Error messages go to the session
 * as "errorList".
 */
public class RequestSignInAction extends Action {

	/**
	 * Signs the user in and stores the profile in the session.
	 *
	 * @param actionMapping
	 *            the mapping used to select this instance
	 * @param actionForm
	 *            the form bean for this request
	 * @param request
	 *            the HTTP request
	 * @param response
	 *            the HTTP response
	 * @throws Exception
	 * 
	 * @return ActionForward instance describing where control should be forwarded
	 */
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The Struts locale must already be in the session, because ResourceBundle.getBundle
		// throws on a null locale.
		ResourceBundle resources = ResourceBundle.getBundle("com.zalvedex.rd.ApplicationResources", (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE"));
		ArrayList errList = new ArrayList();
		
		ActionErrors errors = new ActionErrors();

		String username = request.getParameter("username");
		String password = request.getParameter("password");
		
		
		// Blank fields only add messages. The login below still runs with the same values.
		if (username == null || username.trim().equals("")) 		errList.add(resources.getString("loginForm.username.required"));
		if (password == null || password.trim().equals("")) 		errList.add(resources.getString("loginForm.password.required"));
	
		LoginAuthenticator loginAuthenticator = new LoginAuthenticator();
		// The ApplicationIdNumber context attribute must be a numeric String, or parseInt throws.
		int applicationId =  Integer.parseInt((String) request.getSession().getServletContext().getAttribute("ApplicationIdNumber"));
		Profile userProfile = null;
		try {
			userProfile = loginAuthenticator.login(username, password, request.getRemoteAddr(), applicationId);
			// A null profile means the credentials were rejected. An authenticator exception is
			// rethrown instead of being shown as a form error.
			if (userProfile != null) {
				// a new session id for the signed-in member, so an id known before the login is worthless
				request.changeSessionId();
				request.getSession().setAttribute("sessionProfile", userProfile);
			} else {
				errList.add(resources.getString("loginForm.invalid"));
			}
			
		} catch (LoginAuthenticatorException e) {
			throw new Exception(e);			
		} 

		// Any message, including a failed login, sends the user back to the input page with the
		// list in the session.
		if (errList.size() > 0) {
			request.getSession().setAttribute("errorList", errList);
			return actionMapping.getInputForward();
		}
		return actionMapping.findForward("success");

	}

	

}
