/*
 * Checked exception whose message is kept in its own field and returned by getMessage.
 */
package com.zalvedex.customerservice;

public class SeriesLookupException extends Exception {
	
	private String message = null;
	
	public SeriesLookupException(String message) {
		super(message);
		this.message = message;
	}
	
	public String getMessage() {
		return this.message;
	}
}
