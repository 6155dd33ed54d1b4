/*
 * Sets a member's password to the one entered in the form, then tries to extend the password's
 * expiry, and if that succeeds marks the loaded profile's password as not expired. After the
 * session check, the form is cleared on every path, whether the update worked or threw.
 */
package com.zalvedex.rd.action.forgotpassword;

import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.rd.form.ForgotUsernamePasswordForm;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SubmitUpdatePassword extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
        throws Exception {
    	// This return happens before the try, so the form is not cleared on a timeout.
    	if(request.getSession().isNew()) {
    		return mapping.findForward("timeout");
    	}
    	ForgotUsernamePasswordForm fupForm = (ForgotUsernamePasswordForm) form;
    	try {
			LoginAuthenticator loginAuthenticator = new LoginAuthenticator();
			// A false result is logged and turned into an exception, which skips the expiry step.
			// The finally block still clears the form.
			if (!loginAuthenticator.updateNewPassword(fupForm.getUsername(), fupForm.getPassword())) {
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()",
						"Failed to update user " + fupForm.getUsername() + "'s password");
				throw new Exception("Failed to update user " + fupForm.getUsername() + "'s password");
			}
			// The third argument is null here, while ChallengeSubmitAction passes -1.
			if (loginAuthenticator.extendPasswordExpirationDate(fupForm.getUsername(), fupForm.getPassword(), null)) {
				// expiration extended, so mark the profile's password as not expired
				ProfileManager profileManager = new ProfileManager();
				profileManager.loadMemberProfile(fupForm.getUsername());
				profileManager.getProfile().setPasswordExpired(new Boolean(false));
			}
    	} finally {
    		// Runs on success and on failure alike, so the submitted password does not stay in the
    		// form.
    		fupForm.clear();
    	}
        return mapping.findForward("success");
    }
}
