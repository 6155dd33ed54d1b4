/*
 * Checked sweeps exception whose constructors only forward a message, a cause or both to
 * Exception, adding no state.
 */
package com.zalvedex.sweeps;

public class CASweepsEntryException extends Exception{
	public CASweepsEntryException(){
		super();
	}
	public CASweepsEntryException(String msg){
		super(msg);
	}
    public CASweepsEntryException(String msg, Throwable cause) {
        super(msg, cause);
    }
    public CASweepsEntryException(Throwable cause) {
        super(cause);
    }
}
