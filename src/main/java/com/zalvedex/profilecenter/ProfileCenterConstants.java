/*
 * Shared constants for the Profile Center actions: Struts forward names, request parameter names,
 * session attribute keys, a default source id and a lookup key.
 */
package com.zalvedex.profilecenter;

/**
 * Contains constant values used within the Profile Center module.
 */
public class ProfileCenterConstants {

	//===============================
	// Fields
	//===============================

	// Struts Action Forward names
	public static final String ACTION_FAILURE = "failure";
	public static final String ACTION_SUCCESS = "success";
	/**
	 * Locale-specific success forwards; CollectAllPreferencesAction picks these by the session's
	 * source id instead of the plain success forward.
	 */
	public static final String ACTION_SUCCESS_CA_EN = "success_ca_en";
	public static final String ACTION_SUCCESS_CA_FR = "success_ca_fr";
	public static final String ACTION_TIMEOUT = "timeout";

	// Request Parameter Names
	public static final String PARAMETER_EPID = "epid";
	public static final String PARAMETER_PREFERENCE_ID = "preferenceId";
	public static final String PARAMETER_PREFERENCES = "preferences";
	public static final String PARAMETER_TRANSACTION_ID = "transactionId";
	public static final String PARAMETER_SOURCE_ID = "sourceId";
	public static final String PARAMETER_TRACKING_ID = "trackingId";

	// Session Attributes
	public static final String ATTRIBUTE_USER_PREFERENCE = "userPreference";
	/**
	 * Session key for the list of preference groups, which the preference actions read on submit
	 * and replace after reloading.
	 */
	public static final String ATTRIBUTE_USER_PREFERENCE_GROUP_LIST = "userPreferenceGroupList";

	// Profile Center Defaults
	public static final int PROFILE_CENTER_SOURCE_ID = 140;
	
	// lookup data
	public static final String SESSION_PARAM_SUBDIVISIONS_LIST = "subdivisions";

}
