package com.zalvedex.content.dao;

/**
 * Raised when content (or its categories, rankings, comments...) cannot be read or written.
 */
public class ContentManagerException extends Exception {

    public ContentManagerException(String message) {
        super(message);
    }

    /**
     * This keeps the Hibernate or SQL exception as the cause, so its stack trace is not lost.
     */
    public ContentManagerException(Throwable cause) {
        super(cause);
    }

    public ContentManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
