package com.zalvedex.customerservice;

/**
 * Thrown when an account cannot be looked up in the customer service back end.
 */
public class AccountException extends Exception {
	/**
	 * Takes only a message; no constructor keeps a cause.
	 */
	public AccountException(String message) {
		super(message);
	}
}
