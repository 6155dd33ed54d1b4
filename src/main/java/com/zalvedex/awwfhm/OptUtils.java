package com.zalvedex.awwfhm;

import com.zalvedex.preferences.PreferenceManager;
import com.zalvedex.profile.DuplicateEmailException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * This is a utility class for The AWWFHM news letter opt status transaction
 * process.
 * 
 */
public class OptUtils {
	/**
	 * This methods inserts the news letter opt status
	 * 
	 * @param emailAddress
	 *            String
	 * @param session
	 *            HttpSession
	 * 
	 * @param status
	 *            boolean
	 *                       
	 * @return boolean
	 * 
	 */
	public static boolean insertNewsLetterOptStatus(String emailAddress,
			HttpSession session, boolean status) throws DuplicateEmailException {
		// Tracking, link and source values are read from the session, so they only carry data once
		// an earlier request has stored them there.
		String trkid = PreferenceManager
			.getStringValueFromSession(session, "trkid");

		int lid = PreferenceManager.getIntFromStringValue(PreferenceManager
			.getStringValueFromSession(session, "lid"));

		int sid = PreferenceManager.getIntFromStringValue(PreferenceManager
			.getStringValueFromSession(session, "sid"));

		// Both lists are passed empty, so the opt status is recorded without any preference ids or
		// names.
		List preferences = new ArrayList();
		List prefNames = new ArrayList();

		// A DuplicateEmailException from the manager is not caught here and reaches the caller.
		Long optStatTransId = insertOptStatus(preferences, prefNames,
			emailAddress, trkid, lid, sid);

		// Any non-null transaction id counts as success. Null from the manager is reported as
		// false.
		if (optStatTransId != null) {
			return true;
		}

		return false;

	}

	/**
	 * This methods insert Opt Status for each of the AWWFHM opt request.
	 * 
	 * @param preferenceIds
	 *            List
	 * @param preferenceNames
	 *            List
	 * @param emailAddress
	 *            String
	 * @param trkid
	 *            String
	 * @param lid
	 *            int
	 * @param sid
	 *            int
	 * 
	 * @return Long
	 * 
	 */
	private static Long insertOptStatus(List preferenceIds,
			List preferenceNames, String emailAddress, String trkid, int lid,
			int sid) throws DuplicateEmailException {
		// A new manager is created on each call. No state is kept between inserts.
		PreferenceManager prefCenter = new PreferenceManager();

		return prefCenter
			.insertOptStatus(emailAddress, preferenceIds, preferenceNames,
				trkid, lid, sid);

	}

}
