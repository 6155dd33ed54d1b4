/*
 * Sends a holiday e-card through the message service client. The six-argument overload fills in
 * the default template and passes everything to the seven-argument overload. That overload builds
 * a request map holding the template id, the named template parameters and a one-address recipient
 * list, sends it, and destroys the client before returning. Email failures are logged as warnings
 * and swallowed, so callers get no signal that a send failed.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  A class which sends out a holiday e-card using Email Service
 *
 */

public class HolidayGiftEmail {


    /**
     * Template used by the six-argument overload. It is public and non-final, so assigning it
     * changes the template of every later default send.
     */
    public static int DEFAULT_TEMPLATE_ID = 1538;

    public static void sendEcard(String recipientEmail, String recipientFirstName, String recipientLastName, String senderFirstName, String senderLastName, String message) {

        sendEcard(recipientEmail, recipientFirstName, recipientLastName, senderFirstName, senderLastName, message, DEFAULT_TEMPLATE_ID);
    }


    public static void sendEcard(String recipientEmail, String recipientFirstName, String recipientLastName, String senderFirstName, String senderLastName, String message, int emailTemplateId) {


        // A fresh client is made for each call, outside the try, so the finally block can destroy
        // it even when init throws.
        com.zalvedex.messageservice.client.EmailSenderClient sender = new com.zalvedex.messageservice.client.EmailSenderClient();

        try {
            sender.init();

            Map emailMap = new HashMap();
            // The id is sent as its decimal text, so 1538 becomes "1538".
            emailMap.put("templateId", String.valueOf(emailTemplateId));

            Map params = new HashMap();
            params.put("recFirstName", recipientFirstName);
            params.put("recLastName", recipientLastName);
            params.put("senderFirstName", senderFirstName);
            params.put("senderLastName", senderLastName);
            params.put("message", message);

            emailMap.put("parameters", params);

            List toAddresses = new ArrayList();
            toAddresses.add(recipientEmail);

            emailMap.put("recipients", toAddresses);

            sender.sendMessage(emailMap);
        } catch (EmailException ee) {
            LoggerImpl.log(LoggerImpl.WARNING, "HolidayGiftEmail", "sendEcard()", "EmailException > " + ee.getMessage());
        } finally {
            if (sender != null) {
                try {
                    sender.destroy();
                } catch (EmailException ee) {
                    LoggerImpl.log(LoggerImpl.WARNING, "HolidayGiftEmail", "sendEcard()", "EmailException destroying email sender > " + ee.getMessage());
                }
            }
        }
    }

}
