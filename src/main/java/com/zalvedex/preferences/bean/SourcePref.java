package com.zalvedex.preferences.bean;

import java.util.List;

/**
 * A source of preferences (a page or form that collects them) and its groups (source).
 */
public class SourcePref implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int sourceId;
	private String sourceName;
	/**
	 * Raw list meant to hold UserPreferenceGroup. Nothing here sorts it, unlike
	 * getUserPreferenceGroupsForSource, which orders by sortOrder and then by group id.
	 */
	private List userPreferenceGroups;

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public List getUserPreferenceGroups() {
		return userPreferenceGroups;
	}

	public void setUserPreferenceGroups(List userPreferenceGroups) {
		this.userPreferenceGroups = userPreferenceGroups;
	}
}
