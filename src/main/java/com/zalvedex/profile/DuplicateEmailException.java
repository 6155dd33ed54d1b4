/*
 * Checked exception that takes a message, a cause or both; each constructor passes them unchanged
 * to Exception.
 */
package com.zalvedex.profile;

/**
 * Thrown when DuplicateEmail work fails.
 */
public class DuplicateEmailException extends Exception {
	private static final long serialVersionUID = 1L;

	public DuplicateEmailException(String message) {
		super(message);
	}

	public DuplicateEmailException(String message, Throwable cause) {
		super(message, cause);
	}

	public DuplicateEmailException(Throwable cause) {
		super(cause);
	}
}
