/*
 * Checked exception for login authenticator failures, so callers must catch or declare it; each
 * constructor passes its message and cause straight to Exception.
 */
package com.zalvedex.profile.security;

/**
 * Thrown when LoginAuthenticator work fails.
 */
public class LoginAuthenticatorException extends Exception {
	private static final long serialVersionUID = 1L;

	public LoginAuthenticatorException(String message) {
		super(message);
	}

	public LoginAuthenticatorException(String message, Throwable cause) {
		super(message, cause);
	}

	public LoginAuthenticatorException(Throwable cause) {
		super(cause);
	}
}
