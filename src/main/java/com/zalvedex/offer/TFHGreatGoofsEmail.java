/*
 * Sends one confirmation email through EmailSenderClient: the attribute map carries the template
 * id as a string, a parameters map holding only the host, and a one-address recipient list. An
 * EmailException from init or sendMessage is logged as a warning instead of thrown, and the
 * finally block attempts destroy whether or not the send went through, logging a failure there as
 * well.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TFHGreatGoofsEmail {
	/**
	 * Public and not final, so any caller can change the template used by later sends.
	 */
	public static int CONFIRM_TEMPLATE_ID = 1547;

	public static void sendConfirmationEmail(String email, String host){
		EmailSenderClient emailClient = new EmailSenderClient();
		try{
			
			emailClient.init();

			Map attrs = new HashMap();
			
			
			attrs.put("templateId", String.valueOf(CONFIRM_TEMPLATE_ID));

			Map parameters = new HashMap();
			parameters.put("host", host);
	
			
			attrs.put("parameters", parameters);

			List recipients = new ArrayList();
			recipients.add(email);

			attrs.put("recipients", recipients);
			
			emailClient.sendMessage(attrs);
		} catch (EmailException ee) {
			LoggerImpl.log(LoggerImpl.WARNING, "TFHGreatGoofsEmail", "sendEcard()", "EmailException > "+ee.getMessage());
		} finally {
			if (emailClient != null)
				try {
					// Runs even when init failed, so destroy must cope with a client that was
					// never fully set up.
					emailClient.destroy();
				} catch (EmailException ee) {
					LoggerImpl.log(LoggerImpl.WARNING, "TFHGreatGoofsEmail", "sendEcard()", "EmailException destroying email sender > "+ee.getMessage());
				}
		}
	}
}
