package com.zalvedex.util.search;

/**
 * A search on the search appliance failed: the request could not be built or sent, or the answer
 * could not be read.
 */
public class GoogleSearchException extends Exception
{
    public GoogleSearchException(String message)
    {
        super(message);
    }

    /**
     * The cause keeps the I/O, parser or request-building exception behind the failure.
     */
    public GoogleSearchException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
