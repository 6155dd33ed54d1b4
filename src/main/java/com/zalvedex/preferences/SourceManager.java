/*
 * Looks up SourcePref rows through the session from HibernateUtil, either by numeric id or by
 * name. Every HibernateException is wrapped in a PreferenceException naming the requested source,
 * so callers catch one checked type.
 */
package com.zalvedex.preferences;

import com.zalvedex.preferences.bean.SourcePref;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;

/**
 * Reads the sources of preferences with their preference groups.
 */
public class SourceManager {

	public SourcePref getSource(int sourceId) throws PreferenceException {
		try {
			// Session.get needs an object id, hence the boxing, and it returns null when no row
			// has that id.
			return (SourcePref) HibernateUtil.getSession().get(SourcePref.class, new Integer(sourceId));
		} catch (HibernateException he) {
			throw new PreferenceException("Failed to get source " + sourceId, he);
		}
	}

	public SourcePref getSource(Integer sourceId) throws PreferenceException {
		// A null sourceId throws NullPointerException when it is unboxed.
		return getSource(sourceId.intValue());
	}

	/**
	 * @return the source of a name, or null
	 */
	public SourcePref getSource(String sourceName) throws PreferenceException {
		try {
			List sources = HibernateUtil.getSession().find("from SourcePref s where s.sourceName = ?", sourceName,
				Hibernate.STRING);
			// Only the first match is used, and an empty result gives null rather than an
			// exception.
			return sources.isEmpty() ? null : (SourcePref) sources.get(0);
		} catch (HibernateException he) {
			throw new PreferenceException("Failed to get source " + sourceName, he);
		}
	}
}
