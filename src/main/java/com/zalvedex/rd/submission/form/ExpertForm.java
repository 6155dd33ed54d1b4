/*
 * Resets a short submission form's name, email and message, fills in the source id, and stores the
 * user preference groups for that source in the session. The preference lookup is keyed by the
 * member's email identifier when one exists, and by null otherwise. Failures in that lookup are
 * only logged as warnings.
 */
package com.zalvedex.rd.submission.form;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class ExpertForm extends AbridgedSubmissionForm
{
    public ExpertForm()
    {
        super();
    }

    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        firstName = "";
        emailAddress = "";
        submission = "";
        // The source id comes from the mapping parameter only while it is -1. A missing or
        // non-numeric parameter throws NumberFormatException outside the try.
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
            // This is called with a null epid for guests too, so the session attribute is
            // refreshed for every visitor unless the call throws.
            UserPreferenceFormTool formTool = new UserPreferenceFormTool();

            request.getSession().setAttribute("userPreferenceGroupList", 
                    formTool.loadFormForSource(epid, this));
        }
        catch (Exception ex)
        {
            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), 
                    "reset(ActionMapping, HttpServletRequest)", ex);
        }
    }
}
