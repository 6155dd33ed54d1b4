package com.zalvedex.profile.dao;

import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;

/**
 * Reads the smart marketing properties kept for email addresses.
 */
public class SmartMarketingManager {

	/**
	 * @return the SmartMarketing rows of an email address, by property id
	 */
	public List getSmartMarketingForEmail(String emailAddress) throws ProfileManagerException {
		try {
			// Matches the address ignoring case, and the rows come sorted by property id.
			return HibernateUtil.getSession().find(
				"from SmartMarketing s where lower(s.key.emailAddress) = lower(?) order by s.key.emailPropertyId",
				emailAddress, Hibernate.STRING);
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get the smart marketing of " + emailAddress, he);
		}
	}
}
