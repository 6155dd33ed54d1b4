/*
 * Resets a hero-story submission bean: it clears the name, email and story text, takes the country
 * from the session's Struts locale, and fills in an unset source id. It then stores the preference
 * groups for that source in the session, looked up by the member's email record.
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

/**
 * SubmitHeroForm - submission form for hero stories.
 */
public class SubmitHeroForm
extends SubmissionForm
{
    /**
     * Reset fields of submission.
     * 
     * @param mapping is the ActionMapping used to select this instance.
     * @param request is the HttpServletRequest for this request.
     * @see {@link org.apache.struts.action.ActionForm#reset(ActionMapping,
     *      HttpServletRequest)}
     */
    @Override
    public void reset(final ActionMapping mapping,
        final HttpServletRequest request)
    {
        // This reset clears only these four text fields.
        this.firstName = "";
        this.lastName = "";
        this.emailAddress = "";
        this.submission = "";

        // A session without a Struts locale attribute makes this throw a NullPointerException,
        // which is outside the try block.
        this.country =
            ((Locale) request.getSession().getAttribute(
                "org.apache.struts.action.LOCALE")).getCountry();

        // A source id of -1 is replaced with the fixed value 23, while any id already set is kept.
        if (sourceId == -1)
        {
            setSourceId(23);
        }

        // Load the user preference groups for this form's source
        try
        {
            Profile profile =
                (Profile) request.getSession().getAttribute("sessionProfile");
            // epid stays null for a missing or non-member profile, or when no email record is
            // found, and is still passed to the tool.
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
            // Any exception here is logged as a warning and the session attribute is not set, so
            // reset still finishes.
            request.getSession().setAttribute("userPreferenceGroupList",
                formTool.loadFormForSource(epid, this));
        }
        catch (Exception ex)
        {
            LoggerImpl
                .log(
                    LoggerImpl.WARNING,
                    this.getClass().getName(),
                    "reset(ActionMapping, HttpServletRequest)",
                    ex
                );
        }
    }
}
