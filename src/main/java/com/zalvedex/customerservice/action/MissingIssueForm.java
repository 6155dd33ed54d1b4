/*
 * Struts form for the missing-issue report that also implements UserPreferenceForm, so
 * UserPreferenceFormTool can read and write its preference array and source id. MissingIssueAction
 * sets the source id before loading the preference groups. reset clears the text fields and sets
 * each existing preference slot to -1, while keeping both the array and the source id.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.preferences.business.UserPreferenceForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class MissingIssueForm extends ValidatorForm implements UserPreferenceForm {

    private String emailAddress = null;
    private String issue = null;
    private String reason = null;
    private String type = null;
	private Integer[] preferences;
	/**
	 * reset does not clear this field, so the value set by MissingIssueAction survives a reset of
	 * the same form instance.
	 */
	private int sourceId;

    public MissingIssueForm() {
        super();
    }

    /*
     * Getters and Setters
     */
    public String getIssue() {
        return this.issue;
    }

    public void setIssue( String inIssue ) {
        this.issue = inIssue;
    }

    public String getReason() {
        return this.reason;
    }

    public void setReason( String inReason ) {
        this.reason = inReason;
    }

    public String getType() {
        return type;
    }

    public void setType( String inType ) {
        this.type = inType;
    }

	/**
	 * {@inheritDoc}
	 */
	public Integer[] getPreferences()
	{
		return this.preferences;
	}

	/**
	 * @see com.zalvedex.preferences.business.UserPreferenceForm#setPreferences(java.lang.Integer[])
	 */
	public void setPreferences(Integer[] preferences) {
		this.preferences = preferences;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	
	public int getSourceId(){
		return sourceId;
	}
	public void setSourceId(int sourceId){
		this.sourceId = sourceId;
		
	}


    /**
     * (non-Javadoc)
     *
     * @see org.apache.struts.validator.ValidatorForm#validate(org.apache.struts.action.ActionMapping,
     *      javax.servlet.http.HttpServletRequest)
     */
    @Override
    public ActionErrors validate( ActionMapping mapping, HttpServletRequest request ) {
        // Adds no checks of its own; errors come from the validator rules configured for this
        // form.
        return super.validate( mapping, request );
    }

    /**
     * @see org.apache.struts.action.ActionForm#reset(org.apache.struts.action.ActionMapping,
     *      javax.servlet.http.HttpServletRequest)
     */
    @Override
    public void reset( ActionMapping mapping, HttpServletRequest request) {
        emailAddress = null;
        issue = null;
        reason = null;
        type = null;
		// The array keeps its length, so three slots become {-1, -1, -1}, and a null array stays
		// null.
		if (preferences != null) {
			for (int i = 0; i < preferences.length; i++) {
				preferences[i] = new Integer(-1);
			}
		}
    }

}
