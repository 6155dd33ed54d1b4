/*
 * Validates a password-change request for the logged-in member. The declarative Validator rules
 * run first through super.validate. Then the old password is checked by logging in again with the
 * session member's name through LoginAuthenticator. Only if that login succeeds is the new
 * password compared with the member name. Each failure adds a global error under one of two
 * message keys to the same ActionErrors that is returned.
 */
package com.zalvedex.rd.form.profile;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.profile.security.LoginAuthenticatorException;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 * ChangePasswordForm
 */
public class ChangePasswordForm extends ValidatorForm
{
    private static final String ERROR_INCORECT_OLD_PASSWORD = "changePasswordForm.oldPassword.incorrect";
    private static final String ERROR_FORBIDEN_PASSWORD = "registrationForm.password.forbidden";

    private String oldPassword = null;
    private String newPassword = null;
    private String confirmPassword = null;

    /**
     * @return the oldPassword
     */
    public String getOldPassword()
    {
        return oldPassword;
    }

    /**
     * @param oldPassword the oldPassword to set
     */
    public void setOldPassword(String oldPassword)
    {
        this.oldPassword = oldPassword;
    }

    /**
     * @return the newPassword
     */
    public String getNewPassword()
    {
        return newPassword;
    }

    /**
     * @param newPassword the newPassword to set
     */
    public void setNewPassword(String newPassword)
    {
        this.newPassword = newPassword;
    }

    /**
     * @return the confirmPassword
     */
    public String getConfirmPassword()
    {
        return confirmPassword;
    }

    /**
     * @param confirmPassword the confirmPassword to set
     */
    public void setConfirmPassword(String confirmPassword)
    {
        this.confirmPassword = confirmPassword;
    }

    /** 
     * @see org.apache.struts.validator.ValidatorForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public ActionErrors validate(
        ActionMapping mapping,
        HttpServletRequest request)
    {
        ActionErrors errors = super.validate(mapping, request);
        // Requires a Profile with a member in the sessionProfile session attribute; if it is
        // missing, a NullPointerException is thrown and not caught below.
        Profile profile =
            (Profile) request.getSession().getAttribute("sessionProfile");
        String memberName = profile.getMember().getMemberName();
        ActionError error = null;

        //check that old password is given and is actually correct
        try
        {
            LoginAuthenticator loginAuthenticator = new LoginAuthenticator();
            // The context attribute ApplicationIdNumber must hold a numeric String; a
            // NumberFormatException escapes, since only LoginAuthenticatorException is caught.
            int applicationId =
                Integer.parseInt(
                    (String) request
                        .getSession()
                        .getServletContext()
                        .getAttribute(
                            "ApplicationIdNumber"));
            Profile tempProfile =
                loginAuthenticator.login(
                    memberName,
                    oldPassword,
                    request.getRemoteAddr(),
                    applicationId);
            // A null profile from login and a LoginAuthenticatorException both report the same
            // incorrect-old-password error.
            if (tempProfile == null)
            {
                error = new ActionError(ERROR_INCORECT_OLD_PASSWORD);
                errors.add(ActionErrors.GLOBAL_ERROR, error);
            }
            else //check that new password is not the same as the member name
            {
                // The comparison is case-sensitive, so a new password that differs from the member
                // name only in case passes; newPassword must be non-null here.
                if (newPassword.equals(tempProfile.getMember().getMemberName()))
                {
                    error = new ActionError(ERROR_FORBIDEN_PASSWORD);
                    errors.add(ActionErrors.GLOBAL_ERROR, error);
                }
            }
        }
        catch (LoginAuthenticatorException lae)
        {
            error = new ActionError(ERROR_INCORECT_OLD_PASSWORD);
            errors.add(ActionErrors.GLOBAL_ERROR, error);
        }

        return errors;
    }
}
