package com.zalvedex.util.search;

/**
 * A search appliance request lacks a required field or cannot be encoded.
 */
public class GoogleBuildRequestException extends Exception
{
    /**
     * The message should name the missing field.
     */
    public GoogleBuildRequestException(String message)
    {
        super(message);
    }

    /**
     * For an encoding failure, kept as the cause.
     */
    public GoogleBuildRequestException(Throwable cause)
    {
        super(cause);
    }
}
