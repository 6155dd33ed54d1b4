/*
 * Sends donor confirmation emails and e-cards, but only when the caller's template id string
 * parses to one of this class's allowed ids. Any other numeric id sends nothing and reports
 * nothing. sendConfirmationEmail accepts only CONFIRM_TEMPLATE_ID_RD_EMAIL, and sendEcard accepts
 * either ECARD id. Each call creates its own EmailSenderClient, calls init before the id check,
 * sends one message map and destroys the client in finally, logging an EmailException at WARNING
 * without rethrowing it.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RDLastChanceDonorEmail {

    /**
     * Allowed template ids, compared at call time with the parsed templateId argument; they are
     * not final, so a reassignment changes which ids are accepted.
     */
    public static int CONFIRM_TEMPLATE_ID_RD_ECARD = 1548;
    public static int CONFIRM_TEMPLATE_ID_EDWRR_ECARD = 1549;
    public static int CONFIRM_TEMPLATE_ID_RD_EMAIL = 1550;

    public RDLastChanceDonorEmail() {
        
    }
    
    /**
     * Mails billName, billingInfo, shippingInfo and host to billEmail, only when templateId parses
     * to CONFIRM_TEMPLATE_ID_RD_EMAIL.
     */
    public static void sendConfirmationEmail(String templateId, String billEmail, String billName, String billingInfo, String shippingInfo, String host)

    {
        EmailSenderClient senderClient = new EmailSenderClient();
        String template_id = null;

        try
        {
            senderClient.init();
               
            // Writes the raw template id to standard output on every call, before it is checked.
            System.out.println("template Id is: "+templateId);
        
             // Integer.valueOf throws NumberFormatException for a null, non-numeric or
             // space-padded id such as " 1550". That exception is not an EmailException, so it
             // propagates to the caller after finally destroys the client. A numeric id such as
             // 1548 simply skips the send.
             if(Integer.valueOf( templateId ).intValue() == CONFIRM_TEMPLATE_ID_RD_EMAIL)
            {
                // The caller's string is sent, not the parsed int, so "01550" passes the check and
                // goes out as "01550".
                template_id = templateId;
           
                Map dataMap = new HashMap();
                dataMap.put("templateId", template_id);

                Map paramMap = new HashMap();
                paramMap.put("billName", billName);
                paramMap.put("billingInfo", billingInfo);
                paramMap.put("shippingInfo", shippingInfo);
                paramMap.put("host", host);
            
                dataMap.put("parameters", paramMap);

                List recipientList = new ArrayList();
                recipientList.add(billEmail);
                dataMap.put("recipients", recipientList);

                senderClient.sendMessage(dataMap);
            }
        }
        catch (EmailException e)
        {
            LoggerImpl.log(LoggerImpl.WARNING, "RDLastChanceDonorEmail"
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
                    LoggerImpl.log(LoggerImpl.WARNING, "RDLastChanceDonorEmail"
                                  , "sendConfirmationEmail()", "EmailException destroying email sender > " + e.getMessage());
                }
            }
        }
    }
    
    
    /**
     * Sends recipient and sender names, the message and host to recipientEmail when templateId
     * parses to either ECARD id; any other numeric id, including CONFIRM_TEMPLATE_ID_RD_EMAIL,
     * sends nothing.
     */
    public static void sendEcard(String templateId, String recipientEmail, String recipientFirstName,  String recipientLastName, String senderFirstName, String senderLastName, String message, String host)
    {
        EmailSenderClient senderClient = new EmailSenderClient();
        String template_id = null;
        
        try
        {
               senderClient.init();
               
               System.out.println("template Id is: "+templateId);
        
              // The same parse rules as in sendConfirmationEmail apply; the second parse runs only
              // when the first comparison fails.
              if(Integer.valueOf( templateId ).intValue() == CONFIRM_TEMPLATE_ID_RD_ECARD || Integer.valueOf( templateId ).intValue() == CONFIRM_TEMPLATE_ID_EDWRR_ECARD)  
              {
                  template_id = templateId;
                
                  Map dataMap = new HashMap();
                  dataMap.put("templateId", template_id);

                  Map paramMap = new HashMap();
                  paramMap.put("recFirstName", recipientFirstName);
                  paramMap.put("recLastName", recipientLastName);
                  paramMap.put("senderFirstName", senderFirstName);
                  paramMap.put("senderLastName", senderLastName);
                  paramMap.put("message", message);
                  paramMap.put("host", host);
                  
                  dataMap.put("parameters", paramMap);

                  List recipientList = new ArrayList();
                  recipientList.add(recipientEmail);
                  dataMap.put("recipients", recipientList);

                  senderClient.sendMessage(dataMap);
              }
        }
         catch (EmailException e)
         {
            LoggerImpl.log(LoggerImpl.WARNING, "RDLastChanceDonorEmail"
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
                   LoggerImpl.log(LoggerImpl.WARNING, "RDLastChanceDonorEmail"
                                  , "sendEcard()", "EmailException destroying email sender > " + e.getMessage());
                }
            }
         }
    }          
        
}
