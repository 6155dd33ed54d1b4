/*
 * Sends an address confirmation message to the e-mail address of the profile stored in the
 * session. It looks up that profile's Email record, then asks the sender client to send a fixed
 * template to that single address, with the address and the record's epid as template parameters.
 * A ProfileException is logged and leads to "failure"; any other exception propagates. The sender
 * client is destroyed in the finally block on every path, including before init has run.
 */
package com.zalvedex.rd.action;

import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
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
 * SendAddressConfirmationEmail sends Address Confirmation Email to the logged in user
 */
public class SendAddressConfirmationEmail extends Action {
	
	/**
	 * Constant for sender's email template ID
	 */
	private static final String EMAIL_ADDRESS_CONFIRMATION_EMAIL_TEMPLATE = "1238";

	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		EmailSenderClient sender = new EmailSenderClient();
		try{
			ProfileManager profileManager = new ProfileManager();
			// Reads the profile from the "sessionProfile" session attribute; no null check is made
			// here.
			Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");
			Email email = profileManager.getEmail(profile);
			// init runs only after the e-mail lookup succeeds, so a ProfileException skips it.
			sender.init();
			Map attributes = new HashMap();
			List recipients = new ArrayList();
			recipients.add(email.getEmailAddress());
			HashMap params = new HashMap();
			params.put("email",email.getEmailAddress());
			// Both confirmation parameters carry the same epid value.
			params.put("confirmationNo1",email.getEpid());
			params.put("confirmationNo2",email.getEpid());
			// The message request is the templateId, parameters and recipients entries of this
			// map.
			attributes.put("templateId",EMAIL_ADDRESS_CONFIRMATION_EMAIL_TEMPLATE);
			attributes.put("parameters",params);
			attributes.put("recipients", recipients);
			sender.sendMessage(attributes);
		}
		catch(ProfileException pex){
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "Cannot send email address confirmation email", pex);
			return mapping.findForward("failure");
		}
		finally{
			// Runs on success, on the ProfileException path and when any other exception escapes.
			sender.destroy();
		}
		return mapping.findForward("success");
	}

}
