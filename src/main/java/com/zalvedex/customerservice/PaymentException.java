package com.zalvedex.customerservice;

/**
 * PaymentException if any error occurs while payment setting Payment related attributes.
 *
 */
public class PaymentException extends Exception {
    /** The message. */
    private String message = null;

    /**
     * Instantiates a new payment exception.
     *
     * @param message the message
     */
    public PaymentException(String message){
        super(message);
        // The message is kept in a field as well, and getMessage returns that copy rather than the
        // inherited one.
        this.message = message;
    }

    /**
     * Gets the message.
     *
     * @return the message
     */
    public String getMessage(){
        return message;
    }
}
