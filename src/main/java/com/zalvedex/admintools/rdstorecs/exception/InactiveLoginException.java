package com.zalvedex.admintools.rdstorecs.exception;

/**
 *  The goal of this Exception class is to inform the system that the 
 * <b>USR_INF_REC</b> record for the login is disabled.
 *
 */

public class InactiveLoginException extends Exception 
{
    /**
     * Carries only a message; no cause is kept.
     */
    public InactiveLoginException(String pMessageArg)
    {
        super(pMessageArg);
    }
}
