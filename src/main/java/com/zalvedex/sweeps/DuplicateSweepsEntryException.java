/*
 * Checked exception for a duplicate sweeps entry. Its four constructors only forward a message, a
 * cause or both to Exception.
 */
package com.zalvedex.sweeps;

public class DuplicateSweepsEntryException extends Exception{

    public DuplicateSweepsEntryException(){
	    super();
    }
    public DuplicateSweepsEntryException(String msg){
	    super(msg);
    }
    
    public DuplicateSweepsEntryException(String msg, Throwable cause) {
        super(msg, cause);
    }
    public DuplicateSweepsEntryException(Throwable cause) {
        super(cause);
    }

}
