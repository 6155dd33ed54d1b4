/*
 * Turns off automatic renewal of the session member's bundle named by the bundleId request
 * parameter, then sends a confirmation email. Unlike the auto-renew action, it does no lookup,
 * already-off or expiry check before calling the order handler.
 */
package com.zalvedex.profile.action;

import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.business.MemberContentOrderHandler;
import com.zalvedex.profile.dao.AddressManager;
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
 * Cancel current subscription, so stop it from renewing.
 * If successful, sends an email.
 */
public class SubscriptionCancelAction extends Action
{
    //email id for TFH subscription cancellation.
    private static final int TFH_SUBSCRIPTION_CANCELLATION_EMAIL_ID = 1378;

    @Override
    public ActionForward execute
            (ActionMapping mapping,
			 ActionForm form,
			 HttpServletRequest request,
			 HttpServletResponse response)
            throws Exception
    {
        try {
            Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
            // A missing or non-numeric bundleId throws NumberFormatException before anything
            // changes; it is logged and rethrown below.
            int bundleId = Integer.parseInt(request.getParameter("bundleId"));
        
            MemberContentOrderHandler.changeAutoRenewSubscription(profile.getMember(), bundleId, false);
			// Reached only after the handler call returns normally, so no email goes out when the
			// change fails.
			emailConfirmation(profile);
            return mapping.findForward("success");
        }
        catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }

	/**
	 * Mails the template to the profile's address, using the first name from the member's current
	 * address of type 5; failures, including a null address, are only logged, so the cancellation
	 * still forwards to success.
	 */
	protected void emailConfirmation(Profile profile)
	{
		try {
			EmailSenderClient sender = new EmailSenderClient();
			sender.init();
			Address address = (new AddressManager()).getCurrentAddressByType(profile.getMember(), 5);
			List recipients = new ArrayList();
			recipients.add(profile.getEmailAddress());
			Map params = new HashMap();
			params.put("member_name", address.getFirstName());
			Map attributes = new HashMap();
			attributes.put("templateId", new Integer(TFH_SUBSCRIPTION_CANCELLATION_EMAIL_ID));
			attributes.put("parameters", params);
			attributes.put("recipients", recipients);
			sender.sendMessage(attributes);
		}
		catch (Exception e) {
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), 
					"Failed to send email confirmation to " + profile.getEmailAddress(), e);
		}
	}
}
