/*
 * Prepares the abridged submission form before display, then forwards to 'success'. For a member
 * profile found in the session under sessionProfile, it copies the first name from the profile's
 * address of type 5 and the email address from ProfileManager, and keeps the email's epid. A
 * non-empty mapping parameter is parsed as the source id and used with that epid by
 * UserPreferenceFormTool to build the session's userPreferenceGroupList. Subclasses add a
 * breadcrumb by overriding getContentCategoryId.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenAbridgedSubmissionFormAction extends Action {

    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {

        Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
        AbridgedSubmissionForm abridgedSubmissionForm = (AbridgedSubmissionForm) form;
        String epid = null;

        // Guests and non-member profiles leave the form untouched and epid null.
        if (profile != null && profile.isMemberProfile()) {
            ProfileManager profileManager = new ProfileManager();
            Address address = profileManager.getAddress(profile, 5);
            if (address != null) {
                abridgedSubmissionForm.setFirstName(address.getFirstName());
            }

            Email email = profileManager.getEmail(profile);
            if (email != null) {
                abridgedSubmissionForm.setEmailAddress(email.getEmailAddress());
                epid = email.getEpid();
            }
        }

        // Get source id from the mapping "parameter"
        String sourceId = mapping.getParameter();
        if (sourceId != null && sourceId.trim().length() > 0) {
            // A parameter that is not an integer, such as '12a', makes parseInt throw out of
            // execute.
            abridgedSubmissionForm.setSourceId(Integer.parseInt(sourceId));

            // Load the user preference groups for this source
            UserPreferenceFormTool formTool = new UserPreferenceFormTool();
            request.getSession().setAttribute(
                "userPreferenceGroupList",
                formTool.loadFormForSource(epid, abridgedSubmissionForm));
        }

        // Adding Category for breadcrumb
        if (getContentCategoryId() > 0) {
            BreadcrumbUtil.overloadBreadcrumb(getContentCategoryId(), request);
        }

        return mapping.findForward("success"); 
    }

    /**
     * This is a hook for subclasses. Any value above zero is passed to BreadcrumbUtil, and the
     * default -1 skips the breadcrumb.
     */
    protected int getContentCategoryId() {
        return -1;
    }
}
