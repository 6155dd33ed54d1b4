/*
 * Cost-cutting submission form whose only added behaviour is reset, which Struts runs before
 * binding each request. It blanks the contact and submission fields, copies the country of the
 * session locale, and sets the source id from the mapping parameter if it is still -1. It then
 * stores the preference groups loaded for this form under the session attribute
 * userPreferenceGroupList.
 */
package com.zalvedex.rd.submission.form;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMapping;

public class CostCuttingForm extends SubmissionForm {

    /* (non-Javadoc)
     * @see org.apache.struts.action.ActionForm#reset(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        firstName = "";
        lastName = "";
        emailAddress = "";
        address1 = "";
        address2 = "";
        city = "";
        subdivision = "";
        postalCode = "";
        phoneNumber = "";
        submissionTypeId = -1;
        submission = "";
        // Needs a Locale under Globals.LOCALE_KEY in the session; without one, getCountry throws
        // NullPointerException outside the try block.
        country = ((Locale)request.getSession().getAttribute(Globals.LOCALE_KEY)).getCountry();
        // Without a null check, a mapping with no parameter makes Integer.parseInt throw
        // NumberFormatException.
        if (sourceId == -1) {
            setSourceId(Integer.parseInt(mapping.getParameter()));
        }
        try {
            Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");
            String epid = null;
            // Guests and members without an email pass a null epid to loadFormForSource.
            if (profile != null && profile.isMemberProfile()) {
                ProfileManager profileManager = new ProfileManager();
                Email email = profileManager.getEmail(profile);
                if (email != null) {
                    epid = email.getEpid();
                }
            }
            UserPreferenceFormTool formTool = new UserPreferenceFormTool();
            request.getSession().setAttribute("userPreferenceGroupList", formTool.loadFormForSource(epid, this));
        } catch (Exception ex) {
            // Any exception in the preference lookup is logged as a warning and swallowed, so
            // reset still completes.
            LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "reset(ActionMapping, HttpServletRequest)", ex);
        }
    }

}
