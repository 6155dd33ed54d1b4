/*
 * Abstract Struts action that saves a tool-subscription submission and then lets a subclass grant
 * access. It collects the user's preferences against the preference groups held in the session,
 * tagged with the session's link id and tracking id. For an email address with no member record,
 * it also attaches a first-name address to the matching non-member profile. giveAccessToUser runs
 * on every path except the timeout, after the saving steps, and the action then forwards to
 * success.
 */
package com.zalvedex.rd.action.profile;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.NonMemberProfile;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.NonMemberManager;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Save the data collected for the associate tool subscription for the asset tool.
 *
 */
public abstract class SaveToolRegistrationFormAction extends Action {

    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {
            
        // A session created by this request is treated as timed out, so nothing is saved and no
        // access is given.
        if (request.getSession().isNew()) {
            return mapping.findForward("timeout");
        }

        AbridgedSubmissionForm abridgedSubmissionForm = (AbridgedSubmissionForm) form;

        // When no "preferences" parameter was submitted, the form is given an empty array instead
        // of keeping whatever it held before.
        if (request.getParameterValues("preferences") == null){
            abridgedSubmissionForm.setPreferences(new Integer[0]);
        }
        
        // Set source for submission.
        String trackingId = String.valueOf(request.getSession().getAttribute("trkid"));
        
        // lid defaults to 0 when the session value is missing or blank; a non-numeric string makes
        // parseInt throw NumberFormatException.
        int lid = 0;
        String strLinkId = (String)request.getSession().getAttribute("lid");
        if ((null != strLinkId) && (strLinkId.trim().length() > 0)){
            lid = Integer.parseInt((String)request.getSession().getAttribute("lid"));
        }
        // Without a preference group list in the session, the whole save is skipped but access is
        // still granted below.
        List groups = (List)request.getSession().getAttribute("userPreferenceGroupList");
        if (groups != null){
            UserPreferenceFormTool upft = new UserPreferenceFormTool();
            // trackingId is String.valueOf of the session value, so a missing "trkid" arrives here
            // as the text "null".
            upft.collectUserPreferences(groups, abridgedSubmissionForm, lid, trackingId);
            MemberManager memberManager = new MemberManager();
            // Only addresses with no member record go on to the non-member branch; members get
            // preferences only.
            Member memberProfile = memberManager.getMemberFromEmailAddress(abridgedSubmissionForm.getEmailAddress());
            if (memberProfile == null){
                NonMemberManager nonMemberManager = new NonMemberManager();
                NonMemberProfile nonMemberProfile = nonMemberManager.getNonMemberProfileFromEmailAddress(abridgedSubmissionForm.getEmailAddress());
        
                // Create Address
                AddressManager addressManager = new AddressManager();
                Address address = new Address();
                address.setEffectiveDate(new Date());
                address.setFirstName(abridgedSubmissionForm.getFirstName());
                address.setType(addressManager.getAddressType(7));
                address.setNonMemberProfileId(new Integer(nonMemberProfile.getNonMemberProfileId()));
                // The address is created only if the same one is not already on record, which
                // avoids duplicates on resubmission; the profile is updated either way.
                if (!nonMemberManager.addressAlreadyExistForNonMember(nonMemberProfile, address)){
                    addressManager.createAddress(address);
                }
                nonMemberManager.updateNonMemberProfile(nonMemberProfile);
            }
        }
        
        // This is called after the saving steps, whether or not anything was saved.
        giveAccessToUser(form, request, response);
        return mapping.findForward("success");
    }
    
    /**
     * Subclasses decide how access is given; the EU FOT subclass, for example, adds a cookie to
     * the response.
     */
    public abstract void giveAccessToUser(ActionForm form, HttpServletRequest request, HttpServletResponse response); 
}
