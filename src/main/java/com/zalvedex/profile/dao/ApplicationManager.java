/*
 * Loads one Application row by its integer key through the shared Hibernate session. Any
 * HibernateException becomes a ProfileManagerException that names the id.
 */
package com.zalvedex.profile.dao;

import com.zalvedex.profile.bean.Application;
import com.zalvedex.util.hibernate.HibernateUtil;

import net.sf.hibernate.HibernateException;

/**
 * Reads the web applications and the payment methods they take.
 */
public class ApplicationManager {

	public Application getApplication(int applicationId) throws ProfileManagerException {
		try {
			// get returns null when no row has that id.
			return (Application) HibernateUtil.getSession().get(Application.class, new Integer(applicationId));
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to get application " + applicationId, he);
		}
	}
}
