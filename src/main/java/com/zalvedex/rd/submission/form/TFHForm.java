package com.zalvedex.rd.submission.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * TFHForm - struts form to hold data submitted by a user together with an
 * uploaded file.
 * <p>
 * File Upload handler: org.apache.struts.upload.FormFile Struts submission
 * parameters are mapped to the properties of this class.
 */
public class TFHForm
extends SubmissionForm
{

    /**
     * fileUrl Here is valid image submitted by the user.
     */
    private String fileUrl;

    /**
     * filePath This is the file submitted by the user. The Struts upload
     * processor automatically reads the data into memory for us.
     */
    private FormFile filePath;

    /**
     * Only plain storage; this form never sets or checks it.
     */
    public String getFileUrl()
    {
        return this.fileUrl;
    }

    public void setFileUrl(final String fileUrl)
    {
        this.fileUrl = fileUrl;
    }

    // ------------------------------------------------------------ Properties

    /**
     * Getter for property filePath.
     * 
     * @return Value of property filePath.
     */
    public FormFile getFilePath()
    {
        return this.filePath;
    }

    /**
     * Setter for property filePath.
     * 
     * @param filePath New value of property filePath.
     */
    public void setFilePath(final FormFile filePath)
    {
        this.filePath = filePath;
    }

    // --------------------------------------------------------- Public Methods

    /**
     * Resets the internal state of this form bean. This method is called by the
     * struts ActionServlet framework. Here we reset validator properties.
     * 
     * @param mapping is the ActionMapping used to select this instance.
     * @param request is the HttpServletRequest for this request.
     */
    @Override
    public void reset(final ActionMapping mapping,
        final HttpServletRequest request)
    {

        this.firstName = "";
        this.lastName = "";
        this.emailAddress = "";
        this.filePath = null;
        this.submission = "";
        // Reset defaults the submission type to 165.
        this.submissionTypeId = 165;
        // The terms flag is cleared so that an unchecked box counts as not agreed.
        this.agreeTermsAndConditions = false;

        // The mapping parameter is checked for null before parsing, so a mapping without a
        // parameter leaves -1. A non-numeric parameter still throws NumberFormatException.
        if (sourceId == -1 && mapping.getParameter() != null)
        {
            this.sourceId = Integer.parseInt(mapping.getParameter());
        }
    }

    /**
     * Validate these request parameters.
     * <p>
     * The <code>validate</code> method should check the request parameters for
     * any error.
     * 
     * @param mapping is the ActionMapping used to select this instance.
     * @param request is the HttpServletRequest for this request.
     * @return errors describing all error conditions encountered
     * @see org.apache.struts.action.ActionForm#validate(ActionMapping,
     *      HttpServletRequest)
     */
    @Override
    public ActionErrors validate(final ActionMapping mapping,
        final HttpServletRequest request)
    {

        // No file or size checks are added. The result is exactly the superclass validation.
        return super.validate(mapping, request);
    }
}
