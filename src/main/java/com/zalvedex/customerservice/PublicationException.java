/*
 * Checked exception carrying a message, kept in its own field and returned by getMessage.
 */
package com.zalvedex.customerservice;

public class PublicationException extends Exception {
	
	private String message = null;
	
	public PublicationException(String message) {
		super(message);
		this.message = message;
	}
	
	public String getMessage() {
		return this.message;
	}

}
