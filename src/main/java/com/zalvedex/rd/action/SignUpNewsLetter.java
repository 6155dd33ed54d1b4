/*
 * Handles a newsletter sign-up form. It first checks that the email address is present and valid.
 * It then picks one of four PrivacyOptionUtils sign-up calls by comparing the form's user
 * preference with three source constants. The fourth call is the fallback for any other
 * preference. Three of the branches also send a confirmation email through EmailSenderClient after
 * a successful sign-up. The outcome is reported as an ActionMessage under "newsLetterMessage", and
 * the forward is chosen from the error flag.
 */
package com.zalvedex.rd.action;

import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.rd.RdConstants;
import com.zalvedex.rd.form.SignUpForm;
import com.zalvedex.rd.privacyoption.PrivacyOptionUtils;
import com.zalvedex.tools.form.validation.EmailValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 *   This class extends Action. It implements the Singup functionality
 */
public class SignUpNewsLetter extends Action {

    /**
     *  The error mapping
     *  
     */
    private final static String ACTION_NEWSLETTER_ERROR = "newsletterError";

    /**
     *  The execute method of the Action
     * 
     * @param mapping The <code>ActionMapping</code> used to select this instance.
     * @param form The optional <code>ActionForm</code> bean for this request (if any).
     * @param request The HTTP request we are processing.
     * @param response The HTTP response we are creating.
     * @return forward
     * @throws Exception  if an error occurs
     */

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	    HttpServletResponse response) throws Exception {
	// Starts as true, and only a successful sign-up clears it, so every validation failure or
	// failed sign-up leads to the newsletterError forward.
	boolean error = true;
	SignUpForm sForm = (SignUpForm) form;
	ActionMessages actionMessages = new ActionMessages();
	EmailValidator emailValidator = new EmailValidator();
	emailValidator.isValid(sForm.getEmailAddress());
	// Null and empty addresses are caught here first, so the isValid check in the next branch only
	// ever sees a non-empty address.
	if ((sForm.getEmailAddress() == null) || StringUtils.isEmpty(sForm.getEmailAddress())) {
	    actionMessages.add("newsLetterMessage", new ActionMessage("privacyOption.signup.email.required"));
	} else if (!emailValidator.isValid(sForm.getEmailAddress())) {
	    actionMessages.add("newsLetterMessage", new ActionMessage("privacyOption.signup.email.invalid"));
	} else {
	    // The preference is compared with the string form of each constant. A value that matches
	    // none of the three falls through to the RD Insider branch at the end.
	    if (sForm.getUserPreference().equals(String.valueOf(RdConstants.SOURCE_RDHUMOR_BOX))) {
		// RDHumor
		boolean success = false;
		// The boolean result decides both the message key and whether a confirmation email is
		// sent.
		success = PrivacyOptionUtils.signUpForRDHumor(sForm, request);
		if (success) {
		    actionMessages.add("newsLetterMessage", new ActionMessage(
			    "privacyOption.signup.email.rdhumor.signedup"));
		    // Send the confirmation email
		    Map attributes = new HashMap();
		    String templateId = RdConstants.RDHUMOR_CONFIRMATION_EMAIL_TEMPLATE;
		    // The email request is a map with three entries: "templateId", "recipients" (a
		    // one-element list holding the submitted address) and "parameters" (an empty map).
		    attributes.put("templateId", templateId);
		    List recipients = new ArrayList();
		    recipients.add(sForm.getEmailAddress());
		    attributes.put("recipients", recipients);
		    Map params = new HashMap();
		    attributes.put("parameters", params);
		    // A new client is created for each send, and init is called on it before sendMessage.
		    EmailSenderClient sender = new EmailSenderClient();
		    sender.init();
		    sender.sendMessage(attributes);
		    // This is cleared only after sendMessage returns. If sending throws, the exception
		    // leaves execute before saveMessages runs, so the signed-up message is never shown.
		    error = false;
		} else {
		    actionMessages.add("newsLetterMessage", new ActionMessage("privacyOption.signup.email.error"));
		}
	    } else if (sForm.getUserPreference().equals(String.valueOf(RdConstants.SOURCE_RDDIABETES_BOX))) {
		// RDDiabetes
		boolean success = false;
		success = PrivacyOptionUtils.signUpForRDDiabetes(sForm, request);
		if (success) {
		    actionMessages.add("newsLetterMessage", new ActionMessage(
			    "privacyOption.signup.email.rddiabetes.signedup"));
		    // Send the confirmation email
		    Map attributes = new HashMap();
		    String templateId = RdConstants.RDDIABETES_CONFIRMATION_EMAIL_TEMPLATE;
		    attributes.put("templateId", templateId);
		    List recipients = new ArrayList();
		    recipients.add(sForm.getEmailAddress());
		    attributes.put("recipients", recipients);
		    Map params = new HashMap();
		    attributes.put("parameters", params);
		    EmailSenderClient sender = new EmailSenderClient();
		    sender.init();
		    sender.sendMessage(attributes);
		    error = false;
		} else {
		    actionMessages.add("newsLetterMessage", new ActionMessage("privacyOption.signup.email.error"));
		}
	    } else if (sForm.getUserPreference().equals(String.valueOf(RdConstants.SOURCE_NEWHOMEOWNER_BOX))) {
		// NewHomeOwner
		boolean success = false;
		// Unlike the other three branches, a successful NewHomeOwner sign-up sends no confirmation
		// email.
		success = PrivacyOptionUtils.signUpForNewHomeOwner(sForm, request);
		if (success) {
		    actionMessages.add("newsLetterMessage", new ActionMessage(
			    "privacyOption.signup.email.newhomeowner.signedup"));
		    error = false;
		} else {
		    actionMessages.add("newsLetterMessage", new ActionMessage("privacyOption.signup.email.error"));
		}
	    } else {

		// This is the default branch, taken for any preference other than the three checked above.
		boolean success = false;
		success = PrivacyOptionUtils.signUpForRDInsider(sForm, request);
		if (success) {
		    actionMessages.add("newsLetterMessage", new ActionMessage(
			    "privacyOption.signup.email.rdinsider.signedup"));
		    // Send the confirmation email
		    Map attributes = new HashMap();
		    String templateId = RdConstants.RDINSIDER_CONFIRMATION_EMAIL_TEMPLATE;
		    attributes.put("templateId", templateId);
		    List recipients = new ArrayList();
		    recipients.add(sForm.getEmailAddress());
		    attributes.put("recipients", recipients);
		    Map params = new HashMap();
		    attributes.put("parameters", params);
		    EmailSenderClient sender = new EmailSenderClient();
		    sender.init();
		    sender.sendMessage(attributes);
		    error = false;
		} else {
		    actionMessages.add("newsLetterMessage", new ActionMessage("privacyOption.signup.email.error"));
		}
	    }
	}
	// Messages are saved on every path, so the page behind either forward can display them.
	saveMessages(request, actionMessages);
	if (error) {
	    return mapping.findForward(ACTION_NEWSLETTER_ERROR);
	} else {
	    return mapping.findForward("success");
	}
    }
}
