/*
 * Struts validator form that carries an email address, an array of Integer preference ids and an
 * int source id, exposed through UserPreferenceForm.
 */
package com.zalvedex.tfh.form;

import com.zalvedex.preferences.business.UserPreferenceForm;

import org.apache.struts.validator.ValidatorForm;

public class NewsletterForm extends ValidatorForm implements UserPreferenceForm {
    
    private String emailAddress;
    /**
     * The array is stored and returned as is, so callers share one instance.
     */
    private Integer[] preferences;
    /**
     * As a primitive, this is 0 until set.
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
