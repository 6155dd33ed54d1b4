package com.zalvedex.rd.action.preferences;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.rd.form.ReverseDiabetesPreferenceForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles the Reverse Diabetes preference form: stores the chosen preferences, sends the
 * confirmation email, then redirects to the success page with the transaction id and epid in the
 * query string.
 */
@SuppressWarnings({"unchecked"})
public class ReverseDiabetesPreferenceAction extends Action {
    // This field is not final, so any code can reassign it and change which template every later
    // send uses.
    public static int VALIDATION_TEMPLATE_ID = 1930;
    public ActionForward execute(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response)
        throws Exception {
        try {
            // ---- Form name ----
            ReverseDiabetesPreferenceForm reverseDiabetesPreferenceForm = (ReverseDiabetesPreferenceForm)form;
            
            // A browser sends no parameter when no checkbox is ticked, so Struts would leave the
            // form's previous array in place. Setting an empty array records that nothing was
            // chosen.
            if (request.getParameterValues("preferences") == null) {
                reverseDiabetesPreferenceForm.setPreferences(new Integer[0]);
            }
            UserPreferenceFormTool upft = new UserPreferenceFormTool();
            String trkId=reverseDiabetesPreferenceForm.getTrkid();
             // The returned id is appended to the redirect at the end, so it must be non-null
             // there.
             Long transactionId = upft.collectUserPreferences(reverseDiabetesPreferenceForm, 0,trkId);
          String googleadtrackingcode = "googleadtrackingcode";
            
            
          // Send the Preference Opted email.
          com.zalvedex.rd.action.preferences.ReverseDiabetesPreferenceAction.sendPreferenceOptedEmail(reverseDiabetesPreferenceForm.getFirstname(),reverseDiabetesPreferenceForm.getEmailAddress());
            
            // Look up the epid for the e-mail address
            String strEpid="";
            EmailManager manager= new EmailManager();
            // The epid is looked up from the address the user submitted. This must happen before
            // the form's address is replaced by the profile's address below.
            if(reverseDiabetesPreferenceForm.getEmailAddress() != null){
                Email emailadd=manager.getEmailForAddress(reverseDiabetesPreferenceForm.getEmailAddress());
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
            // From here on the form holds the profile's address, or null when nobody is logged in.
            // The submitted address is not kept.
            if (profile != null) {
                ProfileManager profileManager = new ProfileManager();
                reverseDiabetesPreferenceForm.setEmailAddress(profileManager.getEmail(profile).getEmailAddress());
            } else {
                reverseDiabetesPreferenceForm.setEmailAddress(null);
            }

            // ---- Reset the preferences array ----
            reverseDiabetesPreferenceForm.setPreferences(new Integer[0]);
            // The session copy is the reset form, with no preferences and the profile's address.
            request.getSession().setAttribute("leftNavPreferenceForm", reverseDiabetesPreferenceForm);
            request.setAttribute("successFlag", "true");
            request.setAttribute("googleadtrackingcode", googleadtrackingcode);
            // Append the transaction id and epid to the success path
            ActionForward forward = mapping.findForward("success");
            // The configured forward is shared across requests, so a new one carries the
            // per-request query string.
            ActionForward newForward = new ActionForward();
            // For example, path "/thanks.do", transaction 42 and no submitted address give
            // "/thanks.do?transactionId=42&epid=".
            newForward.setPath(forward.getPath() + "?transactionId=" + transactionId.toString()+"&epid="+strEpid);
            newForward.setRedirect(forward.getRedirect());
            return newForward;
        } catch (Exception e) {
            // Logged here, then rethrown so Struts exception handling still applies.
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            throw e;
        }
    }
    
    /**
     * Send the e-mail that notifies the user who registered with an e-mail opted
     * with Reverse diabetes that the user has opted for successfully
     */
    public static void sendPreferenceOptedEmail(String first_name, String email) {
      EmailSenderClient sender = new EmailSenderClient();
      try {
          sender.init();
          // define the message parameters
          java.util.Map attributes = new HashMap();
          // The template id is passed as a decimal string.
          attributes.put("templateId", String.valueOf(ReverseDiabetesPreferenceAction.VALIDATION_TEMPLATE_ID));

          java.util.Map params = new HashMap();
          params.put("first_name", first_name);
          params.put("email", email);
          
          attributes.put("parameters", params);

          // define recipients
          java.util.List recipients = new ArrayList();
          // The only recipient is the same address that is passed as the "email" template
          // parameter.
          recipients.add(email);
          
          attributes.put("recipients", recipients);

          sender.sendMessage(attributes);
      } catch (EmailException emailE) {
          LoggerImpl.log(LoggerImpl.WARNING, "ReverseDiabetesPreferenceAction", "sendPreferenceOptedEmail()", "EmailException > " + emailE.getMessage());
      } finally {
          // destroy runs whether or not the send succeeded, and its own failure is only logged.
          if ( sender != null ) {
              try {
                  sender.destroy();
              } catch (EmailException emailE) {
                  LoggerImpl.log(LoggerImpl.WARNING, "ReverseDiabetesPreferenceAction", "sendPreferenceOptedEmail()", "EmailException destroying email sender > " + emailE.getMessage());
              }
          }
      }
  }
    
}
