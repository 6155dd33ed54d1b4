package com.zalvedex.rd.form;

import org.apache.struts.action.ActionForm;

/**
 * The newsletter sign up box: an email address and the id of the newsletter's user preference
 * (27 RD Humor, 86 RD Diabetes, 87 New Home Owner, anything else RD Insider).
 */
public class SignUpForm extends ActionForm {

    private String emailAddress;
    /**
     * Kept as a String, so the ids in the class comment arrive as text, for example "86". Callers
     * must compare or parse it as text.
     */
    private String userPreference;

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getUserPreference() {
        return userPreference;
    }

    public void setUserPreference(String userPreference) {
        this.userPreference = userPreference;
    }
}
