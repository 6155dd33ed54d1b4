package com.zalvedex.preferences.business;

import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.PreferenceManager;
import com.zalvedex.preferences.bean.EmailAddressOptStatus;
import com.zalvedex.preferences.bean.UserPreference;
import com.zalvedex.preferences.bean.UserPreferenceGroup;
import com.zalvedex.preferences.bean.UserPreferenceGroupMember;
import com.zalvedex.preferences.dao.UserPreferenceGroupManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;

/**
 * Fills user preference forms from the preference groups of their source and the opt statuses of
 * the visitor, and records what the visitor checked.
 */
public class UserPreferenceFormTool extends PreferenceManager {

	/**
	 * Loads the preference groups of the form's source. With an epid, the form gets the email
	 * address of the epid and the ids of the preferences that address prefers.
	 *
	 * @return the UserPreferenceGroup list of the source
	 */
	public List loadFormForSource(String epid, UserPreferenceForm form)
		throws PreferenceException, ProfileManagerException {
		// Groups load even without an epid; the form's source id alone picks them.
		List groups = new UserPreferenceGroupManager().getUserPreferenceGroupsForSource(form.getSourceId());
		// A null or empty epid, or one with no email, leaves the form untouched.
		if (epid != null && epid.length() > 0) {
			Email email = new EmailManager().getEmailFromEpid(epid);
			if (email != null) {
				form.setEmailAddress(email.getEmailAddress());
				List preferred = new ArrayList();
				// Costs one query per preference. A preference listed in two groups is looked up
				// twice, and its id is added twice.
				for (Iterator it = preferencesOf(groups).iterator(); it.hasNext();) {
					UserPreference preference = (UserPreference) it.next();
					if (prefers(email.getEmailAddress(), preference)) {
						preferred.add(preference.getUserPreferenceId());
					}
				}
				// Replaces any ids already on the form, with an empty array when nothing is
				// preferred.
				form.setPreferences((Integer[]) preferred.toArray(new Integer[preferred.size()]));
			}
		}
		return groups;
	}

	/**
	 * As {@link #loadFormForSource(String, UserPreferenceForm)}; with onlyRemaining, the groups
	 * returned list only the preferences the address does not prefer yet (groups left empty are
	 * dropped), so the visitor is offered the remaining ones.
	 */
	public List loadFormForSource(String epid, UserPreferenceForm form, boolean onlyRemaining)
		throws PreferenceException, ProfileManagerException {
		List groups = loadFormForSource(epid, form);
		// The address is read back after loading, so an address the caller set beforehand also
		// turns on the filtering.
		if (!onlyRemaining || form.getEmailAddress() == null) {
			return groups;
		}
		List remaining = new ArrayList();
		for (Iterator it = groups.iterator(); it.hasNext();) {
			UserPreferenceGroup group = (UserPreferenceGroup) it.next();
			List members = new ArrayList();
			for (Iterator m = group.getMemberPreferences().iterator(); m.hasNext();) {
				UserPreferenceGroupMember member = (UserPreferenceGroupMember) m.next();
				if (!prefers(form.getEmailAddress(), member.getUserPreference())) {
					members.add(member);
				}
			}
			if (!members.isEmpty()) {
				// Builds a copy so that the loaded group and its member list stay unchanged.
				UserPreferenceGroup copy = new UserPreferenceGroup();
				copy.setUserPreferenceGroupId(group.getUserPreferenceGroupId());
				copy.setSourceId(group.getSourceId());
				copy.setName(group.getName());
				copy.setSortOrder(group.getSortOrder());
				copy.setMemberPreferences(members);
				remaining.add(copy);
			}
		}
		return remaining;
	}

	/**
	 * Loads one preference as listed in a preference group. With an epid, the form gets the
	 * email address of the epid, and the preference id if that address prefers it.
	 *
	 * @return the group member of the preference, or null if no group lists it
	 */
	public UserPreferenceGroupMember loadFormForSinglePreference(int userPreferenceId, String epid,
		UserPreferenceForm form) throws PreferenceException, ProfileManagerException {
		UserPreferenceGroupMember member;
		try {
			List members = HibernateUtil.getSession().find(
				"from UserPreferenceGroupMember m where m.userPreference.userPreferenceId = ?",
				new Integer(userPreferenceId), Hibernate.INTEGER);
			// Only the first member is used when several groups list the preference.
			member = members.isEmpty() ? null : (UserPreferenceGroupMember) members.get(0);
		} catch (HibernateException he) {
			throw new PreferenceException("Failed to get preference " + userPreferenceId, he);
		}
		// With no member found, the form is left untouched and null is returned.
		if (member != null && epid != null && epid.length() > 0) {
			Email email = new EmailManager().getEmailFromEpid(epid);
			if (email != null) {
				form.setEmailAddress(email.getEmailAddress());
				// Replaces the form's ids with a one-element array or an empty one.
				form.setPreferences(prefers(email.getEmailAddress(), member.getUserPreference())
					? new Integer[] {member.getUserPreference().getUserPreferenceId()} : new Integer[0]);
			}
		}
		return member;
	}

	/**
	 * Opts the form's email address in to the preferences of the groups that are checked on the
	 * form, leaving the others as they are.
	 *
	 * @return the id of the opt status transaction
	 */
	public Long collectUserPreferences(List groups, UserPreferenceForm form, int linkId, String trackingId)
		throws PreferenceException, ProfileManagerException {
		List preferences = new ArrayList();
		List statuses = new ArrayList();
		// Ids match by Integer.equals in contains, so the boxed values need not be the same
		// objects.
		List checked = checked(form);
		for (Iterator it = preferencesOf(groups).iterator(); it.hasNext();) {
			UserPreference preference = (UserPreference) it.next();
			// Unchecked preferences get no entry, so their stored status stays as it is.
			// saveUserPreferences instead sets them to not preferred.
			if (checked.contains(preference.getUserPreferenceId())) {
				preferences.add(preference);
				statuses.add(new Integer(OPT_STATUS_PREFERS));
			}
		}
		// preferences and statuses are parallel lists: index i of one goes with index i of the
		// other.
		return recordOptStatuses(form.getEmailAddress(), preferences, statuses, trackingId,
			new Integer(form.getSourceId()), new Integer(linkId));
	}

	/**
	 * As {@link #collectUserPreferences(List, UserPreferenceForm, int, String)} for the preference
	 * groups of the form's source.
	 */
	public Long collectUserPreferences(UserPreferenceForm form, int linkId, String trackingId)
		throws PreferenceException, ProfileManagerException {
		return collectUserPreferences(new UserPreferenceGroupManager().getUserPreferenceGroupsForSource(
			form.getSourceId()), form, linkId, trackingId);
	}

	/**
	 * Sets every preference of the groups for the form's email address: preferred if checked on
	 * the form, not preferred if not.
	 *
	 * @return the id of the opt status transaction
	 */
	public Long saveUserPreferences(List groups, UserPreferenceForm form, Integer linkId, String trackingId)
		throws PreferenceException, ProfileManagerException {
		List preferences = preferencesOf(groups);
		// Every preference of the groups gets a status, so unchecked ones become not preferred.
		// linkId is passed on as given and may be null.
		return recordOptStatuses(form.getEmailAddress(), preferences, statusesOf(preferences, form), trackingId,
			new Integer(form.getSourceId()), linkId);
	}

	/**
	 * Sets one preference for the form's email address: preferred if checked on the form, not
	 * preferred if not.
	 *
	 * @return the id of the opt status transaction
	 */
	public Long saveSingleUserPreference(UserPreferenceGroupMember groupMember, UserPreferenceForm form, int linkId,
		String trackingId) throws PreferenceException, ProfileManagerException {
		List preferences = new ArrayList();
		preferences.add(groupMember.getUserPreference());
		// The single preference becomes preferred or not preferred, never left unchanged.
		return recordOptStatuses(form.getEmailAddress(), preferences, statusesOf(preferences, form), trackingId,
			new Integer(form.getSourceId()), new Integer(linkId));
	}

	private List statusesOf(List preferences, UserPreferenceForm form) {
		List checked = checked(form);
		List statuses = new ArrayList();
		for (Iterator it = preferences.iterator(); it.hasNext();) {
			UserPreference preference = (UserPreference) it.next();
			// Checked ids that match none of these preferences are ignored.
			statuses.add(new Integer(checked.contains(preference.getUserPreferenceId())
				? OPT_STATUS_PREFERS : OPT_STATUS_NOTPREFERS));
		}
		return statuses;
	}

	private static List checked(UserPreferenceForm form) {
		// Arrays.asList is a fixed-size view of the form's array; it is only read here.
		return form.getPreferences() == null ? new ArrayList() : Arrays.asList(form.getPreferences());
	}

	private static List preferencesOf(List groups) {
		List preferences = new ArrayList();
		// Null groups give an empty list, but a group with a null member list throws.
		if (groups != null) {
			for (Iterator it = groups.iterator(); it.hasNext();) {
				UserPreferenceGroup group = (UserPreferenceGroup) it.next();
				for (Iterator members = group.getMemberPreferences().iterator(); members.hasNext();) {
					// Duplicates are kept, one entry per listing, in group and member order.
					preferences.add(((UserPreferenceGroupMember) members.next()).getUserPreference());
				}
			}
		}
		return preferences;
	}

	private boolean prefers(String emailAddress, UserPreference preference) throws PreferenceException {
		try {
			List statuses = HibernateUtil.getSession().find(
				"from EmailAddressOptStatus s where s.emailAddressOptStatusCompositeId.emailAddress = ?"
					+ " and s.emailAddressOptStatusCompositeId.userPreference.userPreferenceId = ?",
				new Object[] {emailAddress.toLowerCase(), preference.getUserPreferenceId()},
				new net.sf.hibernate.type.Type[] {Hibernate.STRING, Hibernate.INTEGER});
			// No row counts as not preferring. With several rows, only the first is checked.
			return !statuses.isEmpty()
				&& ((EmailAddressOptStatus) statuses.get(0)).getOptStatus().getOptStatusId() == OPT_STATUS_PREFERS;
		} catch (HibernateException he) {
			throw new PreferenceException("Failed to get the opt status of " + emailAddress, he);
		}
	}
}
