/*
 * Abstract Struts ValidatorForm holding the fields common to short submission forms: first name,
 * email address, submission text, preference ids, source id and submission type id. It implements
 * UserPreferenceForm, and all accessors store and return values as given, with no checks.
 */
package com.zalvedex.rd.submission.form;

import com.zalvedex.preferences.business.UserPreferenceForm;

import org.apache.struts.validator.ValidatorForm;

public abstract class AbridgedSubmissionForm extends ValidatorForm implements UserPreferenceForm {
    protected String firstName;
    protected String emailAddress;
    protected String submission;
    /**
     * The array itself is stored and returned, not copied, and is null until set.
     */
    protected Integer[] preferences;
    /**
     * -1 stands for a source id not yet set.
     */
    protected int sourceId = -1;
    protected int submissionTypeId;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getSubmission() {
        return submission;
    }

    public void setSubmission(String submission) {
        this.submission = submission;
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

    public int getSubmissionTypeId() {
        return submissionTypeId;
    }

    public void setSubmissionTypeId(int submissionTypeId) {
        this.submissionTypeId = submissionTypeId;
    }

}
