/*
 * Handles the image-button actions of the vacation sweeps entry page. loginUser checks the form's
 * username and password against the application id held in the servlet context. On success it
 * changes the session id and stores the profile under "sessionProfile". On failure it saves a
 * global "loginForm.invalid" error instead. Both outcomes forward to "login_success". submitEntry
 * only forwards to "entry_success".
 */
package com.zalvedex.rd.action.sweeps.vacation;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.form.ProfileSweepsOfferForm;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.profile.security.LoginAuthenticatorException;
import com.zalvedex.struts.action.ImageButtonDispatchAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VacationSweepsEntryDispatchAction extends
		ImageButtonDispatchAction {

	public ActionForward loginUser(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) 
            throws Exception 
        {
            ProfileSweepsOfferForm profileForm = (ProfileSweepsOfferForm) form;
            String username = profileForm.getUsername();
            String password = profileForm.getPassword();

            LoginAuthenticator loginAuthenticator = new LoginAuthenticator();
            // "ApplicationIdNumber" must be a numeric String in the servlet context. If it is
            // missing or not a number, parseInt throws before any login is tried.
            int applicationId = Integer.parseInt((String)request.getSession().getServletContext().getAttribute("ApplicationIdNumber"));
            Profile userProfile = null;
            
            try {
                // The client's remote address is passed along with the credentials.
                userProfile = loginAuthenticator.login(username, password, request.getRemoteAddr(), applicationId);
                // A null profile means the credentials were rejected, and no session attribute is
                // set.
                if (userProfile != null) {
                	ProfileManager profileManager = new ProfileManager();
                    // Put the authenticated profile on the session.
                    request.changeSessionId();
                    request.getSession().setAttribute("sessionProfile", userProfile);
                } else {
                    ActionErrors errors = new ActionErrors();
                    errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("loginForm.invalid"));
                    // The errors are stored on the request, so the forwarded page can display
                    // them.
                    saveErrors(request, errors);
                }
            } catch (LoginAuthenticatorException e) {
                // Authenticator failures reach the caller as a plain Exception with the original
                // as its cause.
                throw new Exception(e);
            }
            // Success and failure share this forward, so the target page can tell them apart only
            // by the saved errors or the session profile.
            return mapping.findForward("login_success");
        }
	
	public ActionForward submitEntry(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) 
            throws Exception 
        {
           
            // The form is not read here.
            return mapping.findForward("entry_success");
        }
}
