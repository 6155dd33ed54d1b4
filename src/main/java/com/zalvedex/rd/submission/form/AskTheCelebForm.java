/*
 * Ask-the-celebrity form that adds a subject, an accept-terms value and a state to
 * SubmissionForm's fields. reset blanks the fields, sets submissionTypeId to 111, takes the
 * country from the session locale, sets the source id once and stores preference groups in the
 * session. validate adds a required-subject error only for submission type 4, when the subject is
 * empty or still equals the localized default subject text.
 */
package com.zalvedex.rd.submission.form;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

public class AskTheCelebForm extends SubmissionForm {
    /**
     * Its localized message is the default subject text, which validate counts as no subject.
     */
    private static final String SUBMISSION_SUBJECT_DISPLAY_NAME_KEY =
        "submitAskTheCelebForm.submissionSubject";
    private static final String SUBMISSION_SUBJECT_REQUIRED_ERROR_KEY =
        "submitAskTheCelebForm.submissionSubject.required";
    private String submissionSubject;
    private String acceptTerms;
    private String state;
    public String getSubmissionSubject() {
        return submissionSubject;
    }
    public void setSubmissionSubject(String submissionSubject) {
        this.submissionSubject = submissionSubject;
    }
    public String getAcceptTerms() {
        return acceptTerms;
    }
    public void setAcceptTerms(String acceptTerms) {
        this.acceptTerms = acceptTerms;
    }
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors messages = super.validate(mapping, request);
        if (submissionTypeId == 4) {
            // Message resources come from the servlet context under Globals.MESSAGES_KEY; if none
            // are registered there, getMessage throws NullPointerException.
            MessageResources messageResources =
                (MessageResources)request.getSession().getServletContext().
                getAttribute(Globals.MESSAGES_KEY);
            Locale userLocale = (Locale)request.getSession().getAttribute(Globals.LOCALE_KEY);
            String defaultSubmissionSubject =
                messageResources.getMessage(userLocale, SUBMISSION_SUBJECT_DISPLAY_NAME_KEY);
            // equalsIgnoreCase also rejects the default text typed in another case, such as all
            // capitals.
            if (submissionSubject == null || submissionSubject.length() == 0 ||
                submissionSubject.equalsIgnoreCase(defaultSubmissionSubject)) {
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
        // Because reset sets 111, the subject check in validate runs only when the request binds a
        // submissionTypeId of 4.
        submissionTypeId = 111;
        submissionSubject = "";
        acceptTerms = "";
        state = "";
        country = ((Locale)request.getSession().getAttribute(Globals.LOCALE_KEY)).getCountry();
        // No null check on the mapping parameter: Integer.parseInt throws NumberFormatException
        // for a missing or non-numeric value.
        if (sourceId == -1) {
            setSourceId(Integer.parseInt(mapping.getParameter()));
        }
        try {
            Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");
            String epid = null;
            // epid stays null unless a member profile with an email is in session.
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
            // Any failure while loading preferences is logged as a warning; the session attribute
            // then keeps whatever value it had before.
            LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "reset(ActionMapping, HttpServletRequest)", ex);
        }
    }
}
