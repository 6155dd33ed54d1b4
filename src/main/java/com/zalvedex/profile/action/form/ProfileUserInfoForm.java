/*
 * Backs the Manage User Info page with username, hint question, hint answer and email address.
 * validate adds an email rule to the inherited checks when there is a session profile and a
 * non-empty address. An address that differs from the profile's primary email and is not one of
 * the member's stored emails must pass the unique member email check. Lookup failures become a
 * global error.
 */
package com.zalvedex.profile.action.form;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.ProfileValidator;
import com.zalvedex.profile.bean.Email;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Form for processing the Manage User Info page.
 */
public class ProfileUserInfoForm extends ProfileForm {
    private static final String ERROR_NON_UNIQUE_EMAIL = "formError.email.uniquememberemail";
    private static final String ERROR_EMAIL_VALIDATION_FAILED = "formError.email.validation.failed";

    private String username;
    private String hintQuestion;
    private String hintAnswer;
    private String emailAddress;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHintQuestion() {
        return hintQuestion;
    }

    public void setHintQuestion(String hintQuestion) {
        this.hintQuestion = hintQuestion;
    }

    public String getHintAnswer() {
        return hintAnswer;
    }

    public void setHintAnswer(String hintAnswer) {
        this.hintAnswer = hintAnswer;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = super.validate(mapping, request);
        Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
        ActionError error = null;

        // No email check runs without a session profile or when the address is null or empty, so a
        // blank field adds no error here.
        if(profile != null && emailAddress != null && emailAddress.length() > 0) {
            ProfileManager profileManager = new ProfileManager();
            ProfileValidator validator = new ProfileValidator();


            try {
                Email primaryEmail = profileManager.getEmail(profile);
                // The comparison with the primary email ignores case, so a change of letter case
                // alone is accepted without any lookup. When no primary email is found, the check
                // is skipped.
                if(primaryEmail != null && !primaryEmail.getEmailAddress().equalsIgnoreCase(emailAddress)) {
                    Iterator emails = profile.getMember().getEmails().iterator();
                    boolean memberEmailFound = false;
                    while(emails.hasNext()) {
                        Email email = (Email) emails.next();
                        // Unlike the primary comparison, this match is case-sensitive; a stored
                        // address that differs from the entered one only in letter case does not
                        // match, and the uniqueness check still runs.
                        if(email.getEmailAddress().equals(emailAddress)) {
                            memberEmailFound = true;
                            break;
                        }
                    }
                    if(!memberEmailFound) {
                        // Only addresses not already held by this member reach the uniqueness
                        // check.
                        boolean isValid = validator.validateUniqueMemberEmail(emailAddress);
                        if(!isValid) {
                            error = new ActionError(ERROR_NON_UNIQUE_EMAIL);
                            errors.add(ActionErrors.GLOBAL_ERROR, error);
                        }
                    }

                }
            } catch(ProfileException pe) {
                // A ProfileException from either the primary email lookup or the uniqueness check
                // becomes a global validation-failed error.
                error = new ActionError(ERROR_EMAIL_VALIDATION_FAILED);
                errors.add(ActionErrors.GLOBAL_ERROR, error);
            }

        }


        return errors;
    }
}
