/*
 * Sends an email whose content is set by a caller-chosen template and personalized only by a host
 * value, to a single address. It uses one EmailSenderClient per call: init, then one sendMessage
 * with templateId, parameters and recipients, then destroy in finally. An EmailException is logged
 * at WARNING and not rethrown.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NonPersonalizedEmail
{

    public NonPersonalizedEmail()
    {

    }

    /**
     * templateId is sent as its decimal string, so 1584 becomes "1584"; host is the only template
     * parameter and email the only recipient.
     */
    public static void sendConfirmationEmail(int templateId, String email, String host)
    {
        EmailSenderClient senderClient = new EmailSenderClient();

        try
        {
            senderClient.init();

            Map dataMap = new HashMap();
            dataMap.put("templateId", String.valueOf(templateId));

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
            LoggerImpl.log(LoggerImpl.WARNING, "NonPersonalizedEmail",
                                          "sendConfirmationEmail()", "EmailException > " + e.getMessage());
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
                    LoggerImpl.log(LoggerImpl.WARNING, "NonPersonalizedEmail",
                                  "sendConfirmationEmail()", "EmailException destroying email sender > " + e.getMessage());
                }
            }
        }
    }

}
