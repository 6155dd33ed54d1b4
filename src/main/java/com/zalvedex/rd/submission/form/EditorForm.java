/*
 * Resets an editor submission form to blank contact fields and a country taken from the session
 * locale. It then stores the user preference groups for its source in the session. The preference
 * lookup uses the member's email identifier when the session profile is a member with an email,
 * and null otherwise. Any failure in that lookup is logged as a warning and does not stop the
 * reset.
 */
package com.zalvedex.rd.submission.form;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class EditorForm extends SubmissionForm
{
	
	public EditorForm() {
		
		super();
	}
	
	public void reset(ActionMapping mapping, HttpServletRequest request)
    {
		
		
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

        country =  ((Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE")).getCountry();
        
        // A null or non-numeric mapping parameter makes Integer.parseInt throw
        // NumberFormatException here. This step sits outside the try, so the exception leaves
        // reset.
        if (sourceId == -1)
            this.setSourceId(Integer.parseInt(mapping.getParameter()));
        try
        {
            Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
            String epid = null;
            if (profile != null && profile.isMemberProfile())
            {
                ProfileManager profileManager = new ProfileManager();
                Email email = profileManager.getEmail(profile);
                if (email != null)
                {
                    epid = email.getEpid();
                }
            }
                    
            // This is reached with a null epid for guests and for members without an email, so the
            // loader is called for them as well.
            UserPreferenceFormTool formTool = new UserPreferenceFormTool();
            
            request.getSession().setAttribute("userPreferenceGroupList", 
                    formTool.loadFormForSource(epid,this));
        }
        catch (Exception ex)
        {
            // If anything in the try throws, the session attribute keeps whatever value it held
            // before.
            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), 
                    "reset(ActionMapping, HttpServletRequest)", ex);
        }
    }


}
