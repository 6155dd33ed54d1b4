/*
 * Sends two sweepstakes emails through EmailSenderClient: a message from the profile owner to each
 * friend in a list, and a validation message to the profile owner. Each method opens its own
 * client with init, sends, and destroys the client in a finally block. Any EmailException is
 * logged as a warning instead of being thrown.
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

public class SpinToWinEmail {
	
	/**
	 * This field is public and not final, so each send uses whatever value it holds at that
	 * moment.
	 */
	public static int EMAIL_A_FRIEND_TEMPLATE_ID	    	= 1561;
	public static int VALIDATION_TEMPLATE_ID	    	 	= 1563;

    /**
     * Send "Email a Friend" email
     */
    public static void sendmEmailAFriendEmail(
    		ProfileBean billProfile,
    		ArrayList friendList,
    		String url)
    {
        EmailSenderClient emailClient = new EmailSenderClient();
        try {
            emailClient.init();
            Map msgBean = new HashMap();
            msgBean.put("templateId", String.valueOf(EMAIL_A_FRIEND_TEMPLATE_ID));
    		
            ProfileBean mailProfile;
    		// Sends one message per list element, holding the sender's first and last name, the
    		// friend's first name and the shared url. The first failed send ends the loop and
    		// leaves later friends without mail.
    		for (Iterator iter = friendList.iterator(); iter.hasNext();) {
    			mailProfile = (ProfileBean) iter.next();

    			Map parameters = new HashMap();
    			parameters.put("senderFirstName", billProfile.getFirstName());
    			parameters.put("senderLastName", billProfile.getLastName());
    			parameters.put("recipientName", mailProfile.getFirstName());
    			parameters.put("url", url);
    			Locale locale = new Locale("En", "Us");
    			msgBean.put("parameters", parameters);
    			List recipients = new ArrayList();
    			recipients.add(mailProfile.getEmail());
    			msgBean.put("recipients", recipients);
    			// msgBean is the same map on every pass. Its parameters and recipients entries
    			// were just replaced, so this call sees only the current friend.
    			emailClient.sendMessage(msgBean);
    		}
        }
        catch(EmailException e) {
        	LoggerImpl.log(LoggerImpl.WARNING, "SpinToWinEmail", "sendmEmailAFriendEmail()", "EmailException > " + e.getMessage());
        }
        finally {
            if (emailClient != null) {
                try {
                	emailClient.destroy();
                }
                catch(EmailException ee) {
                	LoggerImpl.log(LoggerImpl.WARNING, "SpinToWinEmail", "sendmEmailAFriendEmail()", "EmailException destroying email sender > " + ee.getMessage());
                }
            }
        }
    }
    
    /**
     * Send validation email
     */
    public static void sendValidationEmail(
    		ProfileBean billProfile,
    		String confirmUrl)
    {
        EmailSenderClient emailClient = new EmailSenderClient();
        try {
            emailClient.init();
            Map msgBean = new HashMap();
            // Only the first name and confirmUrl go to the template. The recipient is the
            // profile's own email, so a null billProfile throws NullPointerException, which is not
            // caught here.
            msgBean.put("templateId", String.valueOf(VALIDATION_TEMPLATE_ID));
            
            Map parameters = new HashMap();
            parameters.put("firstName", billProfile.getFirstName());
            parameters.put("confirmUrl", confirmUrl);
            msgBean.put("parameters", parameters);
            List recipients = new ArrayList();
            recipients.add(billProfile.getEmail());
            msgBean.put("recipients", recipients);
            emailClient.sendMessage(msgBean);
        }
        catch(EmailException e) {
        	LoggerImpl.log(LoggerImpl.WARNING, "SpinToWinEmail", "sendValidationEmail()", "EmailException > " + e.getMessage());
        }
        finally {
            if (emailClient != null) {
                try {
                	emailClient.destroy();
                }
                catch(EmailException ee) {
                	LoggerImpl.log(LoggerImpl.WARNING, "SpinToWinEmail", "sendValidationEmail()", "EmailException destroying email sender > " + ee.getMessage());
                }
            }
        }
    }
}
