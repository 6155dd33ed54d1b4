/*
 * Holds one opt-in preference record as plain state: four int identifiers and three strings, each
 * read and written through a matching getter and setter with no checks, so unset values stay at
 * Java's 0 and null.
 */
package com.zalvedex.sweeps.bean;

import java.io.Serializable;

public class OptInSweepPreference implements Serializable {
	
	/**
	 * Fixed serialization version; changing it stops earlier serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * These fields have no access modifier, so any class in this package can change them directly,
	 * bypassing the setters.
	 */
	int optInPreferenceId;
	int sourceId;
	int entryPointId;
	int  prefId;	
	String optIndisplayName;
	String optIndescription;
	String tagName;
	
	public int getOptInPreferenceId() {
		return optInPreferenceId;
	}
	public void setOptInPreferenceId(int optInPreferenceId) {
		this.optInPreferenceId = optInPreferenceId;
	}
	public int getSourceId() {
		return sourceId;
	}
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}
	public int getEntryPointId() {
		return entryPointId;
	}
	public void setEntryPointId(int entryPointId) {
		this.entryPointId = entryPointId;
	}
	public int getPrefId() {
		return prefId;
	}
	public void setPrefId(int prefId) {
		this.prefId = prefId;
	}
	public String getOptIndisplayName() {
		return optIndisplayName;
	}
	public void setOptIndisplayName(String optIndisplayName) {
		this.optIndisplayName = optIndisplayName;
	}
	public String getOptIndescription() {
		return optIndescription;
	}
	public void setOptIndescription(String optIndescription) {
		this.optIndescription = optIndescription;
	}
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	
}
