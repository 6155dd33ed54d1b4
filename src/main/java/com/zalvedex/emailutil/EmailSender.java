package com.zalvedex.emailutil;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends one templated e-mail to one address through the message service. The template's values
 * come as one string of tokens separated by "##", given to the template as the parameters "1",
 * "2", ... in order; after setUseNewParamsReplacement(true) the named values of setNewParamsMap
 * are given instead.
 */
public class EmailSender {

    private static final String TOKEN_DELIMITER = "##";

    private Map newParamsMap;

    private boolean useNewParamsReplacement;

    public void setNewParamsMap(Map newParamsMap) {
        this.newParamsMap = newParamsMap;
    }

    public void setUseNewParamsReplacement(boolean useNewParamsReplacement) {
        this.useNewParamsReplacement = useNewParamsReplacement;
    }

    /**
     * Returns 0 when the message service took the message, 1 when it did not.
     */
    public int sendEmail(String emailAddress, int templateId, String tokens) {
        Map parameters;
        // The map is used as given. Turning the flag on without a map falls back to the tokens.
        if (useNewParamsReplacement && newParamsMap != null) {
            parameters = newParamsMap;
        } else {
            parameters = new HashMap();
            // "##" has no special meaning as a regular expression. The -1 limit keeps empty
            // trailing values: "a##b##" gives "1"="a", "2"="b", "3"="". Null tokens give no
            // parameters.
            String[] values = tokens == null ? new String[0] : tokens.split(TOKEN_DELIMITER, -1);
            for (int i = 0; i < values.length; i++) {
                parameters.put(String.valueOf(i + 1), values[i]);
            }
        }
        List recipients = new ArrayList();
        recipients.add(emailAddress);
        Map attributes = new HashMap();
        attributes.put("templateId", String.valueOf(templateId));
        attributes.put("recipients", recipients);
        attributes.put("parameters", parameters);

        EmailSenderClient client = new EmailSenderClient();
        // Only EmailException is turned into 1. Other exceptions reach the caller.
        try {
            client.init();
            client.sendMessage(attributes);
            client.destroy();
            return 0;
        } catch (EmailException e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "sendEmail()", e);
            return 1;
        }
    }
}
