package com.zalvedex.rd.submission.form;

/**
 * This class is responsible for submission form that has two text body
 */
public class TwoBodyForm extends SubmissionForm {
   
    /**
     * Second text body, kept alongside the inherited submission field.
     */
    protected String submission2;

	/**
	 * @return Returns 2nd the submission.
	 */
	public String getSubmission2() {
		return submission2;
	}
	/**
	 * @param submission2 2nd the submission to set.
	 */
	public void setSubmission2(String submission2) {
		this.submission2 = submission2;
	}
}
