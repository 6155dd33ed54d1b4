/*
 * Prepares the full submission form before display, then forwards to 'success'. For a member
 * profile in the session, it fills name, address, subdivision, postal code, phone and email from
 * the member's current address of type 5 and from ProfileManager, and keeps the email's epid. For
 * anyone else it only defaults the country from the session's Struts locale. That country selects
 * the subdivisions stored in the session, and a country without any gets a single placeholder
 * entry. A non-empty mapping parameter then sets the source id and builds userPreferenceGroupList.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.PhoneNumber;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.rd.submission.form.SubmissionForm;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenSubmissionFormAction extends Action {
    
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {

        Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
        SubmissionForm submissionForm = (SubmissionForm) form;
        String epid = null;

        // Guests and non-member profiles skip prefilling, so epid stays null for the preference
        // lookup.
        if (profile != null && profile.isMemberProfile()) {
            ProfileManager profileManager = new ProfileManager();
            Member member = profile.getMember();
            AddressManager addressManager = new AddressManager();            
            Address address = addressManager.getCurrentAddressByType(member, 5);
            
            if (address != null) {
                submissionForm.setFirstName(address.getFirstName());
                submissionForm.setLastName(address.getLastName());
                submissionForm.setAddress1(address.getAddress1());
                submissionForm.setAddress2(address.getAddress2());
                submissionForm.setCity(address.getCity());
                // A country already on the form is kept; the address country fills it only when
                // the form's is null or empty.
                if (submissionForm.getCountry() == null || submissionForm.getCountry().length() == 0) {
                    submissionForm.setCountry(address.getCountry().getCountryCode());
                }
                // An address without a subdivision leaves the form's subdivision as it was.
                if (address.getSubdivision() != null) {
                    submissionForm.setSubdivision(address.getSubdivision().getSubdivisionCode()); 
                }
                submissionForm.setPostalCode(address.getPostalCode());               
            }

            PhoneNumber phoneNumber = profileManager.getPhoneNumber(profile);
            if (phoneNumber != null) {
                submissionForm.setPhoneNumber(phoneNumber.getPhoneNumber());
            }

            Email email = profileManager.getEmail(profile);
            if (email != null) {
                submissionForm.setEmailAddress(email.getEmailAddress());
                epid = email.getEpid();
            }
        }
        else {             
             // Requires a Locale in the session under the Struts locale key; for en_US the default
             // country becomes 'US'.
             if (submissionForm.getCountry() == null || submissionForm.getCountry().length() == 0) {
                 Locale locale = (Locale)request.getSession().getAttribute("org.apache.struts.action.LOCALE");
                 submissionForm.setCountry(locale.getCountry());
             }   
        }

        List subdivisions = null;
        subdivisions = AddressManager.getAllSubdivisionsByCountry(submissionForm.getCountry());
        if(subdivisions.size()>0){
            
            for(Iterator it = subdivisions.iterator();it.hasNext();){
                Subdivision sbd = (Subdivision)it.next();              
            }
            request.getSession().setAttribute("subdivisions", subdivisions);                          
        }else {
            // For a country with no subdivisions, an entry with code NAC is added to the returned
            // list. The session therefore gets a one-item list here, whereas the cook form removes
            // the attribute.
            Subdivision sbd = new Subdivision();
            sbd.setSubdivisionCode("NAC");
            sbd.setName1("Not A City");
            subdivisions.add(sbd);
            request.getSession().setAttribute("subdivisions", subdivisions);
        }

        // Get source id from the mapping "parameter"
        String sourceId = mapping.getParameter();
        // An empty or whitespace-only parameter skips the source id and preference groups; a
        // non-integer one makes parseInt throw.
        if (sourceId != null && sourceId.trim().length() > 0) {
            submissionForm.setSourceId(Integer.parseInt(sourceId));

            // Load the user preference groups for this source
            UserPreferenceFormTool formTool = new UserPreferenceFormTool();
            request.getSession().setAttribute(
                    "userPreferenceGroupList",
                    formTool.loadFormForSource(epid, submissionForm));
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
