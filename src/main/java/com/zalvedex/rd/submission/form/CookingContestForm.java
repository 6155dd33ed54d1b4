/*
 * Cooking contest entry form whose validate requires the submission text and every contact field
 * except address2. Each is tested with StringUtils.isEmpty and reported as its own global error
 * after the inherited checks. For submission type 4 it also requires a subject that is not empty
 * and not the localized default subject text. reset blanks the fields, takes the country from the
 * session locale, sets the source id once and stores the preference groups for this form in the
 * session.
 */
package com.zalvedex.rd.submission.form;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.util.StringUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

public class CookingContestForm
    extends SubmissionForm {


    /**
     * Its localized message is the default subject text, counted as no subject.
     */
    private static final String SUBMISSION_SUBJECT_DISPLAY_NAME_KEY =
        "submitJokeForm.submissionSubject";
    private static final String SUBMISSION_SUBJECT_REQUIRED_ERROR_KEY =
        "submitJokeForm.submissionSubject.required";
    private String submissionSubject;

    public String getSubmissionSubject() {
        return submissionSubject;
    }

    public void setSubmissionSubject(String submissionSubject) {
        this.submissionSubject = submissionSubject;
    }

    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors messages = super.validate(mapping, request);

        // Each empty field adds its own error, so a fully blank form gets ten errors here besides
        // any from the superclass.
        if (StringUtils.isEmpty(submission)) {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.submission.required"));
        }

        if (StringUtils.isEmpty(firstName)) {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.firstName.required"));
        }

        if (StringUtils.isEmpty(lastName)) {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.lastName.required"));
        }

        if (StringUtils.isEmpty(address1)) {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.address1.required"));
        }

        if (StringUtils.isEmpty(city)) {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.city.required"));
        }

        // reset fills country from the locale, so this fails when the locale has no country, as
        // with a language-only locale such as new Locale("en"), or when the request binds an empty
        // country.
        if (StringUtils.isEmpty(country)) {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.country.required"));
        }

        if (StringUtils.isEmpty(subdivision)) {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.subdivision.required"));
        }

        if (StringUtils.isEmpty(postalCode)) {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.postalcode.required"));
        }

        // Only emptiness is tested here, under an invalid-number key; the number's format is not
        // checked.
        if (StringUtils.isEmpty(phoneNumber)) {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.phone.us.invalid"));
        }

        if (StringUtils.isEmpty(emailAddress)) {
            messages.add(ActionErrors.GLOBAL_ERROR, new ActionError("formField.emailAddress.required"));
        }

        if (submissionTypeId == 4) {
            // Needs message resources in the servlet context under Globals.MESSAGES_KEY; otherwise
            // getMessage throws NullPointerException.
            MessageResources messageResources = (MessageResources)request.getSession().getServletContext().getAttribute(Globals.MESSAGES_KEY);
            Locale userLocale = (Locale)request.getSession().getAttribute(Globals.LOCALE_KEY);
            String defaultSubmissionSubject = messageResources.getMessage(userLocale, SUBMISSION_SUBJECT_DISPLAY_NAME_KEY);
            // The comparison ignores case, so the default text typed in capitals is still
            // rejected.
            if (submissionSubject == null || submissionSubject.length() == 0 || submissionSubject.equalsIgnoreCase(defaultSubmissionSubject)) {
                messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(SUBMISSION_SUBJECT_REQUIRED_ERROR_KEY));
            }
        }

        return messages;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request) {
        firstName = "";
        lastName = "";
        emailAddress = "";
        address1 = "";
        address2 = "";
        city = "";
        subdivision = "";
        postalCode = "";
        phoneNumber = "";
        submission = "";
        // -1 means the subject check in validate runs only if the request binds a submissionTypeId
        // of 4.
        submissionTypeId = -1;
        // Blanked so that a type 4 request without a subject field fails on length 0.
        submissionSubject = "";
        country = ((Locale)request.getSession().getAttribute(Globals.LOCALE_KEY)).getCountry();
        // No null check: a mapping without a parameter makes Integer.parseInt throw
        // NumberFormatException.
        if (sourceId == -1) {
            setSourceId(Integer.parseInt(mapping.getParameter()));
        }
        try {
            Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");
            String epid = null;
            // Guests and members without an email leave epid null for loadFormForSource.
            if (profile != null && profile.isMemberProfile()) {
                ProfileManager profileManager = new ProfileManager();
                Email email = profileManager.getEmail(profile);
                if (email != null) {
                    epid = email.getEpid();
                }
            }
            UserPreferenceFormTool formTool = new UserPreferenceFormTool();
            request.getSession().setAttribute("userPreferenceGroupList", formTool.loadFormForSource(epid, this));
        } catch (Exception ex) {
            // A preference loading failure is only logged; reset still returns, and the session
            // attribute keeps its earlier value.
            LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "reset(ActionMapping, HttpServletRequest)", ex);
        }
    }
}
