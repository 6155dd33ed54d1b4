/*
 * Inserts rows into activity_log with plain JDBC on the connection of the current Hibernate
 * session; the short overload records no source or content. Each call prepares, runs and closes
 * its own statement. Hibernate and SQL failures both surface as ProfileManagerException.
 */
package com.zalvedex.profile.dao;

import com.zalvedex.util.hibernate.HibernateUtil;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import net.sf.hibernate.HibernateException;

/**
 * Writes the activity log of members (registration, forgotten password, ...).
 */
public class ActivityLogManager {

	public void logActivity(int memberId, int applicationId, int activityId) throws ProfileManagerException {
		// Passing two nulls makes both the source and the content columns SQL NULL.
		logActivity(memberId, applicationId, activityId, null, null);
	}

	/**
	 * Writes one activity row, with the source and the content it came from when known.
	 */
	public void logActivity(int memberId, int applicationId, int activityId, Integer sourceId, Integer contentId)
		throws ProfileManagerException {
		PreparedStatement statement = null;
		try {
			statement = HibernateUtil.getSession().connection().prepareStatement(
				"insert into activity_log (member_id, application_id, activity_id, source_id, content_id, create_date)"
					+ " values (?, ?, ?, ?, ?, ?)");
			statement.setInt(1, memberId);
			statement.setInt(2, applicationId);
			statement.setInt(3, activityId);
			// setInt cannot take null, so a missing id is bound with setNull of type INTEGER. For
			// example, sourceId 12 binds 12, and null binds NULL.
			if (sourceId == null) {
				statement.setNull(4, Types.INTEGER);
			} else {
				statement.setInt(4, sourceId.intValue());
			}
			if (contentId == null) {
				statement.setNull(5, Types.INTEGER);
			} else {
				statement.setInt(5, contentId.intValue());
			}
			// The creation time comes from the application's clock at call time, not from the
			// database.
			statement.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
			statement.executeUpdate();
		} catch (HibernateException he) {
			throw new ProfileManagerException("Failed to log activity " + activityId + " of member " + memberId, he);
		} catch (SQLException se) {
			throw new ProfileManagerException("Failed to log activity " + activityId + " of member " + memberId, se);
		} finally {
			// Closing in finally releases the statement on success and on failure. A failure while
			// closing is ignored, so it cannot replace the original exception. Only the statement
			// is closed; the connection stays with the session.
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException ignored) {
					// nothing left to do
				}
			}
		}
	}
}
