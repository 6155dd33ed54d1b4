/*
 * Sends templated email through a message-service client. sendEmail attaches a template ID and a
 * parameter map to the caller's message bean, passes the bean to EmailSenderClient, and reports
 * success when a message ID comes back. main builds sample recipients and parameters, calls
 * sendEmail, and logs a failure as severe.
 */
package com.zalvedex.util.email;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.bean.EmailTemplateInfo;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.messageservice.client.bean.MessageTemplateBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class EmailUtils {

	public static final String EMAIL      = "email";
	public static final String FIRST_NAME = "firstname";
	public static final String LAST_NAME  = "lastname";
	
	/**
	 * Changes the caller's messageTemplate by replacing its template info. The method returns
	 * false, not an exception, when the client returns a null message ID.
	 */
	public boolean sendEmail(MessageTemplateBean messageTemplate, String emailTemplateId, Map params) throws EmailException {
		
		boolean success = false;
		EmailTemplateInfo templateInfo = new EmailTemplateInfo();
		templateInfo.setTemplateId(emailTemplateId);
		templateInfo.setParameters(params);
		messageTemplate.setEmailTemplateInfo(templateInfo);

		try {
			EmailSenderClient client = new EmailSenderClient();
			String jmsMessageId = client.sentMessage(messageTemplate);
			if (jmsMessageId != null) {
				success = true;
			}
		} catch (EmailException e1) {
			e1.printStackTrace();
			// The new exception carries only the message text; the caught exception's stack trace
			// is printed just before.
			throw new EmailException(e1.getMessage());
		}
		return success;
	}

    public static void main(String[] args){
        // Manual test: sends a sample message with template 1062
        EmailUtils emailUtil = new EmailUtils();
        ArrayList recips = new ArrayList();
        recips.add("recipient.one@mail.example");
        recips.add("recipient.two@mail.example");

        // Hashtable rejects null keys and values, so each parameter must be non-null.
        Map parameters = new Hashtable();
        parameters.put("reason", "test");
        parameters.put("account", "test");
        parameters.put("name", "test");
        parameters.put("email", "test");
        parameters.put("comments", "test");
        
        String templateId = "1062" ;
        
        MessageTemplateBean pMessageTemplate = new MessageTemplateBean();
        pMessageTemplate.setRecipients(recips);
        try {
            emailUtil.sendEmail(pMessageTemplate, templateId, parameters);
        } catch (EmailException e) {
            // A failure is logged at SEVERE level with the class and method names.
            LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.EmailUtils", "main(String[] args)", "EmailException > " + e.getMessage());
        }

    }
}
