/*
 * Singleton that saves links between a session user id and an email row through the current
 * Hibernate session.
 */
package com.zalvedex.profile.business;

import com.zalvedex.profile.bean.UserEmail;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.Date;

import net.sf.hibernate.HibernateException;

/**
 * Links the users of the sites (by session user id) to email rows.
 */
public class UserHandler {
	private static final UserHandler INSTANCE = new UserHandler();

	public static UserHandler getInstance() {
		return INSTANCE;
	}

	public void createUserEmail(UserEmail userEmail) throws ProfileManagerException {
		try {
			// An unset effective date defaults to the current time; a date already set is kept.
			if (userEmail.getEffectiveDate() == null) {
				userEmail.setEffectiveDate(new Date());
			}
			HibernateUtil.getSession().save(userEmail);
		} catch (HibernateException he) {
			// A Hibernate failure is wrapped with the user id read from the link's key.
			throw new ProfileManagerException("Failed to link user " + userEmail.getKey().getUserId() + " to an email", he);
		}
	}
}
