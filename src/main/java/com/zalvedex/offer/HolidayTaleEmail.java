/*
 * Sends one confirmation email from a fixed template. The donor's full name and a gift link become
 * template parameters, and the single address becomes the recipient list. The client is
 * initialised, used and destroyed within the call.
 */
package com.zalvedex.offer;

import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  A class which sends out a confirmation email to the end user using Email Service
 *
 */

public class HolidayTaleEmail {


      /**
       * Sent as its decimal string. It is public and non-final, so reassigning it changes every
       * later confirmation.
       */
      public static int CONFIRM_TEMPLATE_ID = 1535;
      public static void sendConfirmationEmail(AccountBean donor, String donorEmail, String giftURL) {
            com.zalvedex.messageservice.client.EmailSenderClient sender = new com.zalvedex.messageservice.client.EmailSenderClient();
            try {
              sender.init();


              Map emailMap = new HashMap();
              emailMap.put("templateId", String.valueOf(CONFIRM_TEMPLATE_ID));

              Map params = new HashMap();
              // Only the full name is used from the bean. A null donor throws NullPointerException
              // here, which this method does not catch, but the finally block still destroys the
              // client.
              params.put("billFullName", donor.getFullName());
              params.put("giftUrl", giftURL);

              emailMap.put("parameters", params);

              List toAddresses = new ArrayList();
              toAddresses.add(donorEmail);

              emailMap.put("recipients", toAddresses);

              sender.sendMessage(emailMap);
            } catch (EmailException ee) {
              // The error is logged at WARNING and not rethrown, so the caller cannot tell a
              // failed send from a successful one.
              LoggerImpl.log(LoggerImpl.WARNING, "HolidayTaleEmail", "sendConfirmationEmail()", "EmailException > " + ee.getMessage());
            } finally {
              if (sender != null) {
                try {
                  sender.destroy();
                } catch (EmailException ee) {
                  LoggerImpl.log(LoggerImpl.WARNING, "HolidayTaleEmail", "sendConfirmationEmail()", "EmailException destroying email sender > " + ee.getMessage());
                }
              }
            }
      }

}
