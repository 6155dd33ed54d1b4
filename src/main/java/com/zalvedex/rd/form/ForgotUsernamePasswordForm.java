/*
 * Validates a three-step account recovery flow, choosing the step from currentStep, which the
 * caller sets before validation. Step 1 checks an e-mail address and looks up the member to load
 * its hint question. Step 2 looks the member up again by that same stored e-mail, checks the hint
 * answer, counts wrong answers and records the member name on success. Step 3 checks a new
 * password and its confirmation. The form carries state from one step to the next (e-mail, hint
 * question, attempt count), and clear() wipes all of it back to its start values.
 */
package com.zalvedex.rd.form;

import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class ForgotUsernamePasswordForm extends ActionForm {

    /**
     * Whole-string match: a local part of letters, digits, underscore, hyphen or dot, then either
     * a bracketed three-octet prefix or one or more dotted labels, then 2 to 4 letters or 1 to 3
     * digits, with an optional closing bracket.
     */
    private static final String EMAIL_PATTERN = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

    /**
     * Once three wrong answers have been counted, step 2 refuses further answers without checking
     * them.
     */
    private static final int MAX_ATTEMPTS = 3;

    /**
     * Inclusive bounds: a password of 5 to 8 characters passes the length check.
     */
    private static final int MAX_PASSWORD_LENGTH = 8;

    private static final int MIN_PASSWORD_LENGTH = 5;

    /**
     * ASCII letters and digits only, with at least one lowercase letter, so "abc12" passes and
     * "ABC12" or "abc-1" fail.
     */
    private static final String PASSWORD_PATTERN = "^(?=.*[a-z])[a-zA-Z0-9]*$";

    private String email;
    private String hintAnswer;
    private String hintQuestion;
    private String username;
    private String password;
    private String confirmPassword;

    /**
     * Values other than 1, 2 or 3, including 0 after clear(), match no case, so validate returns
     * an empty error list.
     */
    private int currentStep;

    /**
     * Counts wrong hint answers only; lookup failures do not raise it, and only clear() resets it.
     */
    private int numberOfAttempts = 0;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHintAnswer() {
        return hintAnswer;
    }

    public void setHintAnswer(String hintAnswer) {
        this.hintAnswer = hintAnswer;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public String getHintQuestion() {
        return hintQuestion;
    }

    public String getUsername() {
        return username;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();
        ActionMessage error;

        switch (this.currentStep) {
        case 1:

            // Blank or whitespace-only input gets the "required" message rather than the format
            // message.
            if (email == null || email.trim().length() == 0) {
                error = new ActionMessage("formField.emailAddress.required");
                errors.add(ActionMessages.GLOBAL_MESSAGE, error);
            } else if (!Pattern.matches(EMAIL_PATTERN, email)) {
                error = new ActionMessage("formField.emailAddress.email");
                errors.add(ActionMessages.GLOBAL_MESSAGE, error);
            } else {
                try {
                    MemberManager memberManager = new MemberManager();
                    Member member = memberManager.getMemberFromEmailAddress(email);

                    if (member != null) {
                        // Kept on the form so the next step can show the question; a missing
                        // member leaves any earlier question in place.
                        hintQuestion = member.getQuestion();
                    } else {
                        error = new ActionMessage("forgotPasswordEmail.email.notfound");
                        errors.add(ActionMessages.GLOBAL_MESSAGE, error);
                    }
                } catch (Exception ex) {
                    LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "validate", ex);
                    error = new ActionMessage("error.page.customer.service");
                    errors.add(ActionMessages.GLOBAL_MESSAGE, error);
                }
            }
            break;
        case 2:

            if (hintAnswer == null || hintAnswer.trim().length() == 0) {
                error = new ActionMessage("forgotPasswordChallengeForm.hintAnswer.required");
                errors.add(ActionMessages.GLOBAL_MESSAGE, error);
            } else if (numberOfAttempts >= MAX_ATTEMPTS) {
                error = new ActionMessage("forgotPasswordChallengeForm.hintAnswer.maxattempts");
                errors.add(ActionMessages.GLOBAL_MESSAGE, error);
            } else {
                try {
                    MemberManager memberManager = new MemberManager();
                    // Uses the e-mail stored in step 1; if no member matches, the null member
                    // makes the next call throw, which the inner catch turns into the
                    // customer-service error.
                    Member member = memberManager.getMemberFromEmailAddress(email);

                    try {
                        LoginAuthenticator authenticator = new LoginAuthenticator();
                        if (authenticator.secretQuestionAnswered(member.getMemberName(),
                                    member.getQuestion(), hintAnswer) == false) {
                            error = new ActionMessage("forgotPasswordChallengeForm.hintAnswer.invalid");
                            errors.add(ActionMessages.GLOBAL_MESSAGE, error);
                            // Counted only when the authenticator returns false; exceptions do not
                            // use up an attempt.
                            numberOfAttempts++;
                        } else {
                            // Set only on a correct answer, so getUsername() stays null until step
                            // 2 succeeds.
                            this.username = member.getMemberName();
                        }
                    } catch (Exception ex) {
                        LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "validate", ex);
                        error = new ActionMessage("error.page.customer.service");
                        errors.add(ActionMessages.GLOBAL_MESSAGE, error);
                    }
                } catch (Exception ex) {
                    LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "validate", ex);
                    error = new ActionMessage("error.page.customer.service");
                    errors.add(ActionMessages.GLOBAL_MESSAGE, error);
                }
            }
            break;
        case 3:

            // These checks are chained, so only the first failing rule is reported; the length
            // uses the untrimmed value, and spaces then fail the pattern.
            if (password == null || password.trim().length() == 0) {
                error = new ActionMessage("changePasswordForm.newpassword.required");
                errors.add(ActionErrors.GLOBAL_MESSAGE, error);
            } else if (password.length() < MIN_PASSWORD_LENGTH || password.length() > MAX_PASSWORD_LENGTH) {
                error = new ActionMessage("changePasswordForm.newpassword.length");
                errors.add(ActionErrors.GLOBAL_MESSAGE, error);
            } else if (!Pattern.matches(PASSWORD_PATTERN, password)) {
                error = new ActionMessage("registrationForm.password.maskmsg");
                errors.add(ActionErrors.GLOBAL_MESSAGE, error);
            }

            // Confirmation is checked separately from the password rules, so one submit can report
            // both a password rule and a mismatch.
            if (confirmPassword == null || confirmPassword.trim().length() == 0) {
                error = new ActionMessage("changePasswordForm.confirmpassword.required");
                errors.add(ActionErrors.GLOBAL_MESSAGE, error);
            } else if (!confirmPassword.equals(password)) {
                error = new ActionMessage("changePasswordForm.newpassword.mismatch");
                errors.add(ActionErrors.GLOBAL_MESSAGE, error);
            }

            break;
        }

        return errors;
    }

    /**
     * Resets every field, including the step and the attempt count, so the next flow starts with
     * three fresh attempts.
     */
    public void clear() {
        this.email = null;
        this.hintAnswer = null;
        this.hintQuestion = null;
        this.username = null;
        this.password = null;
        this.confirmPassword = null;
        this.currentStep = 0;
        this.numberOfAttempts = 0;
    }

}
