/*
 * Sends two emails. The first is a confirmation carrying a gift code, its value and its expiry,
 * plus an optional line naming up to two recipients. The second is a stock notice carrying a
 * count, sent to a fixed recipient string. Each method creates a client, calls init, builds the
 * template id, parameter map and recipient list, sends, and destroys the client in finally. Email
 * errors are logged at WARNING and not rethrown.
 */
package com.zalvedex.offer;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.offer.bean.AmazonCodeBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *  A class which sends out a confirmation email to the end user, and a low
 *  gift code stock notice to staff, using Email Service
 *
 */

public class LegalEaseEmail {


  public static int CONFIRM_TEMPLATE_ID = 1517;
  public static void sendConfirmationEmail(ProfileBean recipient1, ProfileBean recipient2, AmazonCodeBean amazonCode, String email) {
        com.zalvedex.messageservice.client.EmailSenderClient sender = new com.zalvedex.messageservice.client.EmailSenderClient();
        try {
          sender.init();


          Map emailMap = new HashMap();
          emailMap.put("templateId", String.valueOf(CONFIRM_TEMPLATE_ID));

          Map params = new HashMap();
          // Stays empty unless recipient1 has a first name. recipient2 is appended only after
          // recipient1, so a second recipient on its own produces no text and shipInfo is the
          // empty string.
          StringBuffer shipNames = new StringBuffer();
          if (recipient1 != null && recipient1.getFirstName() != null) {
            shipNames.append("and for giving a FREE Year of Reader's Digest to ");
            shipNames.append(recipient1.getFirstName());
            shipNames.append(" ");
            // A null last name is appended as the text "null", which is how StringBuffer handles
            // null strings.
            shipNames.append(recipient1.getLastName());
            if (recipient2 != null && recipient2.getFirstName() != null) {
              shipNames.append(" and ");
              shipNames.append(recipient2.getFirstName());
              shipNames.append(" ");
              shipNames.append(recipient2.getLastName());
            }
          }
          params.put("shipInfo", shipNames.toString());
          // The code bean is read without a null check. A null code bean throws
          // NullPointerException, which this method does not catch, though finally still destroys
          // the client.
          params.put("giftCode", amazonCode.getGiftCode());
          Locale locale = new Locale("En", "Us");
          // US currency format: a denomination of 25 becomes "$25.00".
          NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
          String denomination = fmt.format(amazonCode.getDenomination());
          params.put("denomination", denomination);
          // The expiry is shown month first, with hyphens and a four-digit year.
          SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
          params.put("expireDate", df.format(amazonCode.getExpireDate()));


          emailMap.put("parameters", params);

          List toAddresses = new ArrayList();
          toAddresses.add(email);

          emailMap.put("recipients", toAddresses);

          sender.sendMessage(emailMap);
        } catch (EmailException ee) {
          LoggerImpl.log(LoggerImpl.WARNING, "LegalEaseEmail", "sendRecipientEmail()", "EmailException > " + ee.getMessage());
        } finally {
          if (sender != null) {
            try {
              sender.destroy();
            } catch (EmailException ee) {
              LoggerImpl.log(LoggerImpl.WARNING, "LegalEaseEmail", "sendRecipientEmail()", "EmailException destroying email sender > " + ee.getMessage());
            }
          }
        }
  }


  /**
   * Template for the stock notice. Its method takes only the count and no address.
   */
  public static int AMAZON_TEMPLATE_ID = 1519;
  public static String AMAZON_RECIPIENTS = "ops1@company.example, ops2@company.example, ops3@company.example";
  public static void sendLowAmazonCountEmail(int count) {
          com.zalvedex.messageservice.client.EmailSenderClient sender = new com.zalvedex.messageservice.client.EmailSenderClient();
          try {
            sender.init();


            Map emailMap = new HashMap();
            emailMap.put("templateId", String.valueOf(AMAZON_TEMPLATE_ID));

            Map params = new HashMap();
            // Decimal text of the count: 3 becomes "3", and negative counts keep their sign.
            String countStr = new Integer(count).toString();
            params.put("count", countStr);

            emailMap.put("parameters", params);

            List toAddresses = new ArrayList();
            // Recipients come from the public static string above, so assigning that field
            // redirects every later notice.
            toAddresses.add(AMAZON_RECIPIENTS);

            emailMap.put("recipients", toAddresses);

            sender.sendMessage(emailMap);
          } catch (EmailException ee) {
            LoggerImpl.log(LoggerImpl.WARNING, "LegalEaseEmail", "sendLowAmazonCountEmail()", "EmailException > " + ee.getMessage());
          } finally {
            if (sender != null) {
              try {
                sender.destroy();
              } catch (EmailException ee) {
                LoggerImpl.log(LoggerImpl.WARNING, "LegalEaseEmail", "sendLowAmazonCountEmail()", "EmailException destroying email sender > " + ee.getMessage());
              }
            }
          }
    }

}
