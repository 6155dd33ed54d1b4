/*
 * Sends templated email: sendEmail picks a template id from the locale-specific resource bundle by
 * message type, then gives that id, the caller's parameter map and a one-entry recipient list to a
 * newly created EmailSenderClient. Message types with no matching case send nothing and raise no
 * error.
 */
package com.zalvedex.customerservice;

import com.zalvedex.dao.BaseManager;
import com.zalvedex.messageservice.client.EmailSenderClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public class EmailManager extends BaseManager {

    private static final String BUNDLE_NAME = "resources.com.zalvedex.customerservice.EmailManager";
    private static final String EMAIL_US_MESSAGE_TEMPLATE_PROPERTY = "emailUsTemplate";
    private static final String PAYMENT_TEMPLATE_PROPERTY = "paymentTemplate";
    private static final String MISSING_ISSUE_REPLACE_TEMPLATE_PROPERTY = "missingIssueReplaceTemplate";
    private static final String MISSING_ISSUE_EXTEND_TEMPLATE_PROPERTY = "missingIssueExtendTemplate";
    private static final String CHANGE_OF_ADDRESS_TEMPLATE_PROPERTY = "changeAddressTemplate";
    private static final String CANSEL_SERIES_DEFAULT_MESSAGE_TEMPLATE_PROPERTY = "cancelSeriesDefaultMessage";
    private static final String CANSEL_SERIES_DNO_TEMPLATE_PROPERTY = "cancelSeriesDNOMessage";

    public EmailManager() {
    }

    /**
     * CANCEL_SERIES_MESSAGE shares the value 4 with CANSEL_SERIES_DNO_MESSAGE, so it selects the
     * DNO template. Types with no case, such as MISSING_ISSUE_MESSAGE (7) or RENEW_MESSAGE (8),
     * leave the template id null and the method returns quietly.
     */
    public void sendEmail(String recipient, Map parameters, int type, Locale locale) throws EmailException {

        String templateIdString = null;

        // getBundle and getString run outside the try, so a missing bundle or key raises
        // MissingResourceException rather than EmailException.
        ResourceBundle rb = ResourceBundle.getBundle(BUNDLE_NAME, locale);

        switch(type) {
            case Constants.PAYMENT_MESSAGE:
                templateIdString = rb.getString(PAYMENT_TEMPLATE_PROPERTY);
                break;
            case Constants.MISSING_ISSUE_REPLACE_MESSAGE:
                templateIdString = rb.getString(MISSING_ISSUE_REPLACE_TEMPLATE_PROPERTY);
                break;
            case Constants.MISSING_ISSUE_EXTEND_MESSAGE:
                templateIdString = rb.getString(MISSING_ISSUE_EXTEND_TEMPLATE_PROPERTY);
                break;
            case Constants.EMAIL_US_MESSAGE:
                templateIdString = rb.getString(EMAIL_US_MESSAGE_TEMPLATE_PROPERTY);
                break;
            case Constants.CHANGE_OF_ADDRESS_MESSAGE:
                templateIdString = rb.getString(CHANGE_OF_ADDRESS_TEMPLATE_PROPERTY);
                break;
            case Constants.CANSEL_SERIES_DEFAULT_MESSAGE:
                templateIdString = rb.getString(CANSEL_SERIES_DEFAULT_MESSAGE_TEMPLATE_PROPERTY);
                break;
            case Constants.CANSEL_SERIES_DNO_MESSAGE:
                templateIdString = rb.getString(CANSEL_SERIES_DNO_TEMPLATE_PROPERTY);
                break;


        }

        if(templateIdString != null) {
            try {
                List recipients = new ArrayList();
                recipients.add(recipient);

                // These three keys are the whole request handed to sendMessage: the template id,
                // the caller's parameter map and a list holding the single recipient.
                Map attributes = new HashMap();
                attributes.put("templateId", templateIdString);
                attributes.put("parameters", parameters);
                attributes.put("recipients", recipients);

                // A new client is made and initialised on every call, and init runs before
                // sendMessage.
                EmailSenderClient sender = new EmailSenderClient();
                sender.init();
                sender.sendMessage(attributes);

            } catch(Exception e) {
                // Any failure from building or sending is rethrown as EmailException carrying only
                // the original message, with no cause attached.
                throw new EmailException(e.getMessage());
            }
        }

    }

       /**
        * The same bundle name that sendEmail uses to look up templates.
        */
       public String getConfig() {
        return BUNDLE_NAME;
    }

}
