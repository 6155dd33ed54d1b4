package com.zalvedex.customerservice;

/**
 * Thrown when a customer service e-mail cannot be sent.
 */
public class EmailException extends Exception {
	/**
	 * Takes only a message; no constructor keeps a cause.
	 */
	public EmailException(String message) {
		super(message);
	}
}
