package com.zalvedex.admintools.rdstorecs.exception;

/**
 *  The goal of this Exception class is to inform the system that there is no 
 * <b>FFMNT_PPLN_TYP</b> record for the pipeline id.
 *
 */

public class InvalidPipelineIdException extends Exception 
{
    /**
     * Carries only a message; no cause is kept.
     */
    public InvalidPipelineIdException(String pMessageArg)
    {
        super(pMessageArg);
    }
}
