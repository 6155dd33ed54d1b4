/*
 * Checked exception for preference lookups and opt status recording; the message-and-cause form
 * wraps Hibernate, profile and duplicate email failures.
 */
package com.zalvedex.preferences;

/**
 * Thrown when Preference work fails.
 */
public class PreferenceException extends Exception {
	private static final long serialVersionUID = 1L;

	public PreferenceException(String message) {
		super(message);
	}

	public PreferenceException(String message, Throwable cause) {
		super(message, cause);
	}

	public PreferenceException(Throwable cause) {
		super(cause);
	}
}
