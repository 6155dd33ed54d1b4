/*
 * Hibernate-mapped link that places one UserPreference in one group, holding the group as a plain
 * id and the preference as an object.
 */
package com.zalvedex.preferences.bean;

/**
 * A preference as listed in a preference group, in its order (user_preference_group_member).
 */
public class UserPreferenceGroupMember implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int userPreferenceGroupMemberId;
	private int userPreferenceGroupId;
	/**
	 * loadFormForSinglePreference finds members by this preference's id and keeps the first one,
	 * so a preference listed in several groups resolves to only one of its members.
	 */
	private UserPreference userPreference;
	private int sortOrder;

	public int getUserPreferenceGroupMemberId() {
		return userPreferenceGroupMemberId;
	}

	public void setUserPreferenceGroupMemberId(int userPreferenceGroupMemberId) {
		this.userPreferenceGroupMemberId = userPreferenceGroupMemberId;
	}

	public int getUserPreferenceGroupId() {
		return userPreferenceGroupId;
	}

	public void setUserPreferenceGroupId(int userPreferenceGroupId) {
		this.userPreferenceGroupId = userPreferenceGroupId;
	}

	public UserPreference getUserPreference() {
		return userPreference;
	}

	public void setUserPreference(UserPreference userPreference) {
		this.userPreference = userPreference;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
