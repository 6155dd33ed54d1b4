/*
 * Checked exception for failed profile work; it carries a message, an underlying cause, or both,
 * so callers can report it.
 */
package com.zalvedex.profile;

/**
 * Thrown when Profile work fails.
 */
public class ProfileException extends Exception {
	private static final long serialVersionUID = 1L;

	public ProfileException(String message) {
		super(message);
	}

	public ProfileException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProfileException(Throwable cause) {
		super(cause);
	}
}
