package com.zalvedex.rd.action.profile;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class will send the profile confirmation email
 * Then it will forward to the success page, passing
 * on the source parameter.  
 */
public class SendProfileConfirmationEmailAction extends Action {
	/**
	 * Parameter name for landing page codes
	 */
	private static final String PARAMETER_SOURCE = "source";

	/**
	 * This will send the email and forward to main redirect
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		// Any failure to send the mail is only logged, and the redirect below still happens.
		try {
			Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
			emailConfirmation(profile);
		}
		catch (Exception e) {
			// ignore the exception, log it and continue
			LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "execute()", e);
		}
		
		String source = request.getParameter(PARAMETER_SOURCE);
		ActionForward forward = mapping.findForward("success");
		ActionForward newForward = new ActionForward();
		// Example: path "/done.do", mapping parameter "src" and source "abc" give
		// "/done.do?src=abc". A missing source is appended as "null".
		newForward.setPath(forward.getPath()+"?"+mapping.getParameter()+"="+source);
		// Redirect and context settings are copied from the configured forward, so only the path
		// differs.
		newForward.setRedirect(forward.getRedirect());
		newForward.setContextRelative(forward.getContextRelative());
		return newForward;
	}

	/**
	 * This method sends the confirmation email
	 * @param profile
	 * @throws EmailException
	 */
	protected void emailConfirmation(Profile profile) throws EmailException, ProfileException {
		ProfileManager profileManager = new ProfileManager();
		Email email = profileManager.getEmail(profile);
		
		// A missing or blank email address means no mail is sent and no error is raised.
		if(email != null && email.getEmailAddress() != null && email.getEmailAddress().trim().length() != 0) {
			// get address for first name
			Address address = profileManager.getAddress(profile, 5);
			String firstName = null;
			if(address != null && address.getFirstName() != null) {
				firstName = address.getFirstName();
			} else {
				// The fallback is lowercase "friend", unlike the "Friend" used in the registration
				// mail.
				firstName = "friend";
			}

				// send profile update email
			EmailSenderClient sender = new EmailSenderClient();
			sender.init();
			HashMap attributes = new HashMap();
			ArrayList recipients = new ArrayList();
			recipients.add(email.getEmailAddress());
			attributes.put("templateId", RdProfileActionResources.RD_PROFILE_PROPERTIES.getString("email.template.profile.update"));
			HashMap params = new HashMap();
			params.put("firstname", firstName);
			attributes.put("parameters", params);
			attributes.put("recipients", recipients);
			sender.sendMessage(attributes);
		}
		else {
			return ;
		}
	}

}
