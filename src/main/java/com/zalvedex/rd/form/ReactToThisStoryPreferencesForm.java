/*
 * Implements UserPreferenceForm on top of dynamic form properties named "email", "preferences" and
 * "sourceId", plus an "edited" flag. initialize() sets preferences to an empty array and edited to
 * true after the configured defaults are applied. reset() sets each element of the current
 * preference array to null in place and sets edited to true again.
 */
package com.zalvedex.rd.form;

import com.zalvedex.preferences.business.UserPreferenceForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Form bean for React To This Story preferences.
 */
public class ReactToThisStoryPreferencesForm extends DynaValidatorForm implements UserPreferenceForm {

	/**
	 * @see org.apache.struts.validator.ValidatorForm#initialize(ActionMapping)
	 */
	public void initialize(ActionMapping mapping) {

		// The base initialize runs first, so the two values set after it override whatever the
		// form configuration declares for those properties.
		super.initialize(mapping);
		set("preferences", new Integer[0]);
		set("edited", new Boolean(true));
	}
	
	/**
	 * @see org.apache.struts.action.ActionForm#reset(ActionMapping, HttpServletRequest)
	 */	
	public void reset(ActionMapping mapping, HttpServletRequest request) {
	
		super.reset(mapping, request);

        // The array keeps its length while each element becomes null, so ids sent before do not
        // carry over into the next submit.
        Integer prefIds[] = (Integer[])get("preferences");
        if (prefIds != null) {
    		for (int i = 0; i < prefIds.length; i++) {
    			prefIds[i] = null;
    		}
        }               
		set("preferences", prefIds);
		
		set("edited", new Boolean(true));
	}

	/**
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#getEmailAddress()
	 */
	public String getEmailAddress() {
		// Returns null when the "email" property has not been set.
		return (String) get("email");
	}

	/**
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#getPreferences()
	 */
	public Integer[] getPreferences() {
		return (Integer[]) get("preferences");
	}

	/**
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#getSourceId()
	 */
	public int getSourceId() {	
		// A null "sourceId" property makes intValue throw NullPointerException.
		return ((Integer)get("sourceId")).intValue();	
	}

	/**
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#setEmailAddress(String)
	 */
	public void setEmailAddress(String emailAddress) {
		set("email", emailAddress);
	}

	/**
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#setPreferences(Integer[])
	 */
	public void setPreferences(Integer[] preferences) {
		set("preferences", preferences);
	}

	/**
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#setSourceId(int)
	 */
	public void setSourceId(int sourceId) {
		set("sourceId", new Integer(sourceId));
	}

}
