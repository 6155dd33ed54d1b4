package com.zalvedex.store;

/**
 *This exception indicates the some exception while sending a
 * confirmation email.
 */
public class EmailConfirmationException extends Exception{


    /**
     * Keeps its own copy of the message, which getMessage returns.
     */
    private String message = null;

    //Constructors.
    public EmailConfirmationException(String message){
        super(message);
        this.message = message;        
    }
    
    @Override
    public String getMessage(){
        return message;
    }
}
