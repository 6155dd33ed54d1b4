/*
 * Stores non-member profiles through the shared Hibernate session, finds the profile linked to an
 * email address, and checks whether a profile already holds a given address. Address lookups
 * ignore case, and a null address returns null without a query. Hibernate failures become
 * ProfileManagerException.
 */
package com.zalvedex.profile.dao;

import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.NonMemberProfile;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;

/**
 * Reads and writes the profiles of people known by an email address only.
 */
public class NonMemberManager {

	public void createNonMemberProfile(NonMemberProfile nonMemberProfile) throws ProfileManagerException {
		try {
			HibernateUtil.getSession().save(nonMemberProfile);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to create non-member profile", he);
		}
	}

	public void updateNonMemberProfile(NonMemberProfile nonMemberProfile) throws ProfileManagerException {
		try {
			HibernateUtil.getSession().saveOrUpdate(nonMemberProfile);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to update non-member profile "
				+ nonMemberProfile.getNonMemberProfileId(), he);
		}
	}

	/**
	 * @return the non-member profile that owns an email address, or null
	 */
	public NonMemberProfile getNonMemberProfileFromEmailAddress(String emailAddress) throws ProfileManagerException {
		if (emailAddress == null) {
			return null;
		}
		try {
			List profiles = HibernateUtil.getSession().find(
				"select n from NonMemberProfile n, Email e where e.nonMemberProfileId = n.nonMemberProfileId"
					+ " and lower(e.emailAddress) = lower(?) order by e.emailId desc",
				emailAddress, Hibernate.STRING);
			// When several emails with the address link to profiles, the profile of the email with
			// the highest id is returned.
			return profiles.isEmpty() ? null : (NonMemberProfile) profiles.get(0);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get non-member profile of " + emailAddress, he);
		}
	}

	/**
	 * @return true if the non-member already has an address with the same lines, city and postal code
	 */
	public boolean addressAlreadyExistForNonMember(NonMemberProfile nonMemberProfile, Address address)
		throws ProfileManagerException {
		try {
			// All addresses of the profile are loaded and compared in memory, because same treats
			// a blank value and null as equal, which this query does not do.
			List addresses = HibernateUtil.getSession().find(
				"from Address a where a.nonMemberProfileId = ?",
				new Integer(nonMemberProfile.getNonMemberProfileId()), Hibernate.INTEGER);
			for (int i = 0; i < addresses.size(); i++) {
				Address stored = (Address) addresses.get(i);
				// Only address lines one and two, city and postal code take part in the
				// comparison.
				if (same(stored.getAddress1(), address.getAddress1()) && same(stored.getAddress2(), address.getAddress2())
					&& same(stored.getCity(), address.getCity()) && same(stored.getPostalCode(), address.getPostalCode())) {
					return true;
				}
			}
			return false;
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get the addresses of non-member profile "
				+ nonMemberProfile.getNonMemberProfileId(), he);
		}
	}

	private static boolean same(String a, String b) {
		// Values match after trimming and ignoring case, and null equals blank. For example, null
		// against "  " is true, " Main St" against "main st" is true, and null against "x" is
		// false.
		return a == null ? b == null || b.trim().length() == 0 : a.trim().equalsIgnoreCase(b == null ? "" : b.trim());
	}
}
