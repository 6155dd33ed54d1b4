package com.zalvedex.tools.form.validation;

import java.util.regex.Pattern;

/**
 * Checks the form of an e-mail address: one "@", a local part of letters, digits and
 * ! # $ % &amp; ' * + / = ? ^ _ ` { | } ~ - in dot-separated runs, and a domain of dot-separated
 * labels (letters, digits, inner hyphens) ending in a top-level domain of two or more letters.
 */
public class EmailValidator extends InternationalTextValidator {

    private static final Pattern ADDRESS = Pattern.compile(
            "[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
            + "@([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}");

    /**
     * Returns false for null, blank or badly formed addresses.
     */
    public boolean isValid(String emailAddress) {
        return emailAddress != null && isWellFormed(emailAddress.trim());
    }

    /**
     * The inherited isValid also calls this rule, so an address there must match both this pattern
     * and any configured one.
     */
    protected boolean isWellFormed(String value) {
        return ADDRESS.matcher(value).matches();
    }
}
