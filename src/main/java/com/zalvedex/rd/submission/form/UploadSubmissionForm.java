/*
 * Form bean for a submission with one attached file, filePath, on top of the inherited contact
 * fields. reset blanks the text fields and the file before Struts fills the form, and takes
 * sourceId from the action mapping's parameter while it is still -1. validate keeps the
 * superclass's errors and adds one when the upload was too large.
 */
package com.zalvedex.rd.submission.form;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * This class is responsible for submission form that has upload file
 */
public class UploadSubmissionForm extends SubmissionForm {
   	private static final String SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY = "formfield.attachment" + ".maxLengthExceeded";
	private FormFile filePath;

	/**
	 * @return Returns the filePath.
	 */
	public FormFile getFilePath() {
		return filePath;
	}
	/**
	 * @param filePath The filePath to set.
	 */
	public void setFilePath(FormFile  filePath) {
		this.filePath = filePath;
	}
	
	public void reset( ActionMapping mapping, HttpServletRequest request ) {
	   
	    firstName = "";
	    lastName = "";
	    address1 = "";
	    address2 = "";
	    city = "";
	    // default the country to the country of the session locale
	    country =  ((Locale) request.getSession().getAttribute( Globals.LOCALE_KEY ) ).getCountry();
	    subdivision = "";
	    postalCode = "";
	    phoneNumber = "";
	    emailAddress = "";
	    
	    //FormFile
        filePath = null;
	    
	    submission = "";
	    submissionTypeId = -1;
	    // sourceId is taken from the mapping only while it still holds -1, so a value already set
	    // survives later resets; a parameter that is not an integer makes parseInt throw
	    // NumberFormatException.
	    if (sourceId == -1 && mapping.getParameter() != null) sourceId = Integer.parseInt(mapping.getParameter());
	}
	
	public ActionErrors validate( ActionMapping mapping, HttpServletRequest request ) {
	
		ActionErrors messages = super.validate(mapping, request);		
		
		Boolean maxLengthExceeded = (Boolean)request.getAttribute(
			"org.apache.struts.upload.MaxLengthExceeded");
		
		if(maxLengthExceeded != null && maxLengthExceeded){
			messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY));
		}
				
		return messages;
	}

}
