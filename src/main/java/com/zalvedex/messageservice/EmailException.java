package com.zalvedex.messageservice;

/**
 * Thrown when a message cannot be handed to the message service.
 */
public class EmailException extends Exception {

    public EmailException(String message) {
        super(message);
    }

    /**
     * Wraps a lower-level failure, such as an I/O error, keeping it as the cause.
     */
    public EmailException(Throwable cause) {
        super(cause);
    }
}
