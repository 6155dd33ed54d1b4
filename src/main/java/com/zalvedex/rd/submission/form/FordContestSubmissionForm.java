/*
 * Resets a contest entry form that has full address fields. It blanks the contact fields, takes
 * the country from the session's Struts locale, and takes the source id from the mapping parameter
 * if it is still unset. It then stores the preference groups for that source in the session,
 * looked up with the member's email identifier when one is available. Problems with the locale or
 * the source id throw out of reset, while preference lookup problems are only logged.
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

public class FordContestSubmissionForm extends SubmissionForm
{

    public FordContestSubmissionForm()
    {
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

        // A Locale must be in the session under this key. Without it this line throws
        // NullPointerException before the source id is set.
        country = ((Locale) request.getSession().getAttribute(
                "org.apache.struts.action.LOCALE")).getCountry();

        if (sourceId == -1)
        {
            this.setSourceId(Integer.parseInt(mapping.getParameter()));
        }
        try
        {
            Profile profile = (Profile) request.getSession().getAttribute(
                    "sessionProfile");
            // Stays null for guests and for members with no email record, and is passed to the
            // loader as it is.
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
