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
import org.apache.struts.util.MessageResources;

/**
 * JokeForm - struts form to hold a joke submitted by a user.
 */
public class JokeForm
extends SubmissionForm
{
    /** Resources key for the submission subject property. */
    private static final String SUBMISSION_SUBJECT_DISPLAY_NAME_KEY =
        "submitJokeForm.submissionSubject";

    /** Resources key for submission subject required error. */
    private static final String SUBMISSION_SUBJECT_REQUIRED_ERROR_KEY =
        "submitJokeForm.submissionSubject.required";

    /** Joke subject. */
    private String submissionSubject;
    /**
     * The terms flag is kept as a raw string, and the form does not check it.
     */
    private String acceptTerms;
    private String state;
    /**
    * Optional submission type id, held apart from submissionTypeId. */
    private String optionalSubmissionTypeId;

    // ------------------------------------------------------------ Properties

    /**
     * Getter for property submissionSubject.
     * 
     * @return Value of property submissionSubject.
     */
    public String getSubmissionSubject()
    {
        return this.submissionSubject;
    }

    /**
     * Setter for property submissionSubject.
     * 
     * @param submissionSubject New value of property submissionSubject.
     */
    public void setSubmissionSubject(final String submissionSubject)
    {
        this.submissionSubject = submissionSubject;
    }

    /**
     * Get agreed-to-terms state.
     * 
     * @return whether or not the user agreed to the terms.
     */
    public String getAcceptTerms()
    {
        return this.acceptTerms;
    }

    /**
     * Set accept terms state.
     * 
     * @param acceptTerms whether or not the user agreed to the terms.
     */
    public void setAcceptTerms(final String acceptTerms)
    {
        this.acceptTerms = acceptTerms;
    }

    /**
     * Get state string.
     * 
     * @return state string.
     */
    public String getState()
    {
        return this.state;
    }

    /**
     * Set state string.
     * 
     * @param state value.
     */
    public void setState(final String state)
    {
        this.state = state;
    }

    /**
    * This method returns the optionalSubmissionTypeId. 
	*@return Returns the optionalSubmissionTypeId.
	*/
    public String getOptionalSubmissionTypeId()
    {
        return this.optionalSubmissionTypeId;
    }

    /** 
     * This method sets the optionalSubmissionTypeId. 
     * @param optionalSubmissionTypeId The submissionTypeIdtoSet.
     * */
    public void setOptionalSubmissionTypeId(
        final String optionalSubmissionTypeId)
    {
        this.optionalSubmissionTypeId = optionalSubmissionTypeId;
    }

    // --------------------------------------------------------- Public Methods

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

        // Subject rules apply only on top of the superclass validation, and only for submission
        // type 4.
        ActionErrors messages = super.validate(mapping, request);

        // Submission type 4 requires a subject
        if (this.submissionTypeId == 4)
        {
            // The message bundle is read from the servlet context and the locale from the session.
            // If either attribute is absent, the lookup below fails.
            MessageResources messageResources =
                (MessageResources) request.getSession().getServletContext()
                    .getAttribute(
                        "org.apache.struts.action.MESSAGE");

            Locale userLocale =
                (Locale) request.getSession().getAttribute(
                    "org.apache.struts.action.LOCALE");

            // The display text of the subject field acts as a placeholder. Submitting it unchanged
            // counts as no subject.
            String defaultSubmissionSubject =
                messageResources.getMessage(userLocale,
                    SUBMISSION_SUBJECT_DISPLAY_NAME_KEY);

            // If no subject has been submitted, or the subject is
            // still the default, flag an error
            if (this.submissionSubject == null
                || this.submissionSubject.length() == 0
                || this.submissionSubject
                    .equalsIgnoreCase(defaultSubmissionSubject))
            {
                messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                    SUBMISSION_SUBJECT_REQUIRED_ERROR_KEY));
            }
        }

        return messages;
    }

    /**
     * Reset submission fields.
     * 
     * @see org.apache.struts.action.ActionForm#reset(ActionMapping,
     *      HttpServletRequest)
     * @param mapping is the ActionMapping used to select this instance.
     * @param request is the HttpServletRequest for this request.
     */
    @Override
    public void reset(final ActionMapping mapping,
        final HttpServletRequest request)
    {

        super.firstName = "";
        super.lastName = "";
        super.emailAddress = "";
        super.address1 = "";
        super.address2 = "";
        super.city = "";
        super.subdivision = "";
        super.postalCode = "";
        super.phoneNumber = "";
        super.submission = "";
        // Reset defaults the type to 3, so the subject rule for type 4 applies only when the
        // request sets the type explicitly.
        super.submissionTypeId = 3;
        this.submissionSubject = "";
        this.acceptTerms = "";
        this.state = "";
        // Null, not an empty string, marks "no optional type given".
        this.optionalSubmissionTypeId = null;
        this.country =
            ((Locale) request.getSession().getAttribute(
                "org.apache.struts.action.LOCALE")).getCountry();
        // The source id is taken from the mapping parameter only once, while it still holds -1. A
        // non-numeric or missing parameter throws NumberFormatException.
        if (super.sourceId == -1)
        {
            super.setSourceId(Integer.parseInt(mapping.getParameter()));
        }

        // Load the user preference groups for this form's source
        try
        {
            // Only member profiles with a stored email supply an epid. Otherwise the preference
            // groups are loaded with a null epid.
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
            // The loaded groups are stored in the session, so the page can read them after the
            // form is reset.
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
}
