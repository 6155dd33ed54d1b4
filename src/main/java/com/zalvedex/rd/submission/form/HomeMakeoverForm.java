package com.zalvedex.rd.submission.form;

import com.zalvedex.util.StringUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * HomeMakeoverForm - struts form to hold data submitted by a user for the
 * before/after photo submission; two photos are accepted for one
 * submission.
 */
public class HomeMakeoverForm extends SubmissionForm
{

    /** resource key for maximum length exceeded property. */
    private static final String ERROR_PROPERTY_MAX_LENGTH_EXCEEDED =
        "org.apache.struts.webapp.upload.MaxLengthExceeded";

    /**
     * resources key prefix for maximum length exceeded property.
     */
    private static final String SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY =
        "formfield.attachment.maxLengthExceeded";

    /** beforeFormFile This is the file submitted by the user. 
     * The Struts upload processor automatically reads the data into memory for us.  */
    private FormFile beforeFormFile;

    /** afterFormFile This is the file submitted by the user. 
     * The Struts upload processor automatically reads the data into memory for us.  */
    private FormFile afterFormFile;

    // ------------------------------------------------------------ Properties

    /**
     * @return the beforeFormFile
     */
    public FormFile getBeforeFormFile()
    {
        return beforeFormFile;
    }

    /**
     * @param beforeFormFile the beforeFormFile to set
     */
    public void setBeforeFormFile(final FormFile beforeFormFile)
    {
        this.beforeFormFile = beforeFormFile;
    }

    /**
     * @return the afterFormFile
     */
    public FormFile getAfterFormFile()
    {
        return afterFormFile;
    }

    /**
     * @param afterFormFile the afterFormFile to set
     */
    public void setAfterFormFile(final FormFile afterFormFile)
    {
        this.afterFormFile = afterFormFile;
    }

    // --------------------------------------------------------- Public Methods

    /**
     * Reset form.
     * 
     * @param mapping is the ActionMapping used to select this instance.
     * @param request is the HttpServletRequest for this request.
     * @see org.apache.struts.action.ActionForm#reset(ActionMapping, HttpServletRequest)
     */
    @Override
    public void reset(final ActionMapping mapping,
        final HttpServletRequest request)
    {
        // Each field is reset to an empty string rather than null, so the checks in validate see
        // "missing" and a blank value alike as empty.
        this.firstName = "";
        this.lastName = "";
        this.emailAddress = "";
        this.address1 = "";
        this.city = "";
        this.subdivision = "";
        this.postalCode = "";
        this.phoneNumber = "";
        this.submission = "";
        // A submission type of -1 is used here as "not chosen"; no valid type is implied by it.
        this.submissionTypeId = -1;
        // The country defaults to the country of the Struts session locale. If that session
        // attribute is absent, the cast yields null and getCountry throws a NullPointerException.
        this.country =
            ((Locale) request.getSession().getAttribute(
                "org.apache.struts.action.LOCALE")).getCountry();
        // The source id is set back to -1 on every reset; unlike the other forms, no value is
        // taken from the mapping parameter.
        this.sourceId = -1;

        // Clear the before and after form files
        this.beforeFormFile = null;
        this.afterFormFile = null;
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

        // The checks below add to the superclass errors and never remove them, so every failure is
        // reported together rather than only the first.
        ActionErrors messages = super.validate(mapping, request);

        // Each missing photo adds the same key. With both photos absent, the key is added twice.
        if (this.beforeFormFile == null
            || StringUtils.isEmpty(this.beforeFormFile.getFileName()))
        {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                "formfield.attachment.required"));
        }

        if (this.afterFormFile == null
            || StringUtils.isEmpty(this.afterFormFile.getFileName()))
        {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                "formfield.attachment.required"));
        }

        if (StringUtils.isEmpty(this.submission))
        {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                "formField.submission.required"));
        }

        if (StringUtils.isEmpty(this.firstName))
        {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                "formField.firstName.required"));
        }

        if (StringUtils.isEmpty(this.lastName))
        {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                "formField.lastName.required"));
        }

        if (StringUtils.isEmpty(this.address1))
        {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                "formField.address1.required"));
        }

        if (StringUtils.isEmpty(this.city))
        {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                "formField.city.required"));
        }

        if (StringUtils.isEmpty(this.country))
        {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                "formField.country.required"));
        }

        if (StringUtils.isEmpty(this.subdivision))
        {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                "formField.subdivision.required"));
        }

        if (StringUtils.isEmpty(this.postalCode))
        {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                "formField.postalcode.required"));
        }

        // An empty phone number is reported under the US "invalid" key, not under a "required"
        // key.
        if (StringUtils.isEmpty(this.phoneNumber))
        {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                "formField.phone.us.invalid"));
        }

        if (StringUtils.isEmpty(this.emailAddress))
        {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                "formField.emailAddress.required"));
        }

        // Struts sets this request attribute when the upload exceeds its configured size. In that
        // case the file properties may not have been populated.
        final Boolean maxLengthExceeded =
            (Boolean) request
                .getAttribute("org.apache.struts.upload.MaxLengthExceeded");

        // A null check comes before unboxing, because the attribute is absent when the upload
        // fitted.
        if (maxLengthExceeded != null && maxLengthExceeded)
        {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY));
        }

        return messages;
    }
}
