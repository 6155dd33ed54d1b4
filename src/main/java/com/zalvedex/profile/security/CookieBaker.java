package com.zalvedex.profile.security;

import javax.servlet.http.Cookie;

/**
 * Makes the auto-login cookie of a member.
 */
public class CookieBaker {
	static final String AUTO_LOGIN_COOKIE = "autologin";
	/**
	 * One year in seconds: 60 * 60 * 24 * 365 = 31,536,000.
	 */
	private static final int AUTO_LOGIN_MAX_AGE = 60 * 60 * 24 * 365;

	/**
	 * @param guid the auto-login guid of the member
	 */
	public static Cookie bakeAutoLoginCookie(String guid) {
		Cookie cookie = new Cookie(AUTO_LOGIN_COOKIE, guid);
		cookie.setMaxAge(AUTO_LOGIN_MAX_AGE);
		return cookie;
	}
}
