/*
 * Holds an e-mail address, an array of preference ids and a source id behind the
 * UserPreferenceForm getters and setters; any validation comes from the ValidatorForm base class.
 */
package com.zalvedex.rd.form;

import com.zalvedex.preferences.business.UserPreferenceForm;

import org.apache.struts.validator.ValidatorForm;

public class LeftNavPreferenceForm extends ValidatorForm implements UserPreferenceForm {

	private String emailAddress;
	/**
	 * The array is stored and returned as given, with no copy, so callers share it with the form.
	 */
	private Integer[] preferences;
	/**
	 * Defaults to 0 until setSourceId is called.
	 */
	private int sourceId;

	/**
	 * Constructor for LeftNavPreferenceForm.
	 */
	public LeftNavPreferenceForm() {
		super();
	}

	/**
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#getEmailAddress()
	 */
	public String getEmailAddress() {
		return emailAddress;
	}

	/**
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#setEmailAddress(String)
	 */
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	/**
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#getPreferences()
	 */
	public Integer[] getPreferences() {
		return preferences;
	}

	/**
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#setPreferences(Integer[])
	 */
	public void setPreferences(Integer[] preferences) {
		this.preferences = preferences;
	}

	/**
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#getSourceId()
	 */
	public int getSourceId() {
		return sourceId;
	}

	/**
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#setSourceId(int)
	 */
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

}
