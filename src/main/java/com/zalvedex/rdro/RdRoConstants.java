/*
 * Collects the string constants this package shares: Struts forward names, servlet-context and
 * request attribute names, the resource bundle base name, alt-text message keys, and the content
 * type numbers used to tell jokes, cartoons, quotable quotes and facts and figures apart.
 */
package com.zalvedex.rdro;

import java.util.Arrays;
import java.util.List;

/**
 * Application level constants.
 */
public class RdRoConstants {

    public static final String ACTION_SUCCESS = "success";

    public static final String ACTION_TIMEOUT = "timeout";

    // *************************************************
    // parameters
    // *************************************************
    public static final String APPLICATION_PARAM_COUNTRY_ID_LIST = "countryIds";

    public static final String APPLICATION_PARAM_CONTENT_TYPES_LIST = "contentTypes";

    public static final String APPLICATION_CARTOON_LIST = "allCartoonsIds";

    public static final String APPLICATION_JOKE_LIST = "allJokesIds";
    
    public static final String APPLICATION_QUOTABLE_QUOTE_LIST = "allQuotableQuotesIds";
    
    public static final String APPLICATION_FACTS_AND_FIGURES_LIST = "allFactsAndFiguresIds";

    // *************************************************
    // application resource keys
    // *************************************************
    public static final String APPLICATION_RESOURCES = "com.zalvedex.rdro.ApplicationResources";

    /**
     * Despite the REQUEST_ATTRIBUTE prefix, RdRoApplicationValueLoader uses
     * REQUEST_ATTRIBUTE_FEATURE_GROUP as a servlet-context name prefix, appending the group's
     * slot, so a slot of 2 yields featureGroup2.
     */
    public static final String REQUEST_ATTRIBUTE_QUOTABLE_QUOTE = "quotableQuote";

    public static final String REQUEST_ATTRIBUTE_JOKE = "joke";

    public static final String REQUEST_ATTRIBUTE_CARTOON = "cartoon";

    public static final String REQUEST_ATTRIBUTE_FACT_AND_FIGURE = "factAndFigure";

    /**
     * These are message keys into the bundle named by APPLICATION_RESOURCES, not the alt text
     * itself.
     */
    public static final String LOGIN_BTN_IMG_ALT_TEXT = "logInBtnImg.alt.text";
    public static final String SUBMIT_BTN_IMG_ALT_TEXT = "submitBtnImg.alt.text";
    public static final String CHANGE_PASSWORD_BTN_IMG_ALT_TEXT = "registrationForm.changePasswordBtnImg.alt.text";
    public static final String UPDATE_MY_PROFILE_BTN_IMG_ALT_TEXT = "updateMyProfileBtnImg.alt.text";
    public static final String JOIN_NOW_BTN_IMG_ALT_TEXT = "joinNowBtnImg.alt.text";

    // attributes
    public static final String REQUEST_ATTRIBUTE_FEATURE_GROUP = "featureGroup";

    // *************************************************
    // content type numbers
    // *************************************************
    public static final List<String> JOKE_CONTENT_TYPES = Arrays.asList(new String[]{"105"});
    /**
     * Like JOKE_CONTENT_TYPES, each list comes from Arrays.asList and holds one type number as a
     * string; such lists are fixed-size, so add or remove throws UnsupportedOperationException.
     */
    public static final List<String> CARTOON_CONTENT_TYPES = Arrays.asList(new String[]{"33"});
    public static final List<String> QUOTABLE_QUOTE_CONTENT_TYPES = Arrays.asList(new String[]{"34"});
    public static final List<String> FACTS_AND_FIGURES_CONTENT_TYPES = Arrays.asList(new String[]{"131"});
}
