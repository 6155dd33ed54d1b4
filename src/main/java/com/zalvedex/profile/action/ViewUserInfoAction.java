package com.zalvedex.profile.action;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.form.ProfileUserInfoForm;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Initial handler for Manage User Info page.  This action request the
 * customer's profile to populate the form with the current information.
 */
public class ViewUserInfoAction extends Action {
    private static final String NEED_UPDATE_ATTRIBUTE = "needUpdate";
    private static final String BLANK_HINT = "******";

    /**
     * Handler method for viewing User Info page.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
                                                                                throws Exception {
        try {
            // If there's no session, return timeout and leave
            if (request.getSession().isNew()) {
                return mapping.findForward("timeout");
            }

            // A missing session profile throws NullPointerException at getMember, which is logged
            // and rethrown.
            Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");

            ProfileManager profileManager = new ProfileManager();
            // reload the member's profile
            profileManager.loadMemberProfile(profile.getMember().getMemberId());
            profile = profileManager.getProfile();

            // A null flag is treated as not expired; only an explicit TRUE redirects to the
            // password change page.
            if (profile.getPasswordExpired() != null && profile.getPasswordExpired().booleanValue()) {
                return mapping.findForward("changePassword");
            }

            // Put the user info on the form
            Member member = profile.getMember();
            Email email = profileManager.getEmail(profile);
            loadForm(form, member, email);

            return mapping.findForward("success");
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }

    /**
     * Method for preparing the Manage form objects before the user clicks on
     * any of the operation buttons.
     */
    protected void loadForm(ActionForm form, Member member, Email email) {
        ProfileUserInfoForm userInfoForm = (ProfileUserInfoForm) form;

        userInfoForm.setUsername(member.getMemberName());
        userInfoForm.setHintQuestion(member.getQuestion());
        // The stored hint answer is never sent to the page; a fixed mask is shown in its place.
        userInfoForm.setHintAnswer(BLANK_HINT);
        if (email != null) {
            userInfoForm.setEmailAddress(email.getEmailAddress());
        }

    }

}
