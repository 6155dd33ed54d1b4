package com.zalvedex.rd.action.sweeps.registration;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.profile.security.LoginAuthenticatorException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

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
		ResourceBundle resources = ResourceBundle.getBundle("com.zalvedex.rd.ApplicationResources", (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE"));
		ArrayList errList = new ArrayList();
		
		ActionErrors errors = new ActionErrors();

		String username = request.getParameter("username");
		String password = request.getParameter("password");
		
		
		if (username == null || username.trim().equals("")) 		errList.add(resources.getString("loginForm.username.required"));
		if (password == null || password.trim().equals("")) 		errList.add(resources.getString("loginForm.password.required"));
	
		LoginAuthenticator loginAuthenticator = new LoginAuthenticator();
		int applicationId =  Integer.parseInt((String) request.getSession().getServletContext().getAttribute("ApplicationIdNumber"));
		Profile userProfile = null;
		try {
			userProfile = loginAuthenticator.login(username, password, request.getRemoteAddr(), applicationId);
			if (userProfile != null) {
				renewSession(request).setAttribute("sessionProfile", userProfile);
			} else {
				errList.add(resources.getString("loginForm.invalid"));
			}
			
		} catch (LoginAuthenticatorException e) {
			throw new Exception(e);			
		} 

		if (errList.size() > 0) {
			request.getSession().setAttribute("errorList", errList);
			return actionMapping.getInputForward();
		}
		return actionMapping.findForward("success");

	}

	private HttpSession renewSession(HttpServletRequest request) {
		HttpSession oldSession = request.getSession();
		Map attributes = new HashMap();
		Enumeration names = oldSession.getAttributeNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			attributes.put(name, oldSession.getAttribute(name));
		}
		oldSession.invalidate();
		HttpSession newSession = request.getSession(true);
		Iterator entries = attributes.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			newSession.setAttribute((String) entry.getKey(), entry.getValue());
		}
		return newSession;
	}

	

}
