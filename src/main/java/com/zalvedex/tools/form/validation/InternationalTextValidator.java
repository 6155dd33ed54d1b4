package com.zalvedex.tools.form.validation;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Checks one form value against the rules a store keeps for a field. The rules come as properties:
 * <code>minLength</code>, <code>maxLength</code> and <code>pattern</code> (a regular expression the
 * whole value must match), each optional. The messages may be given as <code>requiredMessage</code>,
 * <code>lengthMessage</code> and <code>formatMessage</code>; "#label#" in a message stands for the
 * field's label. Subclasses add their own format rule.
 */
public class InternationalTextValidator {

    /**
     * Holds the messages of the most recent isValid call only. Each call clears it, so read them
     * before checking the next value.
     */
    private final List errors = new ArrayList();

    /**
     * Returns whether the value passes; the messages for each rule it breaks are appended to errBuf
     * and are kept for getValidationErrorMessages.
     */
    public boolean isValid(String value, Properties props, boolean required, StringBuffer errBuf) {
        // Cleared first so the result and getValidationErrorMessages reflect only this value.
        errors.clear();
        if (props == null) {
            props = new Properties();
        }
        // A blank value skips the length and format rules. It fails only when required; otherwise
        // it passes.
        if (value == null || value.trim().length() == 0) {
            if (required) {
                addError(props, "requiredMessage", "#label# is required.", errBuf);
            }
            return errors.isEmpty();
        }
        // Length is counted after trimming, e.g. " ab " has length 2.
        int length = value.trim().length();
        String min = props.getProperty("minLength");
        String max = props.getProperty("maxLength");
        // A non-numeric minLength or maxLength setting throws NumberFormatException out of
        // isValid.
        if ((min != null && length < Integer.parseInt(min.trim()))
                || (max != null && length > Integer.parseInt(max.trim()))) {
            addError(props, "lengthMessage", "#label# has the wrong length.", errBuf);
        }
        String pattern = props.getProperty("pattern");
        boolean matches;
        try {
            // A pattern that does not compile counts as a failed match, so the value gets the
            // format message.
            matches = pattern == null || Pattern.compile(pattern).matcher(value.trim()).matches();
        } catch (PatternSyntaxException e) {
            matches = false;
        }
        // The configured pattern and the subclass rule share one format message, which is added at
        // most once.
        if (!matches || !isWellFormed(value.trim())) {
            addError(props, "formatMessage", "#label# is not valid.", errBuf);
        }
        return errors.isEmpty();
    }

    public String[] getValidationErrorMessages() {
        return (String[]) errors.toArray(new String[errors.size()]);
    }

    /**
     * The format rule of the kind of value checked; any text is well formed here.
     */
    protected boolean isWellFormed(String value) {
        return true;
    }

    private void addError(Properties props, String key, String defaultMessage, StringBuffer errBuf) {
        // A missing message key falls back to the default text. "#label#" is left in place for the
        // caller to replace.
        String message = props.getProperty(key, defaultMessage);
        errors.add(message);
        if (errBuf != null) {
            errBuf.append(message).append('\n');
        }
    }
}
