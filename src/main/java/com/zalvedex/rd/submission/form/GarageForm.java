/*
 * Holds a submission with contact and address fields and one uploaded file, and adds a check for
 * uploads over the configured size limit to the Struts Validator rules. reset always puts the
 * source id back to -1 instead of reading it from the mapping. reset also needs a Locale in the
 * session to set the country.
 */
package com.zalvedex.rd.submission.form;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.upload.MultipartRequestHandler;

public class GarageForm extends SubmissionForm
{
    private static final String ERROR_PROPERTY_MAX_LENGTH_EXCEEDED = "org.apache.struts.webapp.upload.MaxLengthExceeded";
    private static final String SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY = "formfield.attachment.maxLengthExceeded";
        
    /**
     * The uploaded file, cleared to null by reset.
     */
    private FormFile filePath; 
     
    public GarageForm() 
    {
        super();
    }

    /**
     * @return Returns the filePath.
     */
    public FormFile getFilePath() {
        return filePath;
    }
    /**
     * @param filePath
     */
    public void setFilePath(FormFile filePath) {
        this.filePath = filePath;
    }

    /* (non-Javadoc)
     * @see org.apache.struts.action.ActionForm#reset(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        this.firstName = "";
        this.lastName = "";
        this.emailAddress = "";
        this.address1 = "";        
        this.city = "";
        this.subdivision = "";
        this.postalCode = "";
        this.phoneNumber = "";
        this.submission = "";
        
        // -1 leaves no submission type selected until the request supplies one.
        this.submissionTypeId = -1;
        this.filePath = null;
        
        // Throws NullPointerException if the session has no Struts locale attribute.
        this.country =  ((Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE")).getCountry();
        // Always -1 after reset, so a source id from an earlier request is never kept; only
        // request population or later code can set it.
        this.sourceId = -1;
    }

    
    /* (non-Javadoc)
     * @see org.apache.struts.action.ActionForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        
        /* Add the validations of the Struts Validator configuration */
        ActionErrors messages = super.validate(mapping,request);
        
        // Report an upload that exceeded the configured maximum size
        Boolean maxLengthExceeded = (Boolean)request.getAttribute(MultipartRequestHandler.ATTRIBUTE_MAX_LENGTH_EXCEEDED);

        if((maxLengthExceeded != null) && maxLengthExceeded.booleanValue()){
            // Added as a global error rather than against the file property, so it appears with
            // the page-level messages.
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY));
        }

        return messages;
    }


}
