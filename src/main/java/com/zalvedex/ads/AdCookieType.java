package com.zalvedex.ads;

/**
 * The Enum AdCookieType.
 */
public enum AdCookieType {

    /** The topic cookie. */
    TOPIC_COOKIE("topic"),
    
    /** The keyword cookie. */
    KEYWORD_COOKIE("keyword");
    
    /** The value. */
    private final String value;

    /**
     * Instantiates a new ad cookie type.
     *
     * @param cookieValue the cookie value
     */
    AdCookieType(String cookieValue) {
    	value = cookieValue;
    }

    /**
     * Value.
     *
     * @return the string
     */
    public String value() {
        return value;
    }

    /**
     * From value.
     *
     * @param cookieValue the cookie value
     * @return the ad cookie type
     */
    public static AdCookieType fromValue(String cookieValue) {
        // Linear scan over the two constants; matching is exact and case-sensitive against the
        // cookie string, not the enum name.
        for (AdCookieType c: AdCookieType.values()) {
            if (c.value.equals(cookieValue)) {
                return c;
            }
        }
        // Unknown or null input is rejected; the exception message is the offending value itself.
        throw new IllegalArgumentException(cookieValue);
    }

}
