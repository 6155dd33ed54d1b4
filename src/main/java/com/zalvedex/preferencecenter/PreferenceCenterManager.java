package com.zalvedex.preferencecenter;

import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.PreferenceManager;
import com.zalvedex.preferences.SourceManager;
import com.zalvedex.preferences.bean.SourcePref;
import com.zalvedex.profile.DuplicateEmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profile.dao.ProfileManagerException;

import java.util.ArrayList;
import java.util.List;

/**
 * Updates the opt preferences of an email address by preference name, as the preference center
 * and the sign-up forms of the sites do.
 */
public class PreferenceCenterManager extends PreferenceManager {

	/**
	 * Sets the opt status of each named preference: opted in where the Boolean of the same index
	 * in optList is true, opted out where it is false.
	 *
	 * @return the id of the opt status transaction
	 */
	public static Long updateOptPreference(String emailAddress, List preferenceNames, List optList,
		String trackingId, Integer sourceId, Integer linkId) throws PreferenceException, ProfileManagerException {
		// The methods are static; the instance gives them the inherited lookup and recording
		// methods.
		PreferenceCenterManager manager = new PreferenceCenterManager();
		List preferences = new ArrayList();
		List statuses = new ArrayList();
		for (int i = 0; i < preferenceNames.size(); i++) {
			// An unknown name gives null, which recording skips, so that preference is left
			// unchanged.
			preferences.add(manager.getUserPreference((String) preferenceNames.get(i)));
			// Only Boolean.TRUE opts in; false, null or a non-Boolean opts out. optList must be at
			// least as long as preferenceNames, or get(i) throws IndexOutOfBoundsException.
			statuses.add(new Integer(Boolean.TRUE.equals(optList.get(i)) ? OPT_STATUS_PREFERS : OPT_STATUS_NOTPREFERS));
		}
		// recordOptStatuses turns DuplicateEmailException into PreferenceException, so this
		// overload does not declare it.
		return manager.recordOptStatuses(emailAddress, preferences, statuses, trackingId, sourceId, linkId);
	}

	/**
	 * As {@link #updateOptPreference(String, List, List, String, Integer, Integer)}, and stores the
	 * postal address for the profile that owns the email address.
	 *
	 * @throws DuplicateEmailException if more than one member owns the email address
	 */
	public static Long updateOptPreference(String emailAddress, List preferenceNames, List optList,
		String trackingId, Integer sourceId, Integer linkId, Address address)
		throws PreferenceException, ProfileManagerException, DuplicateEmailException {
		PreferenceCenterManager manager = new PreferenceCenterManager();
		List preferences = new ArrayList();
		List statuses = new ArrayList();
		for (int i = 0; i < preferenceNames.size(); i++) {
			preferences.add(manager.getUserPreference((String) preferenceNames.get(i)));
			statuses.add(new Integer(Boolean.TRUE.equals(optList.get(i)) ? OPT_STATUS_PREFERS : OPT_STATUS_NOTPREFERS));
		}
		// The Owner variant lets DuplicateEmailException reach the caller, and nothing is saved in
		// that case.
		Long transactionId = manager.recordOptStatusesOfOwner(emailAddress, preferences, statuses, trackingId, sourceId,
			linkId);
		// Runs after recording, which creates the email row for a new address.
		if (address != null) {
			Email email = new EmailManager().getEmailForAddress(emailAddress);
			// Both profile ids are copied, so the address goes to whichever profile the email row
			// has.
			address.setMemberProfileId(email.getMemberProfileId());
			address.setNonMemberProfileId(email.getNonMemberProfileId());
			new AddressManager().createAddress(address);
		}
		return transactionId;
	}

	/**
	 * As {@link #updateOptPreference(String, List, List, String, Integer, Integer)} for the source
	 * of a name.
	 */
	public static Long updateOptPreference(String emailAddress, List preferenceNames, List optList,
		String trackingId, String sourceName, Integer linkId) throws PreferenceException, ProfileManagerException {
		// An unknown source name throws PreferenceException before any preference is read.
		return updateOptPreference(emailAddress, preferenceNames, optList, trackingId, sourceIdOf(sourceName), linkId);
	}

	/**
	 * Opts an email address in to or out of one named preference, for the source of a name.
	 *
	 * @throws DuplicateEmailException if more than one member owns the email address
	 */
	public static Long updateOptPreference(String emailAddress, Boolean optIn, String trackingId, String sourceName,
		Integer linkId, String preferenceName) throws PreferenceException, ProfileManagerException, DuplicateEmailException {
		PreferenceCenterManager manager = new PreferenceCenterManager();
		List preferences = new ArrayList();
		preferences.add(manager.getUserPreference(preferenceName));
		List statuses = new ArrayList();
		// Only Boolean.TRUE opts in; a null optIn opts out.
		statuses.add(new Integer(Boolean.TRUE.equals(optIn) ? OPT_STATUS_PREFERS : OPT_STATUS_NOTPREFERS));
		return manager.recordOptStatusesOfOwner(emailAddress, preferences, statuses, trackingId, sourceIdOf(sourceName),
			linkId);
	}

	/**
	 * Looks the source up on every call. Unknown names throw rather than recording with a null
	 * source.
	 */
	private static Integer sourceIdOf(String sourceName) throws PreferenceException {
		SourcePref source = new SourceManager().getSource(sourceName);
		if (source == null) {
			throw new PreferenceException("No source " + sourceName);
		}
		return new Integer(source.getSourceId());
	}
}
