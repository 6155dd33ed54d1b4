/*
 * Sends a confirmation email to an address, passing that same address and a first name as template
 * parameters, and uses the caller's template id or a default. One EmailSenderClient is created per
 * call, initialized, given a single request map and destroyed in finally. An EmailException is
 * logged at WARNING and not rethrown.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TFHEmailCollectionEmail
{
    /**
     * Fallback template id for a null or blank emailTemplate; it has the same value as the default
     * in SendEcardTemplate but is a separate field, so changing one does not change the other.
     */
    public static int DEFAULT_CONFIRM_TEMPLATE_ID = 1584;
    
    public TFHEmailCollectionEmail()
    {

    }
    public static void sendConfirmationEmail(String emailTemplate, String email, String firstName)
    {
        EmailSenderClient senderClient = new EmailSenderClient();
        String template = "";
        
        try
        {
            
            senderClient.init();
            
            Map dataMap = new HashMap();
            
            // A non-blank id is sent untrimmed and unchecked, so " 1700" keeps its leading space;
            // null, "" and "  " all become "1584".
            if(emailTemplate != null && ! emailTemplate.trim().equals(""))
                template = emailTemplate;
            else
                template = String.valueOf(DEFAULT_CONFIRM_TEMPLATE_ID);
            
            dataMap.put("templateId", template);

            Map paramMap = new HashMap();
            // email serves both as a template parameter and as the only recipient.
            paramMap.put("email", email);
            paramMap.put("firstName",firstName);
            dataMap.put("parameters", paramMap);

            List recipientList = new ArrayList();
            recipientList.add(email);
            dataMap.put("recipients", recipientList);

            senderClient.sendMessage(dataMap);
        }
        catch (EmailException e)
        {
            LoggerImpl.log(LoggerImpl.WARNING, "TFHEmailCollectionEmail"
                                  , "sendConfirmationEmail()", "EmailException > " + e.getMessage());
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
                    LoggerImpl.log(LoggerImpl.WARNING, "TFHEmailCollectionEmail"
                                  , "sendConfirmationEmail()", "EmailException destroying email sender > " + e.getMessage());
                }
            }
        }
        
    }        

}
