/*
 * Builds receipt emails that carry the buyer's name, email and postal address, an order id and
 * today's date, and sends one copy per profile in a list under a template chosen by the caller.
 * The client is opened once per call and destroyed in a finally block. An EmailException during
 * init or any send is logged as a warning and stops further sends.
 */
package com.zalvedex.sweeps.email;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReceiptEmail {

    /**
     * Send receipt email
     */
    public static void sendReceiptMail(
    		int templateId,
    		ProfileBean billProfile,
    		ArrayList friendList,
    		String url,
    		String orderId)
    {

        EmailSenderClient emailClient = new EmailSenderClient();
        try {
			// Stays null if date formatting fails, in which case every message carries a null
			// createDate.
			String orderDate = null;
			
            emailClient.init();
			
			try {
				Date formatDate = new Date();
				// The pattern gives the full month name, then the day without padding, then the
				// four-digit year. The month name follows the JVM's default locale, because no
				// Locale is passed.
				Format dateFormat = new SimpleDateFormat("MMMM d, yyyy");
				orderDate = dateFormat.format(formatDate);			
				System.out.println(orderDate);
			}
			catch(Exception ex) {
				System.out.print("Error with date " + ex);
			}
		
            Map msgBean = new HashMap();
            msgBean.put("templateId", String.valueOf(templateId));
    		
            ProfileBean mailProfile;
    		// Every field except recipientName comes from billProfile and is the same in each
    		// message. Only recipientName and the recipient address change per element, and each
    		// element must be a ProfileBean.
    		for (Iterator iter = friendList.iterator(); iter.hasNext();) {
    			mailProfile = (ProfileBean) iter.next();

    			Map parameters = new HashMap();
    			parameters.put("senderFirstName", billProfile.getFirstName());
    			parameters.put("senderLastName", billProfile.getLastName());
    			parameters.put("senderEmail", billProfile.getEmail());
    			parameters.put("addr1", billProfile.getAddress1());
    			parameters.put("addr2", billProfile.getAddress2());
    			parameters.put("city", billProfile.getCity());
    			parameters.put("state", billProfile.getState());
    			parameters.put("zip", billProfile.getPostalCode());
    			parameters.put("orderId", orderId);
    			parameters.put("createDate", orderDate);
    			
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
        	LoggerImpl.log(LoggerImpl.WARNING, "ReceiptEmail", "sendReceiptMail()", "EmailException > " + e.getMessage());
        }
        finally {
            if (emailClient != null) {
                try {
                	emailClient.destroy();
                }
                catch(EmailException ee) {
                	LoggerImpl.log(LoggerImpl.WARNING, "ReceiptEmail", "sendReceiptMail()", "EmailException destroying email sender > " + ee.getMessage());
                }
            }
        }
    }
}
