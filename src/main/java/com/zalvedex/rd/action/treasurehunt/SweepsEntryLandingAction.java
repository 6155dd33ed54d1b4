/*
 * Prepares the sweepstakes entry page. It reads the treasure number for the request and adds a
 * treasure hunt cookie when that treasure is not yet found. When the session holds a member
 * profile, it also prefills the SweepsEntryForm from that profile. execute drives the flow and
 * calls populateForm only for a member profile. Any exception from either step is logged and sends
 * the user to the failure forward instead of success.
 */
package com.zalvedex.rd.action.treasurehunt;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.PhoneNumber;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.treasurehunt.THCookieBaker;
import com.zalvedex.treasurehunt.TreasurehuntManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SweepsEntryLandingAction extends Action
{
	public SweepsEntryLandingAction()
	{
	}
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// Struts supplies the form bound to this action's mapping; the cast requires that mapping
		// to use SweepsEntryForm.
		SweepsEntryForm sweepsEntryForm = (SweepsEntryForm) form;
		TreasurehuntManager treasurehuntManager = new TreasurehuntManager();
		int treasureNumber = 0;
		try
		{
			treasureNumber = treasurehuntManager.getTreasureNumber(request);
			boolean isFound = treasurehuntManager.verifyIfTreasureIsFound(treasureNumber, request);
			
			// A cookie is baked only for a treasure not yet found, so a found treasure leaves the
			// response without a new cookie.
			if (!isFound)
			{
				Cookie thCookie = THCookieBaker.bakeTreasurehuntCookie(treasureNumber);
				response.addCookie(thCookie);
			}
			
			// A missing profile or a non-member profile leaves the form exactly as Struts filled
			// it.
			Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");
			if(profile != null && profile.isMemberProfile())
				populateForm(sweepsEntryForm, profile);
			
		} catch (Exception e)
		{
			// Every failure in the try block ends here, including the treasure lookup, the cookie
			// and a ProfileException from populateForm, so none of them propagates past this
			// action.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			return mapping.findForward("failure");
		}
		return mapping.findForward("success");
	}

	/**
	 * Copies the member's phone, email and type 5 address into the form's bill_ fields. When the
	 * phone or address record is absent, the matching fields get empty strings.
	 */
	private void populateForm(SweepsEntryForm sweepsEntryForm, Profile profile) throws ProfileException {
		ProfileManager profileManager = new ProfileManager();
		
		PhoneNumber tPhoneNumber = profileManager.getPhoneNumber(profile);
		String phoneNumber = "";
		if(tPhoneNumber != null)
			phoneNumber = tPhoneNumber.getPhoneNumber();
		
		Email tEmail = profileManager.getEmail(profile);
		String email = tEmail.getEmailAddress();
		
		String firstName = "";
		String lastName = "";
		String address1 = "";
		String address2 = "";
		String city = "";
		String subdivision = "";
		String postalCode ="";
		
		// With no address record, the name and address fields keep their empty-string defaults.
		Address tProfileAddress = profileManager.getAddress(profile, 5);
		if(tProfileAddress != null){
			firstName = tProfileAddress.getFirstName();
			lastName = tProfileAddress.getLastName();
			address1 = tProfileAddress.getAddress1();
			address2 = tProfileAddress.getAddress2();
			city = tProfileAddress.getCity();
			postalCode = tProfileAddress.getPostalCode();
			
			Subdivision tSubdivision = tProfileAddress.getSubdivision();
			if(tSubdivision != null){
				// Uses the subdivision code from its fourth character on, as the form's state list
				// does, but upper-cased; a five-character code gives its last two characters in
				// upper case.
				subdivision = tSubdivision.getSubdivisionCode().substring(3).toUpperCase();
			}
		}
		// All nine setters run even when no address was found, so any earlier form values are
		// overwritten.
		sweepsEntryForm.setBill_first_name(firstName);
		sweepsEntryForm.setBill_last_name(lastName);
		sweepsEntryForm.setBill_street_1(address1);
		sweepsEntryForm.setBill_street_2(address2);
		sweepsEntryForm.setBill_city(city);
		sweepsEntryForm.setBill_state(subdivision);
		sweepsEntryForm.setBill_zip(postalCode);
		sweepsEntryForm.setBill_phone(phoneNumber);
		sweepsEntryForm.setBill_email(email);
	}
}
