package com.zalvedex.admintools.rdstorecs.exception;

/**
 *  The goal of this Exception class is to inform the system that there is no 
 * <b>USR_INF_REC</b> record for the login.
 *
 */

public class InvalidLoginException extends Exception 
{
    /**
     * Carries only a message; no cause is kept.
     */
    public InvalidLoginException(String pMessageArg)
    {
        super(pMessageArg);
    }
}
