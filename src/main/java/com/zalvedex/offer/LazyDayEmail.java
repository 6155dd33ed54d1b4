/*
 * Sends two kinds of email through the message service client, each from its own static method
 * with its own template id. One passes a donor's name, a link and an optional note. The other
 * sends billing details and copies them unchanged into the shipping fields. Both methods open a
 * new client, fill a map with the template id, the parameters and a single-address recipient list,
 * send it, and destroy the client in a finally block. Email failures are logged rather than
 * thrown.
 */
package com.zalvedex.offer;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *  A class which sends out a confirmation email to the end user using Email Service
 *
 */

public class LazyDayEmail {


      /**
       * Template for the name, link and note message sent by sendConfirmationEmail.
       */
      public static int TELL_A_FRIEND_TEMPLATE_ID = 1559;
      public static void sendConfirmationEmail(String donorFirstname, String donorLastname, String link, String email, String note) {
            com.zalvedex.messageservice.client.EmailSenderClient sender = new com.zalvedex.messageservice.client.EmailSenderClient();
            try {
              // If init throws EmailException, nothing is sent; the catch logs the error and
              // finally still calls destroy.
              sender.init();


              Map emailMap = new HashMap();
              emailMap.put("templateId", String.valueOf(TELL_A_FRIEND_TEMPLATE_ID));

              Map params = new HashMap();
              params.put("donorFirstname", donorFirstname);
              params.put("donorLastname", donorLastname);
              params.put("link", link);
              // A null note is replaced by the empty string, so the template always receives a
              // note parameter. A non-null note, including blank text, is passed as is.
              if (note != null) {
                params.put("note", note);
              }
              else {
                params.put("note", "");
              }
              Locale locale = new Locale("En", "Us");

              emailMap.put("parameters", params);

              List toAddresses = new ArrayList();
              toAddresses.add(email);

              emailMap.put("recipients", toAddresses);

              sender.sendMessage(emailMap);
            } catch (EmailException ee) {
              LoggerImpl.log(LoggerImpl.WARNING, "LazyDayEmail", "sendConfirmationEmail()", "EmailException > " + ee.getMessage());
            } finally {
              if (sender != null) {
                try {
                  sender.destroy();
                } catch (EmailException ee) {
                  LoggerImpl.log(LoggerImpl.WARNING, "LazyDayEmail", "sendConfirmationEmail()", "EmailException destroying email sender > " + ee.getMessage());
                }
              }
            }
      }


    /**
     * Template for the billing confirmation. Like the other ids it is public and non-final.
     */
    public static int CONFIRMATION_TEMPLATE_ID = 1562;

    public static void sendUserConfirmationEmail(String billFirstname, String billLastname, String billAddress1, String billAddress2,
                                              String billCity, String billState, String billZip, String email) {
              // order confirmation
              com.zalvedex.messageservice.client.EmailSenderClient sender = new com.zalvedex.messageservice.client.EmailSenderClient();
              try {
                sender.init();

                Map emailMap = new HashMap();
                emailMap.put("templateId", String.valueOf(CONFIRMATION_TEMPLATE_ID));

                Map params = new HashMap();
                // Null arguments, such as a missing second address line, go into the map as null
                // values, since HashMap accepts them.
                params.put("billFirstName", billFirstname);
                params.put("billLastName", billLastname);
                params.put("billAddress1", billAddress1);
                params.put("billAddress2", billAddress2);
                params.put("billCity", billCity);
                params.put("billState", billState);
                params.put("billPostalCode", billZip);

                //same as billing address...
                params.put("shipFirstName", billFirstname);
                params.put("shipLastName", billLastname);
                params.put("shipAddress1", billAddress1);
                params.put("shipAddress2", billAddress2);
                params.put("shipCity", billCity);
                params.put("shipState", billState);
                params.put("shipPostalCode", billZip);

                Locale locale = new Locale("En", "Us");

                emailMap.put("parameters", params);

                List toAddresses = new ArrayList();
                toAddresses.add(email);
                // The list holds exactly one address, the email argument.
                emailMap.put("recipients", toAddresses);

                sender.sendMessage(emailMap);
              } catch (EmailException ee) {
                // The error is logged and swallowed; the destroy step in finally still runs.
                LoggerImpl.log(LoggerImpl.WARNING, "LazyDayEmail", "sendUserConfirmationEmail()", "EmailException > " + ee.getMessage());
              } finally {
                if (sender != null) {
                  try {
                    sender.destroy();
                  } catch (EmailException ee) {
                    LoggerImpl.log(LoggerImpl.WARNING, "LazyDayEmail", "sendUserConfirmationEmail()", "EmailException destroying email sender > " + ee.getMessage());
                  }
                }
              }
    }

}
