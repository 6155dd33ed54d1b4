/*
 * Form bean for a submission that carries up to three uploaded pictures alongside the contact
 * fields inherited from SubmissionForm. Struts calls reset before it fills the form from a
 * request. reset blanks every text field, clears the three picture slots and takes the country
 * from the session locale. validate runs after the form is filled and adds to the superclass's
 * errors one global error per empty required field, plus one when the upload went over its size
 * limit.
 */
package com.zalvedex.rd.submission.form;

import com.zalvedex.util.StringUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class TrashToTreasureForm extends SubmissionForm {
	private static final String ERROR_PROPERTY_MAX_LENGTH_EXCEEDED = "org.apache.struts.webapp.upload.MaxLengthExceeded";
	/**
	 * Message key reported when an upload is too large; the two literals join into one key.
	 */
	private static final String SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY = "formfield.attachment" + ".maxLengthExceeded";

	/**
	 * The three picture uploads; each is null until Struts binds a multipart file to it, and reset
	 * sets each back to null.
	 */
	private FormFile formFilePic1;
	private FormFile formFilePic2;
	private FormFile formFilePic3;
	
	/**
	 * @return Returns the formFilePic1.
	 */
	public FormFile getFormFilePic1() {
		return formFilePic1;
	}
	/**
	 * @param formFilePic1 The formFilePic1 to set.
	 */
	public void setFormFilePic1(FormFile formFilePic1) {
		this.formFilePic1 = formFilePic1;
	}
	/**
	 * @return Returns the formFilePic2.
	 */
	public FormFile getFormFilePic2() {
		return formFilePic2;
	}
	/**
	 * @param formFilePic2 The formFilePic2 to set.
	 */
	public void setFormFilePic2(FormFile formFilePic2) {
		this.formFilePic2 = formFilePic2;
	}
	/**
	 * @return Returns the formFilePic3.
	 */
	public FormFile getFormFilePic3() {
		return formFilePic3;
	}
	/**
	 * @param formFilePic3 The formFilePic3 to set.
	 */
	public void setFormFilePic3(FormFile formFilePic3) {
		this.formFilePic3 = formFilePic3;
	}
	
	/**
	 * Clears all state before each request fills the form, so values from an earlier request
	 * cannot carry over; submissionTypeId and sourceId use -1 as their unset marker.
	 */
	public void reset( ActionMapping mapping, HttpServletRequest request ) {
	   
	    firstName = "";
	    lastName = "";
	    emailAddress = "";
	    address1 = "";
	    city = "";
	    subdivision = "";
	    postalCode = "";
	    phoneNumber = "";
	    submission = "";
	    submissionTypeId = -1;
	    // default the country to the country of the session locale
	    country =  ((Locale) request.getSession().getAttribute( Globals.LOCALE_KEY ) ).getCountry();
	    sourceId = -1;
	    formFilePic1 = null;
		formFilePic2 = null;
		formFilePic3 = null;


	}
	
	/**
	 * Starts from the superclass's errors and appends to them. Every check adds a global error
	 * rather than a field error, and no check stops early, so a blank form gives one message per
	 * empty field.
	 */
	public ActionErrors validate( ActionMapping mapping, HttpServletRequest request ) {
		ActionErrors messages = super.validate(mapping, request);
		if (StringUtils.isEmpty(submission)){
		    messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.submission.required"));
		}
		
		if (StringUtils.isEmpty(firstName)){
		    messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.firstName.required"));
		}
		
	if (StringUtils.isEmpty(lastName)){
		    messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.lastName.required"));
		}
		
	if (StringUtils.isEmpty(address1)){
		    messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.address1.required"));
		}
		
	if (StringUtils.isEmpty(city)){
		    messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.city.required"));
		}
		
	if (StringUtils.isEmpty(country)){
		    messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.country.required"));
		}
		
	if (StringUtils.isEmpty(subdivision)){
		    messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.subdivision.required"));
		}
		
	if (StringUtils.isEmpty(postalCode)){
		    messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.postalcode.required"));
		}
			
	// An empty phone number is reported under the invalid-phone key, not a required-field key.
	if (StringUtils.isEmpty(phoneNumber)){
		    messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.phone.us.invalid"));
		}
	
	if (StringUtils.isEmpty(emailAddress)){
	    messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.emailAddress.required"));
	}
	
		// Struts' multipart handling sets this request attribute to true when the request went
		// over the configured maximum upload size.
		Boolean maxLengthExceeded = (Boolean)request.getAttribute(
			"org.apache.struts.upload.MaxLengthExceeded");
		
		// The null test comes first because the attribute is absent when the request stayed within
		// the limit, and unboxing null would throw.
		if(maxLengthExceeded != null && maxLengthExceeded){
			messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY));
		}
				
		return messages;
	}

}
