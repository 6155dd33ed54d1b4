package com.zalvedex.profile.business;

import com.zalvedex.profile.dao.ActivityLogManager;
import com.zalvedex.profile.dao.ProfileManagerException;

/**
 * Logs the activities of members.
 */
public class ActivityLogHandler {
	/**
	 * The activity id of a registration.
	 */
	private static final int ACTIVITY_REGISTRATION_ID = 4;
	private static final ActivityLogHandler INSTANCE = new ActivityLogHandler();

	public static ActivityLogHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Logs the registration of a member, with the source and the content that led to it when known.
	 */
	public void logRegistration(int memberId, int applicationId, Integer sourceId, Integer contentId)
		throws ProfileManagerException {
		// A null sourceId or contentId is written as SQL NULL. The row goes through the current
		// Hibernate session's connection.
		new ActivityLogManager().logActivity(memberId, applicationId, ACTIVITY_REGISTRATION_ID, sourceId, contentId);
	}
}
