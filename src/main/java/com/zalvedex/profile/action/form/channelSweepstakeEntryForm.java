/*
 * Struts form bean for a sweepstake entry that also registers a member. reset clears the entry
 * fields and the inherited registration fields between requests, and validate adds to the parent's
 * errors. Validation only checks email uniqueness once all six registration inputs (username,
 * password, confirmation, hint question, hint answer and terms) are non-blank. Otherwise it
 * reports one incomplete-registration error. validate also writes a session flag and fills in a
 * default for the subscriber choice, so it changes state as well as checking it.
 */
package com.zalvedex.profile.action.form;

import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileValidator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Form Bean for a channel sweepstake entry.
 */


public class channelSweepstakeEntryForm extends ProfileRegisterForm {


    //===============================
    // Fields
    //===============================

    private static final String ERROR_NON_UNIQUE_EMAIL = "formError.email.uniquememberemail";
    private static final String ERROR_EMAIL_VALIDATION_FAILED = "formError.email.validation.failed";
    private static final String ERROR_REGISTRATION_INCOMPLETE = "formError.registration.incomplete";

    //===============================
    // Variables
    //===============================

    private String firstName;
    private String lastName;
    /**
     * Left null by reset; validate turns null into false only when the full set of registration
     * inputs is entered, so it can stay null otherwise.
     */
    private Boolean rdSubscriber;
    private String terms;




    //===============================
    // Constructors
    //===============================

    public channelSweepstakeEntryForm() {
        super();
    }


    //===============================
    // Properties
    //===============================

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public Boolean getRdSubscriber() {
		return rdSubscriber;
	}

	public void setRdSubscriber(Boolean rdSubscriber) {
		this.rdSubscriber = rdSubscriber;
	}

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
        this.firstName = "";
        this.lastName = "";
        this.rdSubscriber = null;
        this.terms = "";
        this.setEmailAddress("");
        this.setUsername("");
        this.setPassword("");
        this.setConfirmPassword("");
        this.setHintQuestion("");
        this.setHintAnswer("");
        // Preferences keep their length but every slot becomes -1, so the slot count is unchanged;
        // a null array is left null.
        if(this.getPreferences() != null) {
          Integer[] idArray = new Integer[this.getPreferences().length];
          for (int i=0; i<this.getPreferences().length; i++) {
                idArray[i] = new Integer(-1);
          }
          this.setPreferences(idArray);
        }
    }

    /*
     * validate the sweepstake entry form
     * @return ActionErrors object
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        // Errors from the parent form's checks come first; this method only appends global errors
        // to that same collection.
        ActionErrors errors = super.validate(mapping, request);
        ActionError error = null;
        boolean usernameEntered = false;
        boolean passwordEntered = false;
        boolean confirmPasswordEntered = false;
        boolean hintQuestionEntered = false;
        boolean hintAnswerEntered = false;
        boolean termsEntered = false;

        // The flag is stored in the session on every call, before any check and whatever the
        // outcome.
        request.getSession().setAttribute("registerSubmit", "true");
      
        Boolean checkRegistration = false;

        // Each check trims first, so input of only spaces counts as not entered; for example a
        // username of "  " leaves usernameEntered false.
        if (getUsername() != null && !getUsername().trim().equals("")) {
        	checkRegistration = true;
        	usernameEntered = true;
        }

        if (getPassword() != null && !getPassword().trim().equals("")) {
        	checkRegistration = true;
        	passwordEntered = true;
        }
        
        if (getConfirmPassword() != null && !getConfirmPassword().trim().equals("")) {
        	checkRegistration = true;
        	confirmPasswordEntered = true;
        }
        
        if (getHintQuestion() != null && !getHintQuestion().trim().equals("")) {
        	checkRegistration = true;
        	hintQuestionEntered = true;
        }
        
        if (getHintAnswer() != null && !getHintAnswer().trim().equals("")) {
        	checkRegistration = true;
        	hintAnswerEntered = true;
        }
        
        if (getTerms() != null && !getTerms().trim().equals("")) {
        	checkRegistration = true;
        	termsEntered = true;
        }
        
        // All six must be true; one blank field, even with the other five filled, gives only the
        // incomplete error and skips the email check. The email address itself is not part of this
        // test.
        if (usernameEntered && passwordEntered && confirmPasswordEntered && hintQuestionEntered && hintAnswerEntered && termsEntered) {
            try {
            	if (this.rdSubscriber == null) {
            		this.rdSubscriber = false;
            	}
                ProfileValidator validator = new ProfileValidator();
                // A false result adds the non-unique error, while a ProfileException from the
                // check adds the validation-failed error instead, so at most one of the two is
                // added.
                boolean isValid = validator.validateUniqueMemberEmail(getEmailAddress());
                if (!isValid) {
                    error = new ActionError(ERROR_NON_UNIQUE_EMAIL);
                    errors.add(ActionErrors.GLOBAL_ERROR, error);
                }
            } catch (ProfileException pe) {
                error = new ActionError(ERROR_EMAIL_VALIDATION_FAILED);
                errors.add(ActionErrors.GLOBAL_ERROR, error);
            }
        } else { // registration is incomplete. add an error prompting to complete registration info
        	error = new ActionError(ERROR_REGISTRATION_INCOMPLETE);
        	errors.add(ActionErrors.GLOBAL_ERROR, error);
        }
        
        return errors;
    }



}
