/*
 * Sends an e-card with recipient and sender names, a message and a url, using the caller's
 * template id or a default when none is given. A new EmailSenderClient is initialized, given one
 * request map with templateId, parameters and a single recipient, and destroyed in finally. An
 * EmailException is logged at WARNING and not rethrown.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendEcardTemplate {

    /**
     * Fallback template id, used when emailTemplate is null or only whitespace; it is public and
     * not final.
     */
    public static int DEFAULT_CONFIRM_TEMPLATE_ID = 1584;
    
    public SendEcardTemplate() {
        
    }
    
    /**
     * recipientEmail is the only recipient; the names, message and url are passed as template
     * parameters without any checks.
     */
    public static void sendEcard(String emailTemplate, String recipientEmail, String recipientFirstName,  String recipientLastName, String senderFirstName, String senderLastName, String message, String url)
    {
        EmailSenderClient senderClient = new EmailSenderClient();
        String emailTemplateId = "";
        
        try
        {
            senderClient.init();
               
            Map dataMap = new HashMap();

            // Only null, and text that is empty after trim, count as missing. The untrimmed value
            // is sent, so " 1600 " goes out with its spaces, a non-numeric "abc" is passed on as
            // it is, and "   " falls back to "1584".
            if(emailTemplate != null && ! emailTemplate.trim().equals(""))
                emailTemplateId = emailTemplate;
            else
                emailTemplateId = String.valueOf(DEFAULT_CONFIRM_TEMPLATE_ID);
           
            dataMap.put("templateId", emailTemplateId);

                
            Map paramMap = new HashMap();
            paramMap.put("recFirstName", recipientFirstName);
            paramMap.put("recLastName", recipientLastName);
            paramMap.put("senderFirstName", senderFirstName);
            paramMap.put("senderLastName", senderLastName);
            paramMap.put("message", message);
            paramMap.put("url", url);

            dataMap.put("parameters", paramMap);

            List recipientList = new ArrayList();
            recipientList.add(recipientEmail);
            dataMap.put("recipients", recipientList);

            senderClient.sendMessage(dataMap);
        }
        catch (EmailException e)
        {
            LoggerImpl.log(LoggerImpl.WARNING, "SendEcardTemplate"
                                    , "sendEcard()", "EmailException > " + e.getMessage());
        }
        finally
        {
            if (senderClient != null)
            {
                try
                {
                    senderClient.destroy();
                }
                catch(EmailException e)
                {
                    LoggerImpl.log(LoggerImpl.WARNING, "SendEcardTemplate"
                                    , "sendEcard()", "EmailException destroying email sender > " + e.getMessage());
                }
            }
        }
    }          
}
