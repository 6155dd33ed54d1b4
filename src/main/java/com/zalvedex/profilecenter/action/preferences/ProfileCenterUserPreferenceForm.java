package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.preferences.business.UserPreferenceForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;
import com.zalvedex.profilecenter.ProfileCenterConstants;

/**
 * Profile Center preference collection form.
 */
public class ProfileCenterUserPreferenceForm extends ValidatorForm 
    implements UserPreferenceForm
{
    /**
     * Same email, preferences and sourceId as ProfileCenterCollectionForm, but with no first name
     * and no validate override. Only the inherited ValidatorForm rules apply.
     */
    private String emailAddress;
	private Integer[] preferences;
    /**
     * Keeps the profile center source when the request does not set one.
     */
    private int sourceId = ProfileCenterConstants.PROFILE_CENTER_SOURCE_ID;

	/**
	 * Get the emailAddress
	 * 
	 * @return Returns the emailAddress
	 */
	public String getEmailAddress() {
		return emailAddress;
	}
	/**
	 * Set the emailAddress
	 * 
	 * @param emailAddress The emailAddress to set.
	 */
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	 /**
	  * Get the preferences
	  * 
	  * @return Returns the preferences
	  */
	public Integer[] getPreferences() {
		return preferences;
	}
	/**
	 * Set the preferences
	 * 
	 * @param preferences The preferences to set.
	 */
	public void setPreferences(Integer[] preferences) {
		this.preferences = preferences;
	}
	/**
	 * Get the sourceId
	 * 
	 * @return Returns the sourceId
	 */
	public int getSourceId() {
		return sourceId;
	}
	/**
	 * Set the sourceId
	 * 
	 * @param sourceId The sourceId to set.
	 */
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}
			
	
	/**
	 * Called to reset the form
	 * 
	 * @param mapping
	 * @param request
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
	    // Keeps the array and its length, and sets each existing entry to -1.
	    super.reset(mapping, request);
		if (preferences != null) {
			for (int i = 0; i < preferences.length; i++) {
				preferences[i] = -1;
			}   
		}
	}
}
