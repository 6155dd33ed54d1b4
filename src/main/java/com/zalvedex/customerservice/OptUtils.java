package com.zalvedex.customerservice;

import com.zalvedex.preferences.PreferenceManager;

import javax.servlet.http.HttpSession;

/**
 * The Class OptUtils.
 */
public class OptUtils {
	
	/** The Constant CCC_ADDRESS_CHANGE. */
	public static final String CCC_ADDRESS_CHANGE = "76";
	
	/** The Constant CCC_PAYMENT_ACTION. */
	public static final String CCC_PAYMENT_ACTION = "77";
	
	/** The Constant CCC_REPORTMISSINGISSUE. */
	public static final String CCC_REPORTMISSINGISSUE = "78";
	
	/** The Constant CCC_CANCEL_SERIES. */
	public static final String CCC_CANCEL_SERIES = "79";

	/**
	 * Insert opt status.
	 *
	 * @param emailAddress the email address
	 * @param optStatus the opt status
	 * @param session the session
	 * @return the integer
	 */
	public static Integer insertOptstatus(String emailAddress, String optStatus, HttpSession session) {
		PreferenceManager pf = new PreferenceManager();
		Long retVal = null;

		try {
			// Any string other than "true", ignoring case, is treated as false; failures are only
			// printed and make the method return null.
			retVal = pf.insertOfferOptStatus(emailAddress, new Boolean(optStatus).booleanValue(), session);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (retVal != null) {
			// The long id is narrowed to int, so values beyond the int range wrap.
			return new Integer(retVal.intValue());
		}

		return null;
	}
}
