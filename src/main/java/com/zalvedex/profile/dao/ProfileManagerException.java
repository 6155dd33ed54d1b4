/*
 * Checked exception thrown by the profile DAO classes, mostly wrapping the HibernateException
 * behind it, with a message naming the failing id or value.
 */
package com.zalvedex.profile.dao;

/**
 * Thrown when ProfileManager work fails.
 */
public class ProfileManagerException extends Exception {
	private static final long serialVersionUID = 1L;

	public ProfileManagerException(String message) {
		super(message);
	}

	public ProfileManagerException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProfileManagerException(Throwable cause) {
		super(cause);
	}
}
