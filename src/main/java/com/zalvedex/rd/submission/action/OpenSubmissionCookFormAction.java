/*
 * Prepares the full submission form before display, then forwards to 'success'. For a member
 * profile in the session, it fills name, address, subdivision, postal code, phone and email from
 * the member's current address of type 5 and from ProfileManager, and keeps the email's epid. For
 * anyone else it only defaults the country from the session's Struts locale. The resulting country
 * drives the subdivisions list kept in the session, and a non-empty mapping parameter sets the
 * source id and builds userPreferenceGroupList.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.PhoneNumber;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.rd.submission.form.SubmissionCookForm;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenSubmissionCookFormAction extends Action {
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {

        Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
        SubmissionCookForm submissionCookForm = (SubmissionCookForm) form;
        String epid = null;

        if (profile != null && profile.isMemberProfile()) {
            ProfileManager profileManager = new ProfileManager();
            Member member = profile.getMember();
            AddressManager addressManager = new AddressManager();            
            // Unlike the abridged form, this reads the member's current address of type 5 through
            // an AddressManager instance.
            Address address = addressManager.getCurrentAddressByType(member, 5);
            
            if (address != null) {
                submissionCookForm.setFirstName(address.getFirstName());
                submissionCookForm.setLastName(address.getLastName());
                submissionCookForm.setAddress1(address.getAddress1());
                submissionCookForm.setAddress2(address.getAddress2());
                submissionCookForm.setCity(address.getCity());
                // A country already on the form, such as a submitted one, is kept; the address
                // country is used only when the form's is null or empty.
                if (submissionCookForm.getCountry() == null || submissionCookForm.getCountry().length() == 0) {
                    submissionCookForm.setCountry(address.getCountry().getCountryCode());
                }
                // Subdivision is optional on the address, and the form's value is left as is when
                // the address has none.
                if (address.getSubdivision() != null) {
                    submissionCookForm.setSubdivision(address.getSubdivision().getSubdivisionCode()); 
                }
                submissionCookForm.setPostalCode(address.getPostalCode());               
            }

            PhoneNumber phoneNumber = profileManager.getPhoneNumber(profile);
            if (phoneNumber != null) {
                submissionCookForm.setPhoneNumber(phoneNumber.getPhoneNumber());
            }

            Email email = profileManager.getEmail(profile);
            if (email != null) {
                submissionCookForm.setEmailAddress(email.getEmailAddress());
                epid = email.getEpid();
            }
        }
        else {              
            // Requires a Locale in the session under the Struts locale key; its country code, such
            // as 'US' for en_US, becomes the default.
            if (submissionCookForm.getCountry() == null || submissionCookForm.getCountry().length() == 0) {
                Locale locale = (Locale)request.getSession().getAttribute("org.apache.struts.action.LOCALE");
                submissionCookForm.setCountry(locale.getCountry());
            }            
        }

        List subdivisions = null;
        subdivisions = AddressManager.getAllSubdivisionsByCountry(submissionCookForm.getCountry());
        // An empty list removes the attribute, so a list from an earlier country does not remain
        // in the session.
        if(subdivisions.size()>0){
            request.getSession().setAttribute("subdivisions", subdivisions);                          
        }else {
            request.getSession().removeAttribute("subdivisions");
        }

        // Get source id from the mapping "parameter"
        String sourceId = mapping.getParameter();
        // An empty or whitespace-only parameter skips both the source id and the preference
        // groups; a non-integer one makes parseInt throw.
        if (sourceId != null && sourceId.trim().length() > 0) {
            submissionCookForm.setSourceId(Integer.parseInt(sourceId));

            // Load the user preference groups for this source
            UserPreferenceFormTool formTool = new UserPreferenceFormTool();
            request.getSession().setAttribute(
                "userPreferenceGroupList",
                formTool.loadFormForSource(epid, submissionCookForm));
        }
        
        // Adding Category for breadcrumb
        if (getContentCategoryId() > 0) {
            BreadcrumbUtil.overloadBreadcrumb(getContentCategoryId(), request);
        }   

        return mapping.findForward("success");
    }

    /**
     * The default -1 means no breadcrumb; a subclass returns a category id above zero to add one.
     */
    protected int getContentCategoryId() {
        return -1;
    }
     
}
