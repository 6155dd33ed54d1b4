package com.zalvedex.preferences.dao;

import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;

/**
 * Reads the preference groups of the sources.
 */
public class UserPreferenceGroupManager {

	/**
	 * @return the UserPreferenceGroup rows of a source, in their order
	 */
	public List getUserPreferenceGroupsForSource(int sourceId) throws PreferenceException {
		try {
			// Tying on group id keeps the order the same between calls when sort orders are equal.
			// A source with no groups gives an empty list.
			return HibernateUtil.getSession().find(
				"from UserPreferenceGroup g where g.sourceId = ? order by g.sortOrder, g.userPreferenceGroupId",
				new Integer(sourceId), Hibernate.INTEGER);
		} catch (HibernateException he) {
			throw new PreferenceException("Failed to get the preference groups of source " + sourceId, he);
		}
	}
}
