package com.zalvedex.util.messagechecker;

/**
 * Thrown when a message cannot be checked, e.g. when the spam service refuses the API key.
 */
public class MessageValidationException extends Exception {

    /**
     * The message should say why the check could not run.
     */
    public MessageValidationException(String message) {
        super(message);
    }
}
