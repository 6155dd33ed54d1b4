/*
 * Sends an e-card built from recipient and sender names and a message, using whatever template id
 * the caller passes, with no check on it. Each call creates one EmailSenderClient, calls init,
 * builds a map with templateId, parameters and one recipient, calls sendMessage, and then destroys
 * the client in finally. The request carries no host or url parameter.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecipientECard
{

    public RecipientECard()
    {
    
    }
    
    /**
     * templateId goes into the request unchanged, so a null or blank id is handed to the sender as
     * it is; an EmailException from init, send or destroy is logged at WARNING and not rethrown.
     */
    public static void sendEcard(String templateId, String recipientEmail, String recipientFirstName,  String recipientLastName, String senderFirstName, String senderLastName, String message)
    {
        EmailSenderClient senderClient = new EmailSenderClient();
        String template_id = null;
        
        try
        {
               senderClient.init();
               
               // Three lines are printed to standard output on each call before the send, apart
               // from any logging.
               System.out.println("template Id is: "+templateId);
            
              template_id = templateId;

              System.out.println("Initializing email to be sent.");
              System.out.println("Template ID stored: " + template_id);  
              
              Map dataMap = new HashMap();
              dataMap.put("templateId", template_id);

              Map paramMap = new HashMap();
              paramMap.put("recFirstName", recipientFirstName);
              paramMap.put("recLastName", recipientLastName);
              paramMap.put("senderFirstName", senderFirstName);
              paramMap.put("senderLastName", senderLastName);
              paramMap.put("message", message);
              dataMap.put("parameters", paramMap);

              List recipientList = new ArrayList();
              recipientList.add(recipientEmail);
              dataMap.put("recipients", recipientList);

              senderClient.sendMessage(dataMap);
         }
         catch (EmailException e)
         {
            LoggerImpl.log(LoggerImpl.WARNING, "RecipientECard"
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
                   LoggerImpl.log(LoggerImpl.WARNING, "RecipientECard"
                                  , "sendEcard()", "EmailException destroying email sender > " + e.getMessage());
                }
            }
         }
    }          
}
