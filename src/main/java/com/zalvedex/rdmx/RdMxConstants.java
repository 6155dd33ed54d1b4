/*
 * Shared names for this module: forward names, servlet-context attribute keys, the application
 * resource bundle, message keys for button alt text, a submission type id and the content type ids
 * that count as articles.
 */
package com.zalvedex.rdmx;

import java.util.Arrays;
import java.util.List;

public class RdMxConstants {

    public static final String ACTION_SUCCESS = "success";

    public static final String ACTION_TIMEOUT = "timeout";

    public static final String APPLICATION_PARAM_COUNTRY_ID_LIST = "countryIds";

    public static final String APPLICATION_PARAM_CONTENT_TYPES_LIST = "contentTypes";

    public static final String APPLICATION_RESOURCES = "com.zalvedex.rdmx.ApplicationResources";

    public static final String LOGIN_BTN_IMG_ALT_TEXT = "logInBtnImg.alt.text";

    public static final String SUBMIT_BTN_IMG_ALT_TEXT = "submitBtnImg.alt.text";

    public static final String CHANGE_PASSWORD_BTN_IMG_ALT_TEXT = "registrationForm.changePasswordBtnImg.alt.text";

    public static final String UPDATE_MY_PROFILE_BTN_IMG_ALT_TEXT = "updateMyProfileBtnImg.alt.text";

    public static final String JOIN_NOW_BTN_IMG_ALT_TEXT = "joinNowBtnImg.alt.text";
    
    /**
     * Stays 73 and is kept as an int, unlike the string type ids below.
     */
    public static final int TELL_A_FRIEND_SUBMISSION_TYPE_ID = 73;

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException; "6" is the same articles content type id the application
     * value loader uses.
     */
    public static final List<String> ARTICLE_TYPE_ID = Arrays.asList("6");

}
