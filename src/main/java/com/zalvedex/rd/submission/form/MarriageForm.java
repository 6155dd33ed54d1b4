package com.zalvedex.rd.submission.form;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * MarriageForm - abridged submission form that also holds the user's last
 * name.
 */
public class MarriageForm
extends AbridgedSubmissionForm
{

    /**
     * User last name property.
     */
    private String lastName;

    /**
     * Fetch the user last name.
     * 
     * @return last name.
     */
    public String getLastName()
    {
        return lastName;
    }

    /**
     * Set the user last name.
     * 
     * @param lastName to set.
     */
    public void setLastName(final String lastName)
    {
        this.lastName = lastName;
    }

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
        // Only name, email and submission are cleared here. Any other inherited fields keep their
        // earlier values.
        this.firstName = "";
        this.lastName = "";
        this.emailAddress = "";
        this.submission = "";

        // The source id is parsed from the mapping parameter only while it is still -1. A missing
        // or non-numeric parameter throws NumberFormatException.
        if (sourceId == -1)
        {
            setSourceId(Integer.parseInt(mapping.getParameter()));
        }

        // Load the user preference groups for this form's source
        try
        {
            // A null epid is passed for guests, and for members who have no email record.
            Profile profile =
                (Profile) request.getSession().getAttribute("sessionProfile");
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
