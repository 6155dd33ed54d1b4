/*
 * Sends one templated message to a single address, filling the template with a first name and a
 * url. The client is created per call, initialised before sending and destroyed in a finally
 * block. An EmailException from either step is logged as a warning and never thrown to the caller.
 */
package com.zalvedex.sweeps.email;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZippidyEmail {

    /**
     * Send validation email
     */
    public static void sendValidationEmail(String firstName, String url, String email, int templateId)
    {
        EmailSenderClient emailClient = new EmailSenderClient();
        try {
            emailClient.init();
            Map msgBean = new HashMap();
            msgBean.put("templateId", String.valueOf(templateId));
            
            Map parameters = new HashMap();
            // The keys are firstName and url, unlike the confirmUrl key the other validation
            // senders use. A null argument is stored as a null value.
            parameters.put("firstName", firstName);
            parameters.put("url", url);
            msgBean.put("parameters", parameters);
            List recipients = new ArrayList();
            recipients.add(email);
            msgBean.put("recipients", recipients);
            emailClient.sendMessage(msgBean);
        }
        catch(EmailException e) {
        	LoggerImpl.log(LoggerImpl.WARNING, "ZippidyEmail", "sendValidationEmail()", "EmailException > " + e.getMessage());
        }
        finally {
            if (emailClient != null) {
                try {
                	emailClient.destroy();
                }
                catch(EmailException ee) {
                	LoggerImpl.log(LoggerImpl.WARNING, "ZippidyEmail", "sendValidationEmail()", "EmailException destroying email sender > " + ee.getMessage());
                }
            }
        }
    }
}
