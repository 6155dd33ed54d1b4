/*
 * Struts form bean that carries a subscriber's email address, chosen preference ids, source id and
 * opt-out flag between the page and the preference actions. SavePreferencesAction reads the email
 * and opt-out flag from it and passes the whole form to
 * UserPreferenceFormTool.collectUserPreferences.
 */
package com.zalvedex.newtitles.action;

import com.zalvedex.preferences.business.UserPreferenceForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class NewTitlesForm extends ValidatorForm implements UserPreferenceForm {
	
	
	String emailAddress = null;	
	protected Integer[] preferences;
	/**
	 * -1 stands for no source until setSourceId is called.
	 */
	protected int sourceId = -1;
	boolean optOut = false; 	

	
	/* (non-Javadoc)
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#getEmailAddress()
	 */
	public String getEmailAddress() {
		return this.emailAddress;
	}


	/* (non-Javadoc)
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#setEmailAddress(java.lang.String)
	 */
	public void setEmailAddress(String email) {
		this.emailAddress = email;
	}

	
	/* (non-Javadoc)
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#getPreferences()
	 */
	public Integer[] getPreferences() {
		// Returns the held array itself, so a caller's changes to it show through the form.
		return preferences;
	}


	/* (non-Javadoc)
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#setPreferences(java.lang.Integer[])
	 */
	public void setPreferences(Integer[] preferences) {
		this.preferences = preferences;
	}

	

	/* (non-Javadoc)
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#getSourceId()
	 */
	public int getSourceId() {
		return sourceId;
	}


	/* (non-Javadoc)
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#setSourceId(int)
	 */
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}
	
	

	/* (non-Javadoc)
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#getOptOut()
	 */
	public boolean getOptOut() {
		return optOut;
	}


	/* (non-Javadoc)
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#setOptOut(boolean)
	 */
	public void setOptOut(boolean optOut) {
		this.optOut = optOut;
	}
	
	
	/**
	 * Only optOut is cleared; email, preferences and sourceId keep their values.
	 */
	public void reset() {
		optOut = false;
	}
	
	/**
	 * Struts calls this before filling the form from a request. A browser sends no value for an
	 * unchecked checkbox, so clearing optOut here is what lets an unchecked box read as false.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
		reset();
	}
	
}
