package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.preferences.business.NamableUserPreferenceForm;
import com.zalvedex.util.mailing.MailValidator;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;
import com.zalvedex.profilecenter.ProfileCenterConstants;

/**
 * Profile Center preference collection form.
 */
public class ProfileCenterCollectionForm extends ValidatorForm 
    implements NamableUserPreferenceForm
{
    /**
     * Protected so that subclasses can read the fields in their own validate.
     */
    protected String emailAddress;
    protected String firstname;
	protected Integer[] preferences;
    /**
     * Keeps the profile center source when the request does not set one.
     */
    protected int sourceId = ProfileCenterConstants.PROFILE_CENTER_SOURCE_ID;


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
     * Get the firstname
     * 
     * @return Returns the firstname
     */
    public String getFirstname() {
        return firstname;
    }
    /**
     * Set the firstname
     * 
     * @param firstname The firstname to set.
     */
    public void setFirstname(String firstname) {
        this.firstname = firstname;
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
	    // Existing entries are set to -1 in place. The array and its length are kept, not dropped.
	    super.reset(mapping, request);
		if (preferences != null) {
			for (int i = 0; i < preferences.length; i++) {
				preferences[i] = -1;
			}   
		}
	}
	
	/**
	 * Validate the form data
	 * 
	 * @param mapping
	 * @param request
	 * @return ActionErrors
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
	    // Reports every failure at once: missing or invalid email, missing first name, and any
	    // validator framework errors. All go under the global key, so they show as one list.
	    // Returns an empty ActionErrors, never null, when all checks pass.
	    ActionErrors messages = new ActionErrors();	    
        if (emailAddress != null && emailAddress.length() != 0) {
			// Uses "errors.email.profile", where the no-name form uses "errors.email".
			if (!MailValidator.validateEmailAddress(emailAddress)) {
				// Is not a valid e-mail address
				messages.add("org.apache.struts.action.GLOBAL_ERROR", new ActionError("errors.email.profile"));
			}
        } else {
            messages.add("org.apache.struts.action.GLOBAL_ERROR", new ActionError("errors.required.own", "email address"));
        }	    
        if (firstname == null || firstname.length() == 0) {
            messages.add("org.apache.struts.action.GLOBAL_ERROR", new ActionError("errors.required.own", "first name"));
        }    

	    // super.validate may return null, hence the guard before merging its messages.
	    ActionErrors superMessages = super.validate(mapping, request);
		if (superMessages != null) {
			Iterator messageIt = superMessages.get();
			while(messageIt.hasNext()) {
				messages.add("org.apache.struts.action.GLOBAL_ERROR", (ActionError)messageIt.next() );
			}
		}
	    
	    return messages;
	}
}
