/*
 * Holds the names shared by the New Zealand code: Struts forward names, the servlet-context
 * attribute under which RdNzApplicationValueLoader stores country codes, the resource bundle base
 * name, and button alt-text keys.
 */
package com.zalvedex.rdnz;

public class RdNzConstants {

	public static final String ACTION_SUCCESS = "success";
	public static final String ACTION_TIMEOUT = "timeout";

	// *************************************************
	// parameters
	// *************************************************
	public static final String APPLICATION_PARAM_COUNTRY_ID_LIST = "countryIds";

	// *************************************************
	// application resource keys
	// *************************************************
	public static final String APPLICATION_RESOURCES = "com.zalvedex.rdnz.ApplicationResources";

    /**
     * Each of these values is a message key looked up in the bundle named by
     * APPLICATION_RESOURCES, not the displayed text itself.
     */
    public static final String LOGIN_BTN_IMG_ALT_TEXT = "logInBtnImg.alt.text";
    public static final String SUBMIT_BTN_IMG_ALT_TEXT = "submitBtnImg.alt.text";
    public static final String CHANGE_PASSWORD_BTN_IMG_ALT_TEXT = "registrationForm.changePasswordBtnImg.alt.text";
    public static final String UPDATE_MY_PROFILE_BTN_IMG_ALT_TEXT = "updateMyProfileBtnImg.alt.text";
    public static final String JOIN_NOW_BTN_IMG_ALT_TEXT = "joinNowBtnImg.alt.text";
}
