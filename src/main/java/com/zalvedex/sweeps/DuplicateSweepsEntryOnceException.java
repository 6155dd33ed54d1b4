/*
 * Subclass of DuplicateSweepsEntryException, so any catch for that type also catches this one. Its
 * constructors only forward their arguments.
 */
package com.zalvedex.sweeps;

public class DuplicateSweepsEntryOnceException extends DuplicateSweepsEntryException {
    public DuplicateSweepsEntryOnceException(){
	    super();
    }
    public DuplicateSweepsEntryOnceException(String msg){
	    super(msg);
    }
    
    public DuplicateSweepsEntryOnceException(String msg, Throwable cause) {
        super(msg, cause);
    }
    public DuplicateSweepsEntryOnceException(Throwable cause) {
        super(cause);
    }
}
