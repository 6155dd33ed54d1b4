package com.zalvedex.treasurehunt;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Makes and reads the treasure hunt cookies: one cookie per found treasure, named
 * Constants.TREASUREHUNT_COOKIE_NAME followed by the treasure number.
 */
public class THCookieBaker {

    /** Cookies last for the length of the hunt: thirty days. */
    private static final int COOKIE_MAX_AGE = 30 * 24 * 60 * 60;

    public static Cookie bakeTreasurehuntCookie(int treasureNumber) {
        // The number in the name gives each treasure its own cookie, e.g. treasure 3 gets
        // TREASUREHUNT_COOKIE_NAME + "3".
        Cookie cookie = new Cookie(Constants.TREASUREHUNT_COOKIE_NAME + treasureNumber, "found");
        cookie.setMaxAge(COOKIE_MAX_AGE);
        // With path "/", every page of the site receives the cookie, not only the page that set
        // it.
        cookie.setPath("/");
        return cookie;
    }

    /**
     * @return the value of the treasure's cookie, or null when the treasure is not found yet
     */
    public static String retrieveTreasurehuntCookie(int treasureNumber, HttpServletRequest request) {
        Cookie[] cookies = request.getCookies();
        // getCookies gives null, not an empty array, when the request carries no cookies.
        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                // The name must match exactly. Whatever value the browser sent is returned as is.
                if (cookies[i].getName().equals(Constants.TREASUREHUNT_COOKIE_NAME + treasureNumber)) {
                    return cookies[i].getValue();
                }
            }
        }
        return null;
    }
}
