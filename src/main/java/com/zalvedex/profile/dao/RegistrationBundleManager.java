package com.zalvedex.profile.dao;

import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;

/**
 * Reads the bundles that each registration type gives a new member.
 */
public class RegistrationBundleManager {

	/**
	 * @return the RegistrationBundle rows of a registration type
	 */
	public static List getRegistrationBundles(int registrationTypeId) throws ProfileManagerException {
		try {
			return HibernateUtil.getSession().find(
				"from RegistrationBundle r where r.registrationBundleCompositeId.registrationTypeId = ?",
				new Integer(registrationTypeId), Hibernate.INTEGER);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get the bundles of registration type " + registrationTypeId, he);
		}
	}

	/**
	 * @param registrationTypeId the registration type id as text, e.g. from a bundle
	 */
	public static List getRegistrationBundles(String registrationTypeId) throws ProfileManagerException {
		// Surrounding blanks are ignored, so " 12 " reads as 12. Null text throws
		// NullPointerException and non-numeric text throws NumberFormatException.
		return getRegistrationBundles(Integer.parseInt(registrationTypeId.trim()));
	}
}
