/*
 * Records an email's offer opt status through PreferenceManager. It turns the string flag into a
 * boolean and the returned Long into an Integer, and returns null when the call fails or returns
 * nothing.
 */
package com.zalvedex.selecciones;

import com.zalvedex.preferences.PreferenceManager;

import javax.servlet.http.HttpServletRequest;

public class OptUtils {

	public static final String CCC_ADDRESS_CHANGE = "76";
	public static final String CCC_PAYMENT_ACTION = "77";
	public static final String CCC_REPORTMISSINGISSUE = "78";
	public static final String CCC_CANCEL_SERIES = "79";

	/**
	 * method to insert opt status
	 * 
	 * @param email
	 * @param optStatus
	 * @return Integer
	 */
	public static Integer insertOptstatus(String email, String optStatus,
			HttpServletRequest request) {
		PreferenceManager preferenceManager = new PreferenceManager();
		Long retVal = null;
		try {
			// new Boolean(String) is true only for "true" in any letter case, so any other text,
			// including null, records false.
			retVal = preferenceManager.insertOfferOptStatus(email, new Boolean(
					optStatus).booleanValue(), request);
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}

		// A caught exception leaves retVal null, so callers get null instead of the exception.
		if (retVal != null) {
			return new Integer(retVal.intValue());
		} else
			return null;
	}

}
