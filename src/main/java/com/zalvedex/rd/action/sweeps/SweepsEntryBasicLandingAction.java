/*
 * Prefills a sweepstakes entry form with the billing details of the logged-in member and then
 * forwards to "success". execute reads the Profile stored in the session under "sessionProfile".
 * Only when that profile is a member profile does populateForm run. populateForm uses a fresh
 * ProfileManager to fetch the phone, email and billing address, and copies each onto the form's
 * bill_ fields. A missing or non-member profile leaves the form as it was.
 */
package com.zalvedex.rd.action.sweeps;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.PhoneNumber;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.rd.action.treasurehunt.SweepsEntryForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SweepsEntryBasicLandingAction extends Action {

    public SweepsEntryBasicLandingAction() {
        super();
    }

    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response) throws Exception {

		Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");
		// A guest or missing profile skips the prefill, but the request still forwards to
		// "success".
		if (profile != null && profile.isMemberProfile()) {
			populateForm((SweepsEntryForm)form, profile);
		}
		
        return mapping.findForward("success");
    }
    
    /**
     * Populate the Landing Form with the Billing Information from the Profile.
     * @param sweepsEntryForm The form to populate.
     * @param profile The instance of the profile being used.
     */
    private void populateForm(SweepsEntryForm sweepsEntryForm, Profile profile) throws ProfileException {
        ProfileManager profileManager = new ProfileManager();
        PhoneNumber tPhoneNumber = profileManager.getPhoneNumber(profile);
        

        // A profile with no phone number leaves bill_phone unset rather than clearing it.
        if(tPhoneNumber != null) {
            sweepsEntryForm.setBill_phone(tPhoneNumber.getPhoneNumber());
        }

        Email tEmail = profileManager.getEmail(profile);

        sweepsEntryForm.setBill_email(tEmail.getEmailAddress());

        // address type 5 is the billing address
        Address tProfileAddress = profileManager.getAddress(profile, 5);

        // Without a billing address, the name, street, city, zip and state fields all keep their
        // current form values.
        if(tProfileAddress != null) {
            sweepsEntryForm.setBill_first_name(tProfileAddress.getFirstName());
            sweepsEntryForm.setBill_last_name(tProfileAddress.getLastName());
            sweepsEntryForm.setBill_street_1(tProfileAddress.getAddress1());
            sweepsEntryForm.setBill_street_2(tProfileAddress.getAddress2());
            sweepsEntryForm.setBill_city(tProfileAddress.getCity());
            sweepsEntryForm.setBill_zip(tProfileAddress.getPostalCode());

            Subdivision tSubdivision = tProfileAddress.getSubdivision();
            
            if(tSubdivision != null) {
                // The first three characters of the code are dropped and the rest is upper-cased.
                // For example, "US-ny" becomes "ny" and then "NY". A code shorter than three
                // characters makes substring throw StringIndexOutOfBoundsException.
                sweepsEntryForm.setBill_state(tSubdivision.getSubdivisionCode().substring(3).toUpperCase());
            }
        }
    }
}
