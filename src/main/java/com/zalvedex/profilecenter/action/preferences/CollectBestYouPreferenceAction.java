/*
 * Extends single-preference collection by first emailing the user a subscription message built
 * from a template, then handing the same request to the parent action to save the preference. The
 * template id comes from the session when set there, else a default. Email failures are logged
 * without stopping the save.
 */
package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.profilecenter.ProfileCenterConstants;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Sends the subscribe email and then saves the single preference submitted by the user.
 */
public class CollectBestYouPreferenceAction extends CollectSinglePreferenceAction {

	/**
	 * Default template for the two-argument sendSubscribeEmail; execute's own fallback is the
	 * literal 1969, so changing this field does not change execute.
	 */
	public static int VALIDATION_TEMPLATE_ID = 1969;
	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		// getSession(true) creates a session if none exists; a session created here still reports
		// isNew, so the timeout check below then returns the timeout forward.
		HttpSession session = request.getSession(true);
		int templateId;
		// The value passes through toString and parseInt, so it may be stored as a string or a
		// number. A non-numeric value throws NumberFormatException here, outside the try, so the
		// catch below does not log it.
		if ( session.getAttribute("VALIDATION_TEMPLATE_ID") != null ) {
			templateId=Integer.parseInt(session.getAttribute("VALIDATION_TEMPLATE_ID").toString());
		}
		else{
			templateId = 1969;
		}
		
		
		try {
            // check if the session has expired
            if (request.getSession().isNew()) {
                return mapping.findForward(ProfileCenterConstants.ACTION_TIMEOUT);
            }


            ProfileCenterCollectionForm pccForm = (ProfileCenterCollectionForm) form;

            // send email
            sendSubscribeEmail(pccForm.getFirstname(), pccForm.getEmailAddress(), templateId);



            // The email is sent before the parent saves the preference, so it goes out even if the
            // save then fails.
            return super.execute(mapping, form, request,response);
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}


	/**
	 * Sends the subscribe email template
	 * @param first_name first name
	 * @param email email address
	 */
	public static void sendSubscribeEmail(String first_name, String email) {
		sendSubscribeEmail(first_name, email, VALIDATION_TEMPLATE_ID);
	}

	private static void sendSubscribeEmail(String first_name, String email, int templateId) {
		EmailSenderClient sender = new EmailSenderClient();
		// An EmailException from init or send is logged as a warning and swallowed, so callers
		// never see an email failure; destroy still runs in finally.
		try {
			sender.init();
			Map attributes = new HashMap();
			attributes.put("templateId", String.valueOf(templateId));
			// add parameters
			Map params = new HashMap();
			params.put("first_name", first_name);
			params.put("email", email);
			attributes.put("parameters", params);
			// add recipient
			List recipients = new ArrayList();
			recipients.add(email);
			attributes.put("recipients", recipients);
			sender.sendMessage(attributes);
		} catch (EmailException ee) {
			LoggerImpl.log(LoggerImpl.WARNING, "CollectBestYouPreferenceAction" , "sendSubscribeEmail()","EmailException > " +ee.getMessage());
		} finally {
			if (sender != null) {
				try {
					sender.destroy();
				} catch (EmailException ee) {
					LoggerImpl.log(LoggerImpl.WARNING, "CollectBestYouPreferenceAction" , "sendSubscribeEmail()","EmailException destroying email sender > " +ee.getMessage());
				}
			}
		}

	}

}
