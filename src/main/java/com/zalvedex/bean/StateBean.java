/*
 * One entry of a state lookup list: an abbreviation and a display name, both stored as given, next
 * to the int id inherited from BaseBean.
 */
package com.zalvedex.bean;

/**
 * A state or province of a lookup list.
 */
public class StateBean extends BaseBean {

	private String stateAbbreviation;
	private String stateName;

	public String getStateAbbreviation() {
		return stateAbbreviation;
	}

	public void setStateAbbreviation(String stateAbbreviation) {
		this.stateAbbreviation = stateAbbreviation;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

}
