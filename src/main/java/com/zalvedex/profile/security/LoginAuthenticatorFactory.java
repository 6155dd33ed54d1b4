/*
 * Eagerly built singleton whose getLoginAuthenticator returns a new LoginAuthenticator on each
 * call, so callers never share one through it.
 */
package com.zalvedex.profile.security;

/**
 * Gives the login authenticator of the sites.
 */
public class LoginAuthenticatorFactory {
	private static final LoginAuthenticatorFactory INSTANCE = new LoginAuthenticatorFactory();

	public static LoginAuthenticatorFactory getInstance() {
		return INSTANCE;
	}

	public LoginAuthenticator getLoginAuthenticator() {
		return new LoginAuthenticator();
	}
}
