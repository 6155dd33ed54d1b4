/*
 * Checked exception that wraps the SQLException behind a failed division read.
 */
package com.zalvedex.commerce.dao;

public class DivisionManagerException extends Exception {
    public DivisionManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
