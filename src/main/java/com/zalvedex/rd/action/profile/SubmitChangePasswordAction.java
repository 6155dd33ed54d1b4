/*
 * Changes a logged-in member's password. It takes the member name from the session profile, writes
 * the new password through LoginAuthenticator, and extends the expiration date when the profile is
 * flagged as expired. It then sends a best-effort confirmation email and either redirects once to
 * a stored pre-redirect URL or forwards to success. Any other failure is logged as severe and
 * rethrown.
 */
package com.zalvedex.rd.action.profile;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.rd.form.profile.ChangePasswordForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is the Struts action class for changing
 * password.  It will check the supplied info and if
 * valid, will update the profile
 */
public class SubmitChangePasswordAction extends Action {

	/**
	 * This method will
	 * call the business object to authenticate the member credentials
	 * and update the profile
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
        
        try {
      		// A session created by this request has no profile, so it forwards to timeout before
      		// the profile is read.
      		if (request.getSession().isNew()){
				return mapping.findForward("timeout");
			}
			//get the profile
			Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");
			ChangePasswordForm changePasswordForm = (ChangePasswordForm)form;
    
			// The "sessionProfile" attribute and its member must be present; the member name is
			// the key used for the password update.
			String username = profile.getMember().getMemberName();   
			// Update the new password to Authentication
			String newPassword = changePasswordForm.getNewPassword();
			LoginAuthenticator loginAuthenticator = new LoginAuthenticator();
			// A false result is turned into an exception, so the outer catch logs it and the
			// action never reports success.
			if(!loginAuthenticator.updateNewPassword(username, newPassword)) {
				throw new Exception("Failed to find or update user "
					+ username 
					+ "'s password");
			}
			// if we need to extend password, update the date
			if(profile.getPasswordExpired() !=null && profile.getPasswordExpired()) {
				// The expired flag is cleared only when the extension call reports success;
				// otherwise the profile keeps the flag.
				if(loginAuthenticator.extendPasswordExpirationDate(username, newPassword, null)) {
					// remove the flag
					profile.setPasswordExpired(new Boolean(false));
				}
			}	
            
			// Email failures are logged as warnings only, so a changed password is never reported
			// as failed because of the email.
			try {			
				// send email confirmation
				emailConfirmation(profile);
			}
			catch(Exception e) {
				LoggerImpl.log(
					LoggerImpl.WARNING,
					getClass().getName(),
					"Failed to send confirmation email",
					e);
			}			
            //check and do redirect
            String redirectUrl 
                = (String)request.getSession().getAttribute
                ("preRedirectRequestURL");
            // A missing or blank URL falls through to the mapped success forward.
            if (redirectUrl != null && redirectUrl.trim().length() > 0) {                
                // The URL is removed before redirecting, so it is used for only one redirect.
                request.getSession().removeAttribute("preRedirectRequestURL");                
                ActionForward newForward = new ActionForward();
                newForward.setPath(redirectUrl);                
                // The stored path is used as given for a client-side redirect.
                newForward.setRedirect(true);                
                return newForward;
            } else {
                return mapping.findForward("success");
            }           
        }
        catch (Exception e) {
            // Everything except the email step ends up here, is logged as severe with its stack
            // trace, and is rethrown to Struts.
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            throw e;
        }
	}

	/**
	 * This method will send the confirmation email
	 * @param profile
	 */
	protected void emailConfirmation(Profile profile) throws EmailException, ProfileException { 
		ProfileManager profileManager = new ProfileManager();
		Email email = profileManager.getEmail(profile);
	
		// "friend" is used only when there is no address; an address whose first name is null
		// passes that null into the parameters.
		String firstName = "friend";
		Address address = profileManager.getAddress(profile, 5);
		if(address != null) {
			firstName = address.getFirstName();
		}
		EmailSenderClient sender = new EmailSenderClient();
		sender.init();
		Map attributes = new HashMap();
		Map params = new HashMap();

		List recipients = new ArrayList();
		recipients.add(email.getEmailAddress());		
		params.put("firstname", firstName);
			
		// The template id is a literal in this method, while the other actions read theirs from
		// the properties file.
		attributes.put("templateId","1061");
		attributes.put("parameters", params);
		attributes.put("recipients", recipients);
		// Exceptions from init or sendMessage propagate to the caller, where execute catches them
		// and logs a warning.
		sender.sendMessage(attributes);    
	}
    
}
