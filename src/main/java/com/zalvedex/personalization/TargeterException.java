/*
 * Checked exception for targeter failures; the message-and-cause form keeps the underlying SQL or
 * Hibernate error.
 */
package com.zalvedex.personalization;

/**
 * Thrown when Targeter work fails.
 */
public class TargeterException extends Exception {
	private static final long serialVersionUID = 1L;

	public TargeterException(String message) {
		super(message);
	}

	public TargeterException(String message, Throwable cause) {
		super(message, cause);
	}

	public TargeterException(Throwable cause) {
		super(cause);
	}
}
