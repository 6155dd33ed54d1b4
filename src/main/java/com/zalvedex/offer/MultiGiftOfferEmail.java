/*
 * Builds and sends two kinds of gift-order emails, and formats a plain-text summary of one gift
 * recipient. sendRecipientEmail picks a template id from a product type code and mails the bean's
 * email copy to the recipient. sendDonorEmail mails billing name and address fields,
 * caller-supplied shipping text and a US-currency total to the buyer. Both send methods create a
 * fresh EmailSenderClient per call, call init and then sendMessage with a map holding templateId,
 * parameters and recipients, and call destroy in finally. An EmailException is logged at WARNING
 * and never rethrown, so callers get no signal that a send failed.
 */
package com.zalvedex.offer;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.offer.bean.GiftRecipientProfileBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MultiGiftOfferEmail
{
    /**
     * Template ids for recipient emails, chosen by the switch in sendRecipientEmail; they are
     * public and not final, so a reassignment elsewhere changes which template later calls use.
     */
    public static int RD_TEMPLATE_ID = 1498;
    public static int LP_TEMPLATE_ID = 1499;
    public static int EDWRR_TEMPLATE_ID = 1500;
    public static int SRD_TEMPLATE_ID = 1501;
    public static int TFH_TEMPLATE_ID = 1502;

    /**
     * Template id sent with every email from sendDonorEmail.
     */
    public static int DONOR_TEMPLATE_ID = 1503;

    public MultiGiftOfferEmail()
    {

    }

    /**
     * Sends profileBean.getEmailCopy() as the MESSAGE parameter to the single address from
     * profileBean.getEmail(); a null profileBean throws NullPointerException, which is not caught
     * here, though destroy still runs in finally.
     */
    public static void sendRecipientEmail(GiftRecipientProfileBean profileBean,
                                          int productTypeId)
    {
        EmailSenderClient senderClient = new EmailSenderClient();

        try
        {
            int templateId = 0;
            // Maps product type codes 1, 2, 3, 4 and 21 to their templates; any other code, for
            // example 0 or 5, falls back to RD_TEMPLATE_ID, so an unknown type still sends rather
            // than failing.
            switch(productTypeId)
            {
                case 1:
                    templateId = RD_TEMPLATE_ID;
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
                case 21:
                    templateId = EDWRR_TEMPLATE_ID;
                    break;
                default:
                    templateId = RD_TEMPLATE_ID;
            }

            // init runs inside the try, so an EmailException from it is logged like a send failure
            // and sendMessage is skipped.
            senderClient.init();

            // The request is a raw map: templateId as a decimal string, parameters as a nested map
            // of template variables, and recipients as a list, here holding one address.
            Map dataMap = new HashMap();
            dataMap.put("templateId", String.valueOf(templateId));

            Map paramMap = new HashMap();
            paramMap.put("MESSAGE", profileBean.getEmailCopy());
            dataMap.put("parameters", paramMap);

            List recipientList = new ArrayList();
            recipientList.add(profileBean.getEmail());
            dataMap.put("recipients", recipientList);

            senderClient.sendMessage(dataMap);
        }
        catch (EmailException e)
        {
            // Send failures are only logged; the caller is not told that the email did not go out.
            LoggerImpl.log(LoggerImpl.WARNING, "GiftRecipientEmail",
                           "sendRecipientEmail()", "EmailException > " + e.getMessage());
        }
        finally
        {
            if (senderClient != null)
            {
                try
                {
                    // destroy runs even after a failed init or send, and its own EmailException is
                    // caught and logged so cleanup errors do not leave the method.
                    senderClient.destroy();
                }
                catch(EmailException e)
                {
                    LoggerImpl.log(LoggerImpl.WARNING, "GiftRecipientEmail",
                                   "sendRecipientEmail()", "EmailException destroying email sender > " + e.getMessage());
                }
            }
        }

    }

    /**
     * Sends the buyer the billing name and address, the caller's preformatted shippingData and
     * totalPrice as US currency, to profileBean.getEmail().
     */
    public static void sendDonorEmail(ProfileBean profileBean, double totalPrice, String shippingData) {

        EmailSenderClient senderClient = new EmailSenderClient();

        try
        {
            senderClient.init();

            Map dataMap = new HashMap();
            dataMap.put("templateId", String.valueOf(DONOR_TEMPLATE_ID));

            Map paramMap = new HashMap();
            // Getter results go in as they are; a null such as a missing second address line
            // becomes a null map value, and how it renders is up to the sender and template.
            paramMap.put("billFirstName", profileBean.getFirstName());
            paramMap.put("billLastName", profileBean.getLastName());
            paramMap.put("billAddress1", profileBean.getAddress1());
            paramMap.put("billAddress2", profileBean.getAddress2());
            paramMap.put("billCity", profileBean.getCity());
            paramMap.put("billState", profileBean.getState());
            paramMap.put("billPostalCode", profileBean.getPostalCode());
            paramMap.put("shippingData", shippingData);

            // new Locale("En", "Us") is normalized by Locale to en_US, so a totalPrice of 12.5
            // becomes "$12.50", rounded to two decimals.
            Locale locale = new Locale("En", "Us");
            NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
            String fmtTotalPrice = fmt.format(totalPrice);
            paramMap.put("totalAmount", fmtTotalPrice);
            dataMap.put("parameters", paramMap);

            List recipientList = new ArrayList();
            recipientList.add(profileBean.getEmail());
            dataMap.put("recipients", recipientList);

            senderClient.sendMessage(dataMap);
        }
        catch (EmailException e)
        {
            LoggerImpl.log(LoggerImpl.WARNING, "GiftRecipientEmail",
                                      "sendDonorEmail()", "EmailException > " + e.getMessage());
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
                    LoggerImpl.log(LoggerImpl.WARNING, "GiftRecipientEmail",
                                   "sendDonorEmail()", "EmailException destroying email sender > " + e.getMessage());
                }
            }
        }

    }

    /**
     * Builds a name line, then an address line with address2 after a comma when it is not null,
     * then a city/state/postal line, then title and price followed by a blank line. For example,
     * first F, last L, address1 1 Main St, address2 null, city C, state ST, postal 12345,
     * description Book and price 12.5 give "F L\n1 Main St\nC, ST 12345\nTitle: Book  Price:
     * $12.50\n\n".
     */
    public static String formatRecipientEmailInfo(GiftRecipientProfileBean profileBean,
                                           String productDescription,
                                           double orderPrice)
    {
        StringBuffer recipientInfoBuf = new StringBuffer();
            recipientInfoBuf.append(profileBean.getFirstName()).append(" ").append(profileBean.getLastName()).append("\n");
            recipientInfoBuf.append(profileBean.getAddress1());
            // Only null is tested, so an empty address2 still yields "1 Main St, " with a trailing
            // comma and space; any other null field prints as the text "null", because that is how
            // StringBuffer appends a null String.
            if (profileBean.getAddress2() != null)
            {
                recipientInfoBuf.append(", ").append(profileBean.getAddress2()).append("\n");
            }
            else
            {
                recipientInfoBuf.append("\n");
            }
            recipientInfoBuf.append(profileBean.getCity()).append(", ").append(profileBean.getState()).append(" ").append(profileBean.getPostalCode()).append("\n");

            Locale locale = new Locale("En", "Us");
            NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
            String fmtOrderPrice = fmt.format(orderPrice);
            recipientInfoBuf.append("Title: ").append(productDescription).append("  Price: ").append(fmtOrderPrice).append("\n\n");

        return recipientInfoBuf.toString();
    }

}
