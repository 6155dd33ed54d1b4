/*
 * Sends three kinds of sweepstakes email through an EmailSenderClient: one message per friend in a
 * list, an entry-code message and a validation message to a single address. Each method creates
 * its own client, calls init before any send and calls destroy in a finally block, so a client
 * lives for one call only. Each message is a Map holding the template id as a decimal string, a
 * parameters map of named fields for the template, and a recipients list. Failures in sending or
 * shutdown are logged as warnings and never reach the caller.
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

public class JulyDailySweepsMail {
	
	/**
	 * These fields are public, static and not final, so each send reads the current value; code
	 * that reassigns a field changes the template for every later call. This field holds the same
	 * value as SpinToWinEmail's field of the same name.
	 */
	public static int EMAIL_A_FRIEND_TEMPLATE_ID	    	= 1561;
	public static int VALIDATION_TEMPLATE_ID	    	 	= 1866;
	public static int ENTRY_CODE_TEMPLATE_ID	    	 	= 1865;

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
            // The template id is set once here. The loop below replaces the parameters and
            // recipients entries before each send, so each sendMessage call sees only the current
            // friend's entries.
            Map msgBean = new HashMap();
            msgBean.put("templateId", String.valueOf(EMAIL_A_FRIEND_TEMPLATE_ID));
    		
            ProfileBean mailProfile;
    		// Each element must be a ProfileBean, or the cast throws ClassCastException. An empty
    		// list sends nothing but still opens and closes the client. An EmailException on one
    		// friend ends the loop, so later friends get no mail.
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
    			emailClient.sendMessage(msgBean);
    		}
        }
        catch(EmailException e) {
        	// Only EmailException is caught. A null billProfile or friendList throws
        	// NullPointerException to the caller after the finally block has destroyed the client.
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
     * Send entry code email
     */
    public static void sendEntryCodeEmail(
    		String bill_first_name,
    		String bill_last_name,
    		String bill_email,
    		String claimCode,
    		String confirmUrl)
    {
        EmailSenderClient emailClient = new EmailSenderClient();
        try {
            emailClient.init();
            Map msgBean = new HashMap();
            // Parameter values are stored as given. A null argument becomes a null entry in the
            // map rather than an error at this point.
            msgBean.put("templateId", String.valueOf(ENTRY_CODE_TEMPLATE_ID));
            
            Map parameters = new HashMap();
            parameters.put("bill_first_name", bill_first_name);
            parameters.put("bill_last_name", bill_last_name);
            parameters.put("claim_code", claimCode);
            parameters.put("confirmUrl", confirmUrl);
            msgBean.put("parameters", parameters);
            List recipients = new ArrayList();
            recipients.add(bill_email);
            msgBean.put("recipients", recipients);
            emailClient.sendMessage(msgBean);
        }
        catch(EmailException e) {
        	LoggerImpl.log(LoggerImpl.WARNING, "JulyDailySweepsMail", "sendEntryCodeEmail()", "EmailException > " + e.getMessage());
        }
        finally {
            if (emailClient != null) {
                try {
                	emailClient.destroy();
                }
                catch(EmailException ee) {
                	LoggerImpl.log(LoggerImpl.WARNING, "JulyDailySweepsMail", "sendEntryCodeEmail()", "EmailException destroying email sender > " + ee.getMessage());
                }
            }
        }
    }

    /**
     * Send validation email
     */
    public static void sendValidationEmail(
    		String bill_first_name,
    		String bill_last_name,
    		String bill_email,
    		String confirmUrl)
    {
        // Follows the same steps as sendEntryCodeEmail, using VALIDATION_TEMPLATE_ID and no
        // claim_code entry. It sends exactly one message, to bill_email.
        EmailSenderClient emailClient = new EmailSenderClient();
        try {
            emailClient.init();
            Map msgBean = new HashMap();
            msgBean.put("templateId", String.valueOf(VALIDATION_TEMPLATE_ID));
            
            Map parameters = new HashMap();
            parameters.put("bill_first_name", bill_first_name);
            parameters.put("bill_last_name", bill_last_name);
            parameters.put("confirmUrl", confirmUrl);
            msgBean.put("parameters", parameters);
            List recipients = new ArrayList();
            recipients.add(bill_email);
            msgBean.put("recipients", recipients);
            emailClient.sendMessage(msgBean);
        }
        catch(EmailException e) {
        	LoggerImpl.log(LoggerImpl.WARNING, "JulyDailySweepsMail", "sendValidationEmail()", "EmailException > " + e.getMessage());
        }
        finally {
            if (emailClient != null) {
                try {
                	emailClient.destroy();
                }
                catch(EmailException ee) {
                	LoggerImpl.log(LoggerImpl.WARNING, "JulyDailySweepsMail", "sendValidationEmail()", "EmailException destroying email sender > " + ee.getMessage());
                }
            }
        }
    }
}
