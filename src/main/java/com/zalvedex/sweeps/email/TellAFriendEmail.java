/*
 * Sends one message per friend in a list under a template chosen by the caller, with the sender's
 * name and email, the friend's first name and a shared url. The client is initialised once and
 * destroyed in a finally block. An EmailException from init or any send is logged as a warning and
 * ends the loop.
 */
package com.zalvedex.sweeps.email;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TellAFriendEmail {

    /**
     * Send "Email a Friend" email
     */
    public static void sendTellAFriendEmail(
    		int templateId,
    		ProfileBean billProfile,
    		ArrayList friendList,
    		String url)
    {
        EmailSenderClient emailClient = new EmailSenderClient();
        try {
            emailClient.init();
            Map msgBean = new HashMap();
            msgBean.put("templateId", String.valueOf(templateId));
    		
            ProfileBean mailProfile;
    		// Elements must be ProfileBean, and an empty list sends nothing. The template id set
    		// above stays in msgBean, while parameters and recipients are overwritten on each
    		// pass.
    		for (Iterator iter = friendList.iterator(); iter.hasNext();) {
    			mailProfile = (ProfileBean) iter.next();

    			Map parameters = new HashMap();
    			parameters.put("senderFirstName", billProfile.getFirstName());
    			parameters.put("senderLastName", billProfile.getLastName());
    			parameters.put("senderEmail", billProfile.getEmail());
    			parameters.put("recipientName", mailProfile.getFirstName());
    			parameters.put("url", url);
    			Locale locale = new Locale("En", "Us");
    			msgBean.put("parameters", parameters);
    			List recipients = new ArrayList();
    			recipients.add(mailProfile.getEmail());
    			msgBean.put("recipients", recipients);
    			emailClient.sendMessage(msgBean);
    		}
        }
        catch(EmailException e) {
        	// The method returns void, so the caller gets no signal that some or all messages
        	// failed; the failure is only logged.
        	LoggerImpl.log(LoggerImpl.WARNING, "TellAFriendEmail", "sendTellAFriendEmail()", "EmailException > " + e.getMessage());
        }
        finally {
            if (emailClient != null) {
                try {
                	emailClient.destroy();
                }
                catch(EmailException ee) {
                	LoggerImpl.log(LoggerImpl.WARNING, "TellAFriendEmail", "sendTellAFriendEmail()", "EmailException destroying email sender > " + ee.getMessage());
                }
            }
        }
    }
}
