/*
 * Sends one e-card email using the fixed template id. Recipient and sender names, a message and a
 * host value go into a parameters map, and the single recipient address goes into a recipients
 * list; both are placed in an attributes map that is passed to sendMessage. The client is
 * destroyed in finally, and an EmailException from sending or destroying is only logged as a
 * warning, so the caller gets no signal of failure.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EDWRRMothersDayEmail {

	public static int CONFIRM_TEMPLATE_ID = 1581;

	public EDWRRMothersDayEmail() {

	}

	public static void sendEcard(String recipientEmail, 
			String recipientFirstName, 
			String recipientLastName, 
			String senderFirstName, 
			String senderLastName, 
			String message, 
			String url) {

		EmailSenderClient emailSender = new EmailSenderClient();

		try {
			emailSender.init();
			Map attributes = new HashMap();
			attributes.put("templateId", 
					String.valueOf(CONFIRM_TEMPLATE_ID));

			Map parameters = new HashMap();
			parameters.put("recFirstName", recipientFirstName);
			parameters.put("recLastName", recipientLastName);
			parameters.put("senderFirstName", senderFirstName);
			parameters.put("senderLastName", senderLastName);
			parameters.put("message", message);
			// The url argument is carried under the parameter key "host", not "url".
			parameters.put("host", url);
			attributes.put("parameters", parameters);

			List to = new ArrayList();
			to.add(recipientEmail);
			attributes.put("recipients", to);

			
			emailSender.sendMessage(attributes);
		} catch (EmailException ee) {
		    LoggerImpl.log(LoggerImpl.WARNING,"EDWRRMothersDayEmail", "sendEcard()", "EmailException > " + ee.getMessage());
		} finally {
			try {
				if (emailSender != null)
					emailSender.destroy();
			} catch (EmailException ee) {
			    LoggerImpl.log(LoggerImpl.WARNING,"EDWRRMothersDayEmail", "sendEcard()", "EmailException destroying email sender > " + ee.getMessage());
			}
		} 

	}

}
