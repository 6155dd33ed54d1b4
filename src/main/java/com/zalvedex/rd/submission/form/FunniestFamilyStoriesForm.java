/*
 * Blanks the name, email and message of a short submission form and sets the submission type to
 * -1. While the source id is still -1, it takes the id from a non-null mapping parameter, which
 * must be numeric or NumberFormatException leaves reset.
 */
package com.zalvedex.rd.submission.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class FunniestFamilyStoriesForm extends SubmissionForm {
	private static final long serialVersionUID = 1L;
	
	private static final String SUBMISSION_PROPERTY_MAX_LENGTH_IMG_EXCEEDED_KEY = "formfield.attachment.maxLengthTotalImgExceeded";

	
	public void reset(ActionMapping mapping, HttpServletRequest request) {
	    this.firstName = "";
	    this.emailAddress = "";
	    this.submission = "";
	    this.submissionTypeId = -1;
	
	    if (this.sourceId == -1 && null != mapping.getParameter()) {
	      this.sourceId = Integer.parseInt(mapping.getParameter());
	    }
	}

}
