/*
 * Sends gift-order emails and formats recipient text for them. sendRecipientEmail maps a product
 * type id to one of five recipient templates and mails the recipient's prepared copy as a single
 * MESSAGE parameter. sendDonorEmail mails the donor's billing address, a shipping text supplied by
 * the caller and a US-dollar total. formatRecipientEmailInfo builds plain multi-line text for one
 * recipient and sends nothing. Both sending methods create, init, use and destroy their own client
 * and log email errors instead of throwing them.
 */
package com.zalvedex.offer;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.offer.bean.GiftRecipientProfileBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *  A class which sends out gift recipient and donor emails using Email Service
 *
 */

public class MultiGiftOffer2007aEmail {


  public static int RD_TEMPLATE_ID = 1553;
  public static int LP_TEMPLATE_ID = 1554;
  public static int EDWRR_TEMPLATE_ID = 1555;
  public static int SRD_TEMPLATE_ID = 1556;
  public static int TFH_TEMPLATE_ID = 1557;

  public static void sendRecipientEmail(GiftRecipientProfileBean recipient, int productTypeId) {
        // Product type ids 1, 2, 3, 4 and 21 map to the five templates. Any other id, such as 7 or
        // 0, falls back to RD_TEMPLATE_ID (1553), so templateId never stays at 0.
        int templateId = 0;
        // product type ids
        switch (productTypeId) {
          case 1:
            templateId = RD_TEMPLATE_ID;
            break;
          // Case order does not affect the result: 21 gives EDWRR_TEMPLATE_ID (1555) even though
          // it is listed between 1 and 2.
          case 21:
            templateId = EDWRR_TEMPLATE_ID;
            break;
          case 2:
            templateId = LP_TEMPLATE_ID;
            break;
          case 3:
            templateId = SRD_TEMPLATE_ID;
            break;
          case 4:
            templateId = TFH_TEMPLATE_ID;
            break;
          default:
            templateId = RD_TEMPLATE_ID;

        }
        com.zalvedex.messageservice.client.EmailSenderClient sender = new com.zalvedex.messageservice.client.EmailSenderClient();
        try {
          sender.init();


          Map emailMap = new HashMap();
          emailMap.put("templateId", String.valueOf(templateId));

          Map params = new HashMap();
          // The recipient bean supplies both the body text and the address. A null recipient
          // throws NullPointerException before the send; it is not caught, but finally still
          // destroys the client.
          params.put("MESSAGE", recipient.getEmailCopy());

          emailMap.put("parameters", params);

          List toAddresses = new ArrayList();
          toAddresses.add(recipient.getEmail());

          emailMap.put("recipients", toAddresses);

          sender.sendMessage(emailMap);
        } catch (EmailException ee) {
          LoggerImpl.log(LoggerImpl.WARNING, "MultiGiftOffer2007aEmail", "sendRecipientEmail()", "EmailException > " + ee.getMessage());
        } finally {
          if (sender != null) {
            try {
              sender.destroy();
            } catch (EmailException ee) {
              LoggerImpl.log(LoggerImpl.WARNING, "MultiGiftOffer2007aEmail", "sendRecipientEmail()", "EmailException destroying email sender > " + ee.getMessage());
            }
          }
        }
  }


  public static int DONOR_TEMPLATE_ID = 1558;
  public static void sendDonorEmail(ProfileBean donor, double totalPrice, String recipientInfo) {

        com.zalvedex.messageservice.client.EmailSenderClient sender = new com.zalvedex.messageservice.client.EmailSenderClient();

        try {
          sender.init();


          Map emailMap = new HashMap();
          emailMap.put("templateId", String.valueOf(DONOR_TEMPLATE_ID));

          Map params = new HashMap();
          // The donor bean is read without a null check, so a null donor throws here, outside the
          // catch.
          params.put("billFirstName", donor.getFirstName());
          params.put("billLastName", donor.getLastName());
          params.put("billAddress1", donor.getAddress1());
          params.put("billAddress2", donor.getAddress2());
          params.put("billCity", donor.getCity());
          params.put("billState", donor.getState());
          params.put("billPostalCode", donor.getPostalCode());

          // recipientInfo is passed through unchanged as the shipping text.
          params.put("shippingData", recipientInfo);
          Locale locale = new Locale("En", "Us");
          // The total is shown in US currency: 59.9 becomes "$59.90". NumberFormat rounds
          // half-even to two places.
          NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
          String fmtTotalPrice = fmt.format(totalPrice);
          params.put("totalAmount", fmtTotalPrice);

          emailMap.put("parameters", params);

          List toAddresses = new ArrayList();
          toAddresses.add(donor.getEmail());

          emailMap.put("recipients", toAddresses);

          sender.sendMessage(emailMap);
        } catch (EmailException ee) {
          LoggerImpl.log(LoggerImpl.WARNING, "MultiGiftOffer2007aEmail", "sendDonorEmail()", "EmailException > " + ee.getMessage());
        } finally {
          if (sender != null) {
            try {
              sender.destroy();
            } catch (EmailException ee) {
              LoggerImpl.log(LoggerImpl.WARNING, "MultiGiftOffer2007aEmail", "sendDonorEmail()", "EmailException destroying email sender > " + ee.getMessage());
            }
          }
        }
  }


  /**
   * Builds one block of text for one recipient: a name line, an address line and a city line,
   * followed by a title and price line, ending with a blank line so that several blocks can be
   * joined.
   */
  public static String formatRecipientEmailInfo(GiftRecipientProfileBean recipient, String productDesc, double orderPrice) {
    StringBuffer recipientInfoBuf = new StringBuffer();
    recipientInfoBuf
            .append(recipient.getFirstName())
            .append(" ")
            .append(recipient.getLastName())
            .append("\n");
    recipientInfoBuf.append(recipient.getAddress1());
    // With a second line, the address reads "address1, address2"; without one, the line ends right
    // after address1. Null name, city, state or postal parts are appended as "null".
    if (recipient.getAddress2() != null) {
      recipientInfoBuf.append(", ")
                      .append(recipient.getAddress2())
                      .append("\n");
    }
    else {
      recipientInfoBuf.append("\n");
    }
    recipientInfoBuf
            .append(recipient.getCity())
            .append(", ")
            .append(recipient.getState())
            .append(" ")
            .append(recipient.getPostalCode())
            .append("\n");

    Locale locale = new Locale("En", "Us");
    NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
    // For example, an orderPrice of 12.5 gives "$12.50".
    String fmtOrderPrice = fmt.format(orderPrice);

    recipientInfoBuf
            .append("Title: ")
            .append(productDesc)
            .append("  Price: ")
            .append(fmtOrderPrice)
            .append("\n\n");

    return recipientInfoBuf.toString();
  }

}
