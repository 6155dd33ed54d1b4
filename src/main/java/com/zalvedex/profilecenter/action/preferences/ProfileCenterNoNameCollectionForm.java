package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.util.mailing.MailValidator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Profile Center preference collection form that does not validate on the first name field.
 */
public class ProfileCenterNoNameCollectionForm extends ProfileCenterCollectionForm {
    /**
     * Validate the form data
     * 
     * @param mapping
     * @param request
     * @return ActionErrors
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        // Replaces the parent's checks entirely. There is no first name check and super.validate
        // is never called, so validator framework rules do not run. Instead at least one
        // preference is required.
        ActionErrors messages = new ActionErrors();        
        if (emailAddress != null && emailAddress.length() != 0) {
            if (!MailValidator.validateEmailAddress(emailAddress)) {
                // Is not a valid e-mail address
                messages.add("org.apache.struts.action.GLOBAL_ERROR", new ActionError("errors.email"));
            }
        } else {
            messages.add("org.apache.struts.action.GLOBAL_ERROR", new ActionError("errors.required.own", "email address"));
        }        
        // A null or zero-length array both count as no preference chosen.
        if (preferences == null || preferences.length == 0) {
            messages.add("org.apache.struts.action.GLOBAL_ERROR", new ActionError("errors.required.preference"));
        }

        return messages;
    }
}
