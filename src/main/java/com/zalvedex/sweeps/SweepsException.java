/*
 * Checked exception that keeps its message in its own field and returns that field from
 * getMessage.
 */
package com.zalvedex.sweeps;

public class SweepsException extends Exception {

    private String message = null;

    public SweepsException(String s) {
        super(s);
        message = s;
    }
    
    public String getMessage() {
        return this.message;
    }
}
