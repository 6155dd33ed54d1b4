/*
 * Extends Exception directly, not DuplicateSweepsEntryException, so a catch for that type does not
 * catch this one. Its constructors only forward their arguments.
 */
package com.zalvedex.sweeps;

public class DuplicateSweepsEntryPointException extends Exception {

    public DuplicateSweepsEntryPointException(){
	    super();
    }
    public DuplicateSweepsEntryPointException(String msg){
	    super(msg);
    }
    
    public DuplicateSweepsEntryPointException(String msg, Throwable cause) {
        super(msg, cause);
    }
    public DuplicateSweepsEntryPointException(Throwable cause) {
        super(cause);
    }
}
