/*
 * Holds a contest entry with contact and address fields, an age, one uploaded file and a file URL,
 * and adds an upload-size check on top of the Struts Validator rules. Struts calls reset before it
 * fills the form from the request, and calls validate after that. reset needs a Locale in the
 * session under the Struts locale key.
 */
package com.zalvedex.rd.submission.form;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.upload.MultipartRequestHandler;

public class DoveContestUploadSubmissionForm extends SubmissionForm {
	private static final String SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY =
		"formfield.attachment.maxLengthExceeded";
	
	/**
	 * The uploaded file, set to null by reset before each population.
	 */
	private FormFile filePath;
	private String age;
	private String fileUrl;
	
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public FormFile getFilePath() {
		return filePath;
	}
	public void setFilePath(FormFile filePath) {
		this.filePath = filePath;
	}
	
	public String getFileUrl()
	{
		return fileUrl;
	}
	public void setFileUrl(String fileUrl)
	{
		this.fileUrl = fileUrl;
	}
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		this.firstName = "";
        this.lastName = "";
        this.address1 = "";
        this.address2 = "";
        this.city = "";
        // The country defaults to the country of the session's Struts locale. If that attribute is
        // missing, the cast yields null and getCountry throws NullPointerException.
        this.country = ((Locale)request.getSession().getAttribute("org.apache.struts.action.LOCALE")).getCountry();
        this.subdivision = "";
        this.postalCode = "";
        this.phoneNumber = "";
        this.age = "";
        this.emailAddress = "";
        this.filePath = null;
        this.fileUrl = "";
        this.submission = "";
        this.submissionTypeId = -1;
        
        // sourceId is taken from the mapping parameter only while it still holds -1, so a value
        // set earlier is kept. A non-null parameter must parse as an int, or NumberFormatException
        // leaves reset.
        if (this.sourceId == -1 && null != mapping.getParameter())
        {
        	this.sourceId = Integer.parseInt(mapping.getParameter());
        }
	}
	
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		
        /* Add the validations of the Struts Validator configuration */
        ActionErrors messages = super.validate(mapping,request);
        
        // Report an upload that exceeded the configured maximum size
        Boolean maxLengthExceeded = (Boolean)request.getAttribute(MultipartRequestHandler.ATTRIBUTE_MAX_LENGTH_EXCEEDED);

        if((maxLengthExceeded != null) && maxLengthExceeded.booleanValue()){
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY));
        }

        return messages;
	}
	

}
