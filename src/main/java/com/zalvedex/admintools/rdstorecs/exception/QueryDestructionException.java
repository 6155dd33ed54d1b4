package com.zalvedex.admintools.rdstorecs.exception;

/**
 *  The goal of this Exception class is to inform the system that it is
 * impossible to destruct the query.
 *
 */

public class QueryDestructionException extends Exception 
{
    /**
     * Carries only a message; no cause is kept.
     */
    public QueryDestructionException(String pMessageArg)
    {
        super(pMessageArg);
    }
}
