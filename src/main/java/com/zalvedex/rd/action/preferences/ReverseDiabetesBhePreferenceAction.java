/*
 * Saves a diabetes preference form. It takes an email template id from the session, defaulting to
 * 1937, and records the chosen preferences through UserPreferenceFormTool. It then sends a
 * confirmation email, resets the form and sends the user to "success" with the transaction id and
 * the address's epid in the query string. The template id is also written to a static field that
 * the public two-argument email helper reads.
 */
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
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReverseDiabetesBhePreferenceAction extends Action {
	
	/**
	 * Shared by all requests: each execute call overwrites it, and the two-argument
	 * sendPreferenceOptedEmail uses whatever value was stored last.
	 */
	public static int VALIDATION_TEMPLATE_ID;	
    /** 
     * Constructor.
     */
    public ReverseDiabetesBhePreferenceAction() {
        super();
    }
    
    

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

    	// Creates a session if none exists. This lookup sits outside the try, so a non-numeric
    	// VALIDATION_TEMPLATE_ID attribute throws NumberFormatException without the SEVERE log
    	// below.
    	HttpSession session = req.getSession(true);
    	int validationTemplateId;
    	if (session.getAttribute("VALIDATION_TEMPLATE_ID") != null) {
    		validationTemplateId = Integer.parseInt(session.getAttribute("VALIDATION_TEMPLATE_ID").toString());
    	} else {
    		validationTemplateId = 1937;
    	}
    	VALIDATION_TEMPLATE_ID = validationTemplateId;
    		
        try {
        	
        	ReverseDiabetesPreferenceForm reverseDiabetesPreferenceForm = (ReverseDiabetesPreferenceForm)form;
        	// When the request has no preferences values, the form gets an empty array, so the
        	// collected preferences reflect nothing selected.
        	if (req.getParameterValues("preferences") == null) {
        		reverseDiabetesPreferenceForm.setPreferences(new Integer[0]);
        	}
        	
        	UserPreferenceFormTool upft = new UserPreferenceFormTool();
        	
        	String trkId = reverseDiabetesPreferenceForm.getTrkid();
        	// The returned transaction id goes into the redirect query below through toString.
        	Long transactionId = upft.collectUserPreferences(reverseDiabetesPreferenceForm, 0, trkId);
        	
        //google ad tracking code use in jsp	
        	String googleadtrackingcode = "googleadtrackingcode"; 
        	
        	
        	// Uses the template id resolved for this request directly, not the shared static
        	// field.
        	sendPreferenceOptedEmail(reverseDiabetesPreferenceForm.getFirstname(),reverseDiabetesPreferenceForm.getEmailAddress(), validationTemplateId);
    		String strEpid = "";

    		EmailManager emailManager = new EmailManager();
    		
    		if (reverseDiabetesPreferenceForm.getEmailAddress() != null) {
    			Email email = emailManager.getEmailForAddress(reverseDiabetesPreferenceForm.getEmailAddress());
    			strEpid = email.getEpid();
    		}

    		// if the user is logged in populate the form with the Email address
    		Profile profile = (Profile)req.getSession().getAttribute("sessionProfile");
    		// A logged-in user's profile address goes back into the form. For anyone else the
    		// address is cleared. The selections are emptied in both cases before the form is
    		// stored in the session.
    		if (profile != null) {
    			ProfileManager profileManager = new ProfileManager();
    			reverseDiabetesPreferenceForm.setEmailAddress(profileManager.getEmail(profile).getEmailAddress());
    		}
    		
    		else {
    			reverseDiabetesPreferenceForm.setEmailAddress(null);
    		}

    		reverseDiabetesPreferenceForm.setPreferences(new Integer[0]);
    		req.getSession().setAttribute("leftNavPreferenceForm", reverseDiabetesPreferenceForm);
    		
    		req.setAttribute("successFlag", "true");
    		req.setAttribute("googleadtrackingcode", googleadtrackingcode);
    		ActionForward forward = mapping.findForward("success");
    		ActionForward newForward = new ActionForward();
    		// Example: a success path of /done.jsp, transaction id 42 and epid abc give
    		// /done.jsp?transactionId=42&epid=abc; an empty epid leaves "epid=" with no value.
    		newForward.setPath(forward.getPath() + "?transactionId=" + transactionId.toString() + "&epid=" + strEpid);
        	// The redirect setting is copied from the configured forward, so the new forward
        	// behaves like the mapped one except for its path.
        	newForward.setRedirect(forward.getRedirect());            
            return newForward;
        }
        catch(Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }

    /**
     * sends the preference opted email notification
     */
    public static void sendPreferenceOptedEmail(String first_name,String email) {
        // Delegates with the static template id, which is 0 until some execute call has assigned
        // it.
        sendPreferenceOptedEmail(first_name, email, VALIDATION_TEMPLATE_ID);
    }

    private static void sendPreferenceOptedEmail(String first_name,String email, int templateId) {
        EmailSenderClient sender = new EmailSenderClient();
        try {
            sender.init();

            Map attributes = new HashMap();
            // The message map holds templateId as a string, a parameters map with first_name and
            // email, and a recipients list with the one address; an EmailException from init or
            // sendMessage is logged as a warning and swallowed.
            attributes.put("templateId", String.valueOf(templateId));

            Map params = new HashMap();
            params.put("first_name", first_name);
            params.put("email", email);

            attributes.put("parameters", params);

            List recipients = new ArrayList();

            recipients.add(email);

            attributes.put("recipients", recipients);

            sender.sendMessage(attributes);
        } catch (EmailException ee) {
            LoggerImpl.log(LoggerImpl.WARNING, "ReverseDiabetesPreferenceAction",
                "sendPreferenceOptedEmail()", "EmailException > " + ee.getMessage());
        } finally {
            // destroy runs in finally whatever happened while sending; an EmailException from
            // destroy is only logged.
            if (sender != null) {
                try {
                    sender.destroy();
                } catch (EmailException ee) {
                    LoggerImpl.log(LoggerImpl.WARNING, "ReverseDiabetesPreferenceAction",
                        "sendPreferenceOptedEmail()",
                        "EmailException destroying email sender > "
                        + ee.getMessage());
                }
            }
        }
    }
}
