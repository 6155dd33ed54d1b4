/*
 * Struts ValidatorForm for the e-mail form. It holds the sender's address, the chosen preference
 * ids and a source id, and also implements UserPreferenceForm.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.preferences.business.UserPreferenceForm;
import org.apache.struts.validator.ValidatorForm;

/**
 * The "e-mail us" form: the sender's address and the e-mail preferences shown with it.
 */
public class EmailForm extends ValidatorForm implements UserPreferenceForm {
	private String emailAddress;
	/**
	 * Struts fills this from the request values; it stays null when none are sent.
	 */
	private Integer[] preferences;
	/**
	 * An int, so it reads 0 when no sourceId is submitted.
	 */
	private int sourceId;

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public Integer[] getPreferences() {
		return preferences;
	}

	public void setPreferences(Integer[] preferences) {
		this.preferences = preferences;
	}

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

}
