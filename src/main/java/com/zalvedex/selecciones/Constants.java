/*
 * Holds the shared forward names, the session and request attribute keys, and the session key for
 * the tracking id, as used by the Selecciones actions and the change-of-address form.
 */
package com.zalvedex.selecciones;

public final class Constants {
	public static final String SUCCESS_KEY = "success";
	public static final String FAILURE_KEY = "failure";
	public static final String ACCOUNT_ATTRIBUTE = "account";
	public static final String STATE_ARRAY_LIST_ATTRIBUTE = "states";
	public static final String COUNTRY_ARRAY_LIST_ATTRIBUTE = "countries";
	public static final String DAY_ARRAY_LIST_ATTRIBUTE = "days";
	public static final String MONTH_ARRAY_LIST_ATTRIBUTE = "months";
	public static final String YEAR_ARRAY_LIST_ATTRIBUTE = "years";
	public static final String CONFIRMATION_ATTRIBUTE = "confirmation";
	/**
	 * ChangeAddressAction reads this key as a session attribute, not as a request parameter.
	 */
	public static final String TRACKING_ID_PARAM = "trkid";
	public static final int CHANGE_OF_ADDRESS_MESSAGE = 3;

}
