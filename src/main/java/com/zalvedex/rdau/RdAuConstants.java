/*
 * Shared string keys and content-type id lists for the site's actions: forward names, application,
 * request and resource-bundle keys, and one-element lists of content type ids.
 */
package com.zalvedex.rdau;

import java.util.Arrays;
import java.util.List;

public class RdAuConstants  {

	/** success action in struts_config.xml  */
	public static final String ACTION_SUCCESS="success";
	/** timeout action in struts_config.xml  */
	public static final String ACTION_TIMEOUT="timeout";

	public static final String APPLICATION_PARAM_COUNTRY_ID_LIST = "countryIds";	
	public static final String APPLICATION_PARAM_CONTENT_TYPES_LIST = "contentTypes";	
	
	/**
	 * Attribute names under which id lists are kept; any code that reads or writes these lists
	 * must use the same strings.
	 */
	public static final String APPLICATION_CARTOON_LIST = "allCartoonsIds";
	public static final String APPLICATION_JOKE_LIST = "allJokesIds";
	public static final String APPLICATION_QUOTABLE_QUOTE_LIST = "allQuotableQuotesIds";
	public static final String APPLICATION_FACTS_AND_FIGURES_LIST = "allFactsAndFiguresIds";
	
	public static final String APPLICATION_RESOURCES = "com.zalvedex.rdau.ApplicationResources";

	/**
	 * Request attribute names; the page that reads an attribute must use the same literal.
	 */
	public static final String REQUEST_ATTRIBUTE_QUOTABLE_QUOTE="quotableQuote";
	public static final String REQUEST_ATTRIBUTE_JOKE="joke";
	public static final String REQUEST_ATTRIBUTE_CARTOON="cartoon";
	public static final String REQUEST_ATTRIBUTE_FACT_AND_FIGURE="factAndFigure";

	//ApplicationResources
	public static final String LOGIN_BTN_IMG_ALT_TEXT="logInBtnImg.alt.text";
	
	public static final String SUBMIT_BTN_IMG_ALT_TEXT="submitBtnImg.alt.text";
	
	public static final String CHANGE_PASSWORD_BTN_IMG_ALT_TEXT="registrationForm.changePasswordBtnImg.alt.text";
	
	public static final String UPDATE_MY_PROFILE_BTN_IMG_ALT_TEXT="updateMyProfileBtnImg.alt.text";
	
	public static final String JOIN_NOW_BTN_IMG_ALT_TEXT="joinNowBtnImg.alt.text";
	
	public static final String REQUEST_ATTRIBUTE_FEATURE_GROUP="featureGroup";

	/**
	 * Each list comes from Arrays.asList, so it is fixed-size: set works, but add or remove throws
	 * UnsupportedOperationException. Entries must be numeric strings, because OpenAuJokeAction
	 * parses a randomly chosen JOKE_CONTENT_TYPES entry with Integer.parseInt.
	 */
	public static final List<String> JOKE_CONTENT_TYPES = Arrays.asList("105");
	public static final List<String> CARTOON_CONTENT_TYPES = Arrays.asList("33");
	public static final List<String> QUOTABLE_QUOTE_CONTENT_TYPES = Arrays.asList("34");
	public static final List<String> FACTS_AND_FIGURES_CONTENT_TYPES = Arrays.asList("131");


}
