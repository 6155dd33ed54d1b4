package com.zalvedex.aww.form;

import com.zalvedex.preferences.business.UserPreferenceForm;

import org.apache.struts.validator.ValidatorForm;

/**
 * AWW newsletter form.
 */
public class NewsletterForm extends ValidatorForm implements UserPreferenceForm {
    /**
     * Null until the form is populated; nothing here checks the address format.
     */
    private String emailAddress;
    private Integer[] preferences;
    /**
     * Stays 0 when the request never sets it.
     */
    private int sourceId;

    /**
     * Returns the emailAddress.
     * @return the emailAddress
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Sets the emailAddress.
     * @param emailAddress the emailAddress to set
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Returns the preferences.
     * @return the preferences
     */
    public Integer[] getPreferences() {
        // Returns the stored array itself, not a copy, so changes made by the caller show up in
        // the form. Null until set.
        return preferences;
    }

    /**
     * Sets the preferences.
     * @param preferences the preferences to set
     */
    public void setPreferences(Integer[] preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns the sourceId.
     * @return the sourceId
     */
    public int getSourceId() {
        return sourceId;
    }

    /**
     * Sets the sourceId.
     * @param sourceId the sourceId to set
     */
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
