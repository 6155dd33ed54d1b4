package com.zalvedex.util.mailing;

import com.zalvedex.tools.form.validation.EmailValidator;

/**
 * Static check of an e-mail address's form (the rule of EmailValidator).
 */
public class MailValidator {

    public static boolean validateEmailAddress(String emailAddress) {
        // A new EmailValidator for each call; nothing is kept between calls.
        return new EmailValidator().isValid(emailAddress);
    }
}
