/*
 * Sends an ecard to one recipient through EmailSenderClient, passing both people's names, the
 * message text and the host as template parameters under a fixed template id. It follows an init,
 * send, destroy sequence: an EmailException from init or sendMessage is only logged as a warning,
 * and destroy is attempted in finally with any failure there logged too. Nothing is returned, so
 * callers cannot tell whether the email was sent.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TFHHoliday3For1Email {
	public static int CONFIRM_TEMPLATE_ID = 1544;

	public static void sendEcard(String recipientEmail, String recipientFirstName, String recipientLastName, String senderFirstName, String senderLastName,
			String message, String host){
		EmailSenderClient emailClient = new EmailSenderClient();
		try{
			
			emailClient.init();

			Map attrs = new HashMap();
			
			
			attrs.put("templateId", String.valueOf(CONFIRM_TEMPLATE_ID));

			Map parameters = new HashMap();
			
			// HashMap accepts null values, so a missing name or message is passed on to the sender
			// as null rather than rejected here.
			parameters.put("recFirstName", recipientFirstName);
			parameters.put("recLastName", recipientLastName);
			parameters.put("senderFirstName", senderFirstName);
			parameters.put("senderLastName", senderLastName);
			parameters.put("message", message);
			parameters.put("host", host);
		
			
			attrs.put("parameters", parameters);

			List recipients = new ArrayList();
			recipients.add(recipientEmail);

			attrs.put("recipients", recipients);
			
			emailClient.sendMessage(attrs);
		} catch (EmailException ee) {
			LoggerImpl.log(LoggerImpl.WARNING, "TFHHoliday3For1Email", "sendEcard()", "EmailException > "+ee.getMessage());
		} finally {
			if (emailClient != null)
				try {
					emailClient.destroy();
				} catch (EmailException ee) {
					LoggerImpl.log(LoggerImpl.WARNING, "TFHHoliday3For1Email", "sendEcard()", "EmailException destroying email sender > "+ee.getMessage());
				}
		}
	}
}
