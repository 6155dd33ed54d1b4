package com.zalvedex.customerservice;

/**
 * Thrown from MissingIssueManager when an exception occurs.
 *
 */
public class MissingIssueException extends Exception {

	/** The message. */
	private String message = null;

	/**
	 * Instantiates a new missing issue exception.
	 *
	 * @param message the message
	 */
	public MissingIssueException(String message) {
		super(message);
		// The message is kept in a field as well, and getMessage returns that copy.
		this.message = message;
	}

	/**
	 * Gets the message.
	 *
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
}
