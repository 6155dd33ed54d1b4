package com.zalvedex.rd.action.preferences;

import com.zalvedex.preferences.business.UserPreferenceForm;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.mailing.MailValidator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * Saves preferences like ReverseDiabetesPreferenceAction, but first requires a valid email
 * address. It passes no tracking id and sends no email.
 */
@SuppressWarnings({"unchecked"})
public class SavePreferencesAction extends Action {
    // ---- Constants ----
    private static final String VALIDATION_FAILED = "validationFailed";
    private static final String DEFAULT_EMAIL_ADDRESS_DISPLAY_NAME = "Email Address";
    private static final String EMAIL_ADDRESS_DISPLAY_NAME_KEY = "preferences.emailAddress.displayName";


    // -- Action Method --
    public ActionForward execute(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response)
        throws Exception {
        try {
            // ---- Form name ----
            UserPreferenceForm preferenceForm = (UserPreferenceForm)form;
            
            // -- Validate the form fields --
            ActionErrors errors = validateFormFields(preferenceForm, request);
            
            // On a validation failure, nothing is stored and the errors are shown on the
            // validationFailed page.
            if (!errors.isEmpty()) {
                saveErrors(request, errors);
                return mapping.findForward(VALIDATION_FAILED);
            }
            
            
            // No "preferences" parameter means no checkbox was ticked, so the form's previous
            // array must not be reused.
            if (request.getParameterValues("preferences") == null) {
                preferenceForm.setPreferences(new Integer[0]);
            }
            UserPreferenceFormTool upft = new UserPreferenceFormTool();
            // This flow has no tracking id, so null is passed.
            String trkId=null;                        
             Long transactionId = upft.collectUserPreferences(preferenceForm, 0,trkId);
            String strEpid="";
            EmailManager manager= new EmailManager();
            // Validation has already rejected a null or empty address, so this branch always runs
            // here.
            if(preferenceForm.getEmailAddress() != null){
                Email emailadd=manager.getEmailForAddress(preferenceForm.getEmailAddress());
                 strEpid = emailadd.getEpid();
            }
            // ---- Get the profile and get the email from the object. I do
            // this because is the user remove the e-mail address in the field
            // that appears (because the user is already logged in there) then
            // the user is asking that his e-mail will not be saved to his
            // profile. Even if the user remove the e-mail address is the
            // corresponding text box, we will use the email associated to this
            // profile. -----
            Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");
            // The saved form carries the logged-in profile's address, or null for anonymous users,
            // rather than the one submitted.
            if (profile != null) {
                ProfileManager profileManager = new ProfileManager();
                preferenceForm.setEmailAddress(profileManager.getEmail(profile).getEmailAddress());
            } else {
                preferenceForm.setEmailAddress(null);
            }

            // ---- Reset the preferences array ----
            preferenceForm.setPreferences(new Integer[0]);
            request.getSession().setAttribute("leftNavPreferenceForm", preferenceForm);
            // Append the transaction id and epid to the success path
             
            ActionForward forward = mapping.findForward("success");
            // A fresh forward keeps the query string off the shared configured forward.
            ActionForward newForward = new ActionForward();
            // For example, "/thanks.do?transactionId=42&epid=" followed by the epid of the
            // submitted address.
            newForward.setPath(forward.getPath() + "?transactionId=" + transactionId.toString()+"&epid="+strEpid);
            newForward.setRedirect(forward.getRedirect());
            return newForward;
            
            
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            throw e;
        }
    }
    
    // Returns an empty ActionErrors when the address is present and valid. Otherwise it returns
    // exactly one global error, either "required" or "invalid".
    private ActionErrors validateFormFields(UserPreferenceForm preferenceForm, 
    												HttpServletRequest request) {

        ActionErrors errors = new ActionErrors();
        String emailAddress = preferenceForm.getEmailAddress();
        // -- Get the localized display name --
        MessageResources resources = this.getResources(request);
        String emailAddressName = resources.getMessage(EMAIL_ADDRESS_DISPLAY_NAME_KEY);
        // A missing resource key yields null or a placeholder starting with "???.". Either way,
        // the fixed English name is used.
        if ((emailAddressName == null) || emailAddressName.startsWith("???.")) {
            emailAddressName = DEFAULT_EMAIL_ADDRESS_DISPLAY_NAME;
        }

        // Only null and "" count as missing. A whitespace-only value goes on to MailValidator.
        if ((emailAddress == null) || (emailAddress.length() < 1)) {
            ActionError message = new ActionError("errors.required", emailAddressName);
            errors.add(ActionErrors.GLOBAL_ERROR, message);
        } else {
            if (!MailValidator.validateEmailAddress(emailAddress)) {
                ActionError message = new ActionError("errors.invalid", emailAddressName);
                errors.add(ActionErrors.GLOBAL_ERROR, message);
            }
        }
        return errors;
    }

}
