/*
 * Holds a sweepstakes offer sign-up: contact address fields, offer choices and tracking ids, plus
 * the registration fields inherited from the register form. reset restores defaults, and validate
 * adds a rule on top of the inherited checks. Registration is optional, but once any of username,
 * password, confirm password, hint question, hint answer or terms is non-blank, all six must be
 * non-blank. In that case the email address must also pass the unique member email check. Errors
 * from this form are added as global errors, not tied to a field.
 */
package com.zalvedex.profile.action.form;

import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileValidator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ProfileSweepsOfferForm extends ProfileRegisterForm {
    /**
     * Message-resource keys for the global errors that validate can add.
     */
    private static final String ERROR_NON_UNIQUE_EMAIL = "formError.email.uniquememberemail";
    private static final String ERROR_EMAIL_VALIDATION_FAILED = "formError.email.validation.failed";
    private static final String ERROR_REGISTRATION_INCOMPLETE = "formError.registration.incomplete";

    private String firstName;
    private String lastName;
    private String address1;
    private String address2;
    private String postalCode;
    private String city;
    private String subdivision;
    private String subdivisionCode;
    private String country;
    private String terms;
    private Boolean rdSubscriber;
    private String trkid;
    private String defaultTrkid;
    private String sepId;
    private String orderYes;
    private Boolean orderOwn;
    private Boolean orderGift;
    /**
     * sourceId, trkid, defaultTrkid, sepId and spId are not touched by reset, so they keep earlier
     * values on a reused instance; a new instance starts sourceId at 0.
     */
    private int sourceId;
    private String spId;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSubdivision() {
        return subdivision;
    }

    public void setSubdivision(String subdivision) {
        this.subdivision = subdivision;
    }

    public String getSubdivisionCode() {
        return subdivisionCode;
    }

    public void setSubdivisionCode(String subdivisionCode) {
        this.subdivisionCode = subdivisionCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public String getTrkid() {
        return trkid;
    }

    public void setTrkid(String trkid) {
        this.trkid = trkid;
    }

    public String getDefaultTrkid() {
        return defaultTrkid;
    }

    public void setDefaultTrkid(String defaultTrkid) {
        this.defaultTrkid = defaultTrkid;
    }

    public String getSepId() {
        return sepId;
    }

    public void setSepId(String sepId) {
        this.sepId = sepId;
    }

    public String getOrderYes() {
        return orderYes;
    }

    public void setOrderYes(String orderYes) {
        this.orderYes = orderYes;
    }

    /**
     * Does not call the parent reset; it clears the inherited registration fields through their
     * setters instead. country is blanked and then set to US, so after reset it holds US.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        firstName = "";
        lastName = "";
        address1 = "";
        address2 = "";
        postalCode = "";
        city = "";
        subdivision = "";
        subdivisionCode = "";
        country = "";

        terms = "";
        orderYes = "";
        // The order choices and the subscriber flag go back to null. validate later turns a null
        // subscriber flag into false when a full registration is given.
        orderOwn = null;
        orderGift = null;
        country = "US";

        rdSubscriber = null;

        setEmailAddress("");
        setUsername("");
        setPassword("");
        setConfirmPassword("");
        setHintQuestion("");
        setHintAnswer("");

        // Keeps the preference array's length but sets each slot to -1; e.g. three preferences
        // become {-1, -1, -1}. A null array stays null.
        if (getPreferences() != null) {
            Integer[] resetPrefs = new Integer[getPreferences().length];
            for (int i = 0; i < getPreferences().length; i++) {
                resetPrefs[i] = new Integer(-1);
            }

            setPreferences(resetPrefs);
        }
    }

    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = super.validate(mapping, request);

        // checkRegistration becomes true as soon as any one registration field has non-whitespace
        // text. The per-field flags record which fields did.
        Boolean checkRegistration = false;

        Boolean usernameEntered = false;
        if (getUsername() != null && !getUsername().trim().equals("")) {
            checkRegistration = true;
            usernameEntered = true;
        }

        Boolean passwordEntered = false;
        if (getPassword() != null && !getPassword().trim().equals("")) {
            checkRegistration = true;
            passwordEntered = true;
        }

        Boolean confirmPasswordEntered = false;
        if (getConfirmPassword() != null && !getConfirmPassword().trim().equals("")) {
            checkRegistration = true;
            confirmPasswordEntered = true;
        }

        Boolean hintQuestionEntered = false;
        if (getHintQuestion() != null && !getHintQuestion().trim().equals("")) {
            checkRegistration = true;
            hintQuestionEntered = true;
        }

        Boolean hintAnswerEntered = false;
        if (getHintAnswer() != null && !getHintAnswer().trim().equals("")) {
            checkRegistration = true;
            hintAnswerEntered = true;
        }

        Boolean termsEntered = false;
        if (getTerms() != null && !getTerms().trim().equals("")) {
            checkRegistration = true;
            termsEntered = true;
        }

        ActionError error = null;

        if (checkRegistration) {
            // Example: if username and password are filled but terms is blank, the
            // incomplete-registration error is added and the email check is skipped. If all six
            // are filled, the email uniqueness check runs instead.
            if (usernameEntered && passwordEntered && confirmPasswordEntered && hintQuestionEntered && hintAnswerEntered && termsEntered ) {
                try {
                    // A missing subscriber choice is stored as false here, before the email check,
                    // so it is set even when that check then adds an error.
                    if (rdSubscriber == null) {
                        rdSubscriber = false;
                    }
                    ProfileValidator validator = new ProfileValidator();
                    boolean isValid = validator.validateUniqueMemberEmail(getEmailAddress());
                    if (!isValid) {
                        error = new ActionError(ERROR_NON_UNIQUE_EMAIL);
                        errors.add(ActionErrors.GLOBAL_ERROR, error);
                    }
                } catch (ProfileException pe) {
                    error = new ActionError(ERROR_EMAIL_VALIDATION_FAILED);
                    errors.add(ActionErrors.GLOBAL_ERROR, error);
                }
            } else {
                error = new ActionError(ERROR_REGISTRATION_INCOMPLETE);
                errors.add(ActionErrors.GLOBAL_ERROR, error);
            }
        }

        // When no registration field was entered, only the inherited errors are returned.
        return errors;
    }
    
    public Boolean getOrderOwn() {
        return orderOwn;
    }
    
    public void setOrderOwn(Boolean orderOwn) {
        this.orderOwn = orderOwn;
    }

    public Boolean getOrderGift() {
        return orderGift;
    }
    
    public void setOrderGift(Boolean orderGift) {
        this.orderGift = orderGift;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }
}
