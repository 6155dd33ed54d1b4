package com.zalvedex.rdi;

/**
 * Constant values used by classes inside the "rdi" package.
 *
 */
public class RdiConstants {
   
    public static final String ACTION_SUCCESS = "success";
    public static final String ACTION_TIMEOUT = "timeout";

    /**
     * Base name of the submission form resource bundle.
     */
    public static final String SUBMISSION_RESOURCES = "com.zalvedex.rdi.submission.form.SubmissionForm";
    
    /**
     * Application parameter name for the country ID list.
     */
    public static final String APPLICATION_PARAM_COUNTRY_ID_LIST = "countryIds";

    /**
     * Base name of the application resource bundle.
     */
    public static final String APPLICATION_RESOURCES = "com.zalvedex.rdi.ApplicationResources";
    
    /**
     * Key in bundle for login button image's alt text.
     */
    public static final String LOGIN_BTN_IMG_ALT_TEXT = "logInBtnImg.alt.text";
    
    /**
     * Bundle keys for the alt text of the other button images.
     */
    public static final String SUBMIT_BTN_IMG_ALT_TEXT = "submitBtnImg.alt.text";
    public static final String CHANGE_PASSWORD_BTN_IMG_ALT_TEXT = "registrationForm.changePasswordBtnImg.alt.text";
    public static final String UPDATE_MY_PROFILE_BTN_IMG_ALT_TEXT = "updateMyProfileBtnImg.alt.text";
    public static final String JOIN_NOW_BTN_IMG_ALT_TEXT = "joinNowBtnImg.alt.text";
}
