package com.zalvedex.rd.submission.form;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * SmileForm - Form that handles the file upload that is required when a user
 * submits a photo.
 */
public class SmileForm extends SubmissionForm
{
    /**
     * resources key prefix for maximum length exceeded property.
     */
    private static final String SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY =
        "formfield.attachment.maxLengthExceeded";

    /**
     * filePath This is the file submitted by the user. The Struts upload
     * processor automatically reads the data into memory for us.
     */
    private FormFile filePath;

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

    /**
     * Method setup to be called when associated action is run.
     * 
     * @param mapping is the ActionMapping used to select this instance.
     * @param request is the HttpServletRequest for this request.
     * @see org.apache.struts.action.ActionForm#reset(ActionMapping,
     *      HttpServletRequest)
     */
    @Override
    public void reset(final ActionMapping mapping,
        final HttpServletRequest request)
    {
        // Submission text is not cleared here, unlike in the sibling forms, and the source id is
        // left untouched.
        this.firstName = "";
        this.lastName = "";
        this.address1 = "";
        this.address2 = "";
        this.city = "";
        this.subdivision = "";
        this.postalCode = "";
        this.phoneNumber = "";
        this.emailAddress = "";
        // -1 stands for "type not chosen" after reset.
        this.submissionTypeId = -1;
        // Clears any upload kept from an earlier request.
        this.filePath = null;
        // Fails with a NullPointerException if the session has no Struts locale.
        this.country =
            ((Locale) request.getSession().getAttribute(
                "org.apache.struts.action.LOCALE")).getCountry();

        // Load the user preference groups for this form's source
        try
        {
            // Members with an email record supply an epid. Everyone else loads preferences with a
            // null epid.
            Profile profile =
                (Profile) request.getSession().getAttribute("sessionProfile");
            String epid = null;
            if (profile != null && profile.isMemberProfile())
            {
                ProfileManager profileManager = new ProfileManager();
                Email email = profileManager.getEmail(profile);
                if (email != null)
                {
                    epid = email.getEpid();
                }
            }
            UserPreferenceFormTool formTool = new UserPreferenceFormTool();
            request.getSession().setAttribute("userPreferenceGroupList",
                formTool.loadFormForSource(epid, this));
        }
        catch (Exception ex)
        {
            LoggerImpl
                .log(
                    LoggerImpl.WARNING,
                    this.getClass().getName(),
                    "reset(ActionMapping, HttpServletRequest)",
                    ex
                );
        }
    }

    /**
     * Validation method that is called when associated action is executed.
     * 
     * @param mapping is the ActionMapping used to select this instance.
     * @param request is the HttpServletRequest for this request.
     * @return all errors identified when running validation
     * @see org.apache.struts.action.ActionForm#validate(ActionMapping,
     *      HttpServletRequest)
     */
    @Override
    public ActionErrors validate(final ActionMapping mapping,
        final HttpServletRequest request)
    {

        ActionErrors messages = super.validate(mapping, request);

        // Struts sets this attribute when the upload exceeds the configured size. The file itself
        // is not required here; only an oversized upload adds an error.
        final Boolean maxLengthExceeded =
            (Boolean) request
                .getAttribute("org.apache.struts.upload.MaxLengthExceeded");

        // A null check comes before unboxing, because the attribute is missing when the upload
        // fitted.
        if (maxLengthExceeded != null && maxLengthExceeded)
        {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY));
        }

        return messages;
    }
}
