package com.zalvedex.preferences;

import com.zalvedex.preferences.bean.EmailAddressOptHistory;
import com.zalvedex.preferences.bean.EmailAddressOptStatus;
import com.zalvedex.preferences.bean.EmailAddressOptStatusCompositeId;
import com.zalvedex.preferences.bean.OptStatus;
import com.zalvedex.preferences.bean.OptStatusTransaction;
import com.zalvedex.preferences.bean.UserPreference;
import com.zalvedex.profile.DuplicateEmailException;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * Records the opt statuses of email addresses for user preferences. Every change is one opt
 * status transaction, which keeps where it came from (source, link and tracking id) and a history
 * row per preference; the current status of each address and preference is kept beside it.
 */
public class PreferenceManager {
	/**
	 * Opt status of a preference the address prefers (is opted in to).
	 */
	public static final int OPT_STATUS_PREFERS = 2;
	/**
	 * Opt status of a preference the address does not prefer (is opted out of).
	 */
	public static final int OPT_STATUS_NOTPREFERS = 3;
	/**
	 * The preference of the offers of the site, set by insertOfferOptStatus.
	 */
	private static final String OFFER_PREFERENCE_NAME = "RdOffers";

	/**
	 * Null when no preference has this id.
	 */
	public UserPreference getUserPreference(Integer userPreferenceId) throws PreferenceException {
		try {
			return (UserPreference) HibernateUtil.getSession().get(UserPreference.class, userPreferenceId);
		} catch (HibernateException he) {
			throw new PreferenceException("Failed to get user preference " + userPreferenceId, he);
		}
	}

	/**
	 * @return the user preference of a name, or null
	 */
	public UserPreference getUserPreference(String userPreferenceName) throws PreferenceException {
		try {
			List preferences = HibernateUtil.getSession().find("from UserPreference p where p.userPreferenceName = ?",
				userPreferenceName, Hibernate.STRING);
			// If names repeat, the first row found wins. Null for an unknown name; recording skips
			// it.
			return preferences.isEmpty() ? null : (UserPreference) preferences.get(0);
		} catch (HibernateException he) {
			throw new PreferenceException("Failed to get user preference " + userPreferenceName, he);
		}
	}

	/**
	 * Sets one opt status of an email address for one preference.
	 *
	 * @return the id of the opt status transaction
	 */
	public Long setUserOptPreferences(String emailAddress, UserPreference userPreference, int optStatusId,
		String trackingId, int sourceId, int linkId) throws PreferenceException, DuplicateEmailException {
		List preferences = new ArrayList();
		preferences.add(userPreference);
		List statuses = new ArrayList();
		statuses.add(new Integer(optStatusId));
		try {
			// ProfileManagerException is wrapped, while DuplicateEmailException is passed through.
			return recordOptStatusesOfOwner(emailAddress, preferences, statuses, trackingId, new Integer(sourceId),
				new Integer(linkId));
		} catch (ProfileManagerException pme) {
			throw new PreferenceException("Failed to find the profile of " + emailAddress, pme);
		}
	}

	/**
	 * Opts an email address in to the preferences given by id and by name, with the tracking,
	 * link and source ids of the visit.
	 *
	 * @return the id of the opt status transaction, or null if it could not be recorded
	 */
	public Long insertOptStatus(String emailAddress, List preferenceIds, List preferenceNames, String trackingId,
		int linkId, int sourceId) throws DuplicateEmailException {
		try {
			List preferences = new ArrayList();
			for (int i = 0; i < preferenceIds.size(); i++) {
				// Any id whose toString is a number works, for example "12" or Integer 12. Other
				// text throws NumberFormatException out of the method.
				preferences.add(getUserPreference(new Integer(preferenceIds.get(i).toString())));
			}
			for (int i = 0; i < preferenceNames.size(); i++) {
				preferences.add(getUserPreference((String) preferenceNames.get(i)));
			}
			List statuses = new ArrayList();
			// Every preference, by id or by name, is opted in.
			for (int i = 0; i < preferences.size(); i++) {
				statuses.add(new Integer(OPT_STATUS_PREFERS));
			}
			return recordOptStatusesOfOwner(emailAddress, preferences, statuses, trackingId, new Integer(sourceId),
				new Integer(linkId));
		} catch (PreferenceException pe) {
			// Failures are logged and the method returns null; DuplicateEmailException is still
			// thrown.
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "insertOptStatus()", pe);
		} catch (ProfileManagerException pme) {
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "insertOptStatus()", pme);
		}
		return null;
	}

	/**
	 * Opts an email address in to or out of the offers of the site, with the tracking, link and
	 * source ids ("trkid", "lid", "sid") of the session.
	 */
	public Long insertOfferOptStatus(String emailAddress, boolean optIn, HttpSession session)
		throws PreferenceException, DuplicateEmailException {
		// Arguments go in source-then-link order, so "sid" comes before "lid". Missing or
		// non-numeric values become 0. A missing RdOffers preference is null, which gives a
		// transaction with no rows.
		return setUserOptPreferences(emailAddress, getUserPreference(OFFER_PREFERENCE_NAME),
			optIn ? OPT_STATUS_PREFERS : OPT_STATUS_NOTPREFERS, getStringValueFromSession(session, "trkid"),
			getIntFromStringValue(getStringValueFromSession(session, "sid")),
			getIntFromStringValue(getStringValueFromSession(session, "lid")));
	}

	public Long insertOfferOptStatus(String emailAddress, boolean optIn, HttpServletRequest request)
		throws PreferenceException, DuplicateEmailException {
		// getSession() makes a session if there is none. A new session has no attributes, so the
		// ids become null and 0.
		return insertOfferOptStatus(emailAddress, optIn, request.getSession());
	}

	/**
	 * @return the session attribute as text, or null
	 */
	public static String getStringValueFromSession(HttpSession session, String name) {
		Object value = session.getAttribute(name);
		// A non-String attribute is turned into text by its toString.
		return value == null ? null : value.toString();
	}

	/**
	 * @return the number a text holds, or 0 if it holds none
	 */
	public static int getIntFromStringValue(String value) {
		try {
			// " 42 " gives 42. "4x", "3000000000" and null give 0.
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException nfe) {
			return 0;
		}
	}

	/**
	 * Records one opt status transaction for an email address: for each preference the status of
	 * the same index. An address not yet known gets a non-member profile.
	 *
	 * @return the id of the transaction
	 */
	protected Long recordOptStatuses(String emailAddress, List preferences, List optStatusIds, String trackingId,
		Integer sourceId, Integer linkId) throws PreferenceException, ProfileManagerException {
		try {
			return recordOptStatusesOfOwner(emailAddress, preferences, optStatusIds, trackingId, sourceId, linkId);
		} catch (DuplicateEmailException dee) {
			throw new PreferenceException(dee.getMessage(), dee);
		}
	}

	/**
	 * As recordOptStatuses.
	 *
	 * @throws DuplicateEmailException if more than one member owns the email address
	 */
	protected Long recordOptStatusesOfOwner(String emailAddress, List preferences, List optStatusIds,
		String trackingId, Integer sourceId, Integer linkId)
		throws PreferenceException, ProfileManagerException, DuplicateEmailException {
		// Checked before any database work, so a blank address writes nothing.
		if (emailAddress == null || emailAddress.trim().length() == 0) {
			throw new PreferenceException("No email address to record preferences for");
		}
		try {
			Session session = HibernateUtil.getSession();
			// Counts distinct member profiles regardless of case and ignores non-member rows. Zero
			// or one owner goes ahead.
			List owners = session.find("select distinct e.memberProfileId from Email e"
				+ " where lower(e.emailAddress) = lower(?) and e.memberProfileId is not null", emailAddress.trim(),
				Hibernate.STRING);
			if (owners.size() > 1) {
				// Thrown before anything is saved, so a duplicate owner leaves no transaction.
				throw new DuplicateEmailException("Email " + emailAddress + " belongs to " + owners.size() + " members");
			}
			Email email = getOrCreateEmail(emailAddress.trim());
			OptStatusTransaction transaction = new OptStatusTransaction();
			transaction.setEmail(email);
			transaction.setSourceId(sourceId);
			transaction.setLinkId(linkId);
			transaction.setTrackingId(trackingId);
			transaction.setCreateDate(new Date());
			// Saved before the status and history rows that refer to it.
			session.save(transaction);
			// Each preference is written once, with the status of its first index. For example,
			// [A, B, A] with [2, 3, 3] gives A 2 and B 3. Null preferences are skipped, and their
			// statuses are unused.
			HashSet done = new HashSet();
			for (int i = 0; i < preferences.size(); i++) {
				UserPreference preference = (UserPreference) preferences.get(i);
				if (preference == null || !done.add(preference.getUserPreferenceId())) {
					continue;
				}
				// optStatusIds must be at least as long as preferences. load assumes the status
				// exists and may not query it until it is used.
				OptStatus optStatus = (OptStatus) session.load(OptStatus.class, (Integer) optStatusIds.get(i));
				EmailAddressOptStatusCompositeId id = new EmailAddressOptStatusCompositeId();
				// Lowercased key, so an address has one row per preference whatever its case,
				// matching the case-blind owner check.
				id.setEmailAddress(email.getEmailAddress().toLowerCase());
				id.setUserPreference(preference);
				EmailAddressOptStatus status = (EmailAddressOptStatus) session.get(EmailAddressOptStatus.class, id);
				boolean isNew = status == null;
				if (isNew) {
					status = new EmailAddressOptStatus();
					status.setEmailAddressOptStatusCompositeId(id);
				}
				status.setOptStatus(optStatus);
				status.setOptStatusTransaction(transaction);
				status.setUpdateDate(new Date());
				// Only a new row is saved; an existing one is already in the session and is
				// written at flush.
				if (isNew) {
					session.save(status);
				}
				// A history row is added on every call, even when the status is unchanged.
				EmailAddressOptHistory history = new EmailAddressOptHistory();
				history.setOptStatusTransaction(transaction);
				history.setUserPreference(preference);
				history.setOptStatus(optStatus);
				session.save(history);
			}
			// Sends the writes now, so database errors surface as HibernateException inside this
			// try.
			session.flush();
			return transaction.getOptStatusTransactionId();
		} catch (HibernateException he) {
			throw new PreferenceException("Failed to record the preferences of " + emailAddress, he);
		}
	}

	/**
	 * @return the email row of an address, made with a non-member profile if the address is new
	 */
	private Email getOrCreateEmail(String emailAddress) throws ProfileManagerException {
		EmailManager emailManager = new EmailManager();
		Email email = emailManager.getEmailForAddress(emailAddress);
		// A new address gets a non-member profile, and the email row is read again once it exists.
		if (email == null) {
			Profile profile = new Profile();
			profile.setEmailAddress(emailAddress);
			try {
				new ProfileManager().createProfile(profile);
			} catch (ProfileException pe) {
				// Wrapped so callers see only ProfileManagerException from this method.
				throw new ProfileManagerException("Failed to create the profile of " + emailAddress, pe);
			}
			email = emailManager.getEmailForAddress(emailAddress);
		}
		return email;
	}
}
