/*
 * Sends one fixed-template email, using CONFIRM_TEMPLATE_ID, to a single address, with host as the
 * only template parameter. Each call creates an EmailSenderClient, runs init and sendMessage
 * inside a try, and destroys the client in finally. An EmailException is logged at WARNING and not
 * rethrown.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TFH101HandyHints {

    /**
     * Template id used for every send; it is public and not final, so reassigning it changes later
     * sends.
     */
    public static int CONFIRM_TEMPLATE_ID = 1861;
    
    public TFH101HandyHints() 
    {
        
    }
    
    
    /**
     * email is the only recipient; a null email or host is placed in the request unchanged.
     */
    public static void sendConfirmationEmail(String email, String host)

    {
        EmailSenderClient senderClient = new EmailSenderClient();

        try
        {
            senderClient.init();

            
            Map dataMap = new HashMap();
                
            dataMap.put("templateId", String.valueOf(CONFIRM_TEMPLATE_ID));
            
            Map paramMap = new HashMap();
            paramMap.put("host", host);
            
            dataMap.put("parameters", paramMap);

            List recipientList = new ArrayList();
            recipientList.add(email);
            dataMap.put("recipients", recipientList);

            senderClient.sendMessage(dataMap);
            
        }
        catch (EmailException e)
        {
            LoggerImpl.log(LoggerImpl.WARNING, "TFH101HandyHints"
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
                    LoggerImpl.log(LoggerImpl.WARNING, "TFH101HandyHints"
                                  , "sendEcard()", "EmailException destroying email sender > " + e.getMessage());
                }
            }
        }
        
    }        
    
    
    
}
