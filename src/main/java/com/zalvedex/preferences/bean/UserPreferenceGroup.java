/*
 * Hibernate-mapped group of preferences that belongs to one source, ordered among that source's
 * groups by sortOrder.
 */
package com.zalvedex.preferences.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of preferences shown together by a source (user_preference_group).
 */
public class UserPreferenceGroup implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int userPreferenceGroupId;
	private int sourceId;
	private String name;
	/**
	 * UserPreferenceGroupManager sorts by this and then by group id, so groups with equal sort
	 * orders still come back in a fixed order.
	 */
	private int sortOrder;
	/**
	 * Holds UserPreferenceGroupMember objects and is iterated with no null check. The
	 * onlyRemaining load copies each field of this class into a new group, so any new field must
	 * be copied there too.
	 */
	private List memberPreferences;

	public int getUserPreferenceGroupId() {
		return userPreferenceGroupId;
	}

	public void setUserPreferenceGroupId(int userPreferenceGroupId) {
		this.userPreferenceGroupId = userPreferenceGroupId;
	}

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public List getMemberPreferences() {
		return memberPreferences;
	}

	public void setMemberPreferences(List memberPreferences) {
		this.memberPreferences = memberPreferences;
	}
}
