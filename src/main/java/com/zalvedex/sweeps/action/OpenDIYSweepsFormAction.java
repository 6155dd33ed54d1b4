/*
 * Prepares a MultiSweepsProfileRegisterForm before it is shown. It takes the presentation date,
 * falling back to now, and puts that date and the grand and daily DIY sub prize item lists into
 * request attributes. For a member profile in the session, it copies the current address, phone
 * and email into the form, and it stores the US subdivisions in the session. When the mapping
 * parameter is set, it parses that parameter as the source id and stores that source's preference
 * groups in the session under "userPreferenceGroupList", which
 * MultiSweepsRegisterAction.collectPreferences reads on submit.
 */
package com.zalvedex.sweeps.action;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.PhoneNumber;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.submission.action.OpenSubmissionFormAction;
import com.zalvedex.sweeps.business.SweepStakesHandler;
import com.zalvedex.sweeps.form.MultiSweepsProfileRegisterForm;
import com.zalvedex.util.date.DateUtils;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action to be run before the DIY sweeps entry form is presented.
 * 
 * Loads the grand and daily DIY prizes for the presentation date, prefills
 * the form from the session profile, stores the US subdivisions in the
 * session and, when the mapping parameter gives a source id, loads the
 * preference groups for that source.
 * 
 * @see org.apache.struts.action.Action
 * 
 */
public class OpenDIYSweepsFormAction extends OpenSubmissionFormAction {

	/**
	 * Ids of the collections from which the grand and daily prize lists are loaded.
	 */
	private static int DIY_GRAND_SWEEPS_COLLECTION_ID = 4;
	private static int DIY_DAILY_SWEEPS_COLLECTION_ID = 5;

    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        MultiSweepsProfileRegisterForm sweepsForm = (MultiSweepsProfileRegisterForm)form;
	        
        Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");
        
		// Because the exception from getPresentationDate is swallowed, this default of now is what
		// the prize lookups and "dailyDIYdate" use whenever the presentation date cannot be found.
		Date previewDate = new Date();
		try {
			previewDate = DateUtils.getPresentationDate(request);
		} catch (Exception e) {}
		
		SweepStakesHandler handler = SweepStakesHandler.getInstance();
		
		request.setAttribute("grandDIYprizes", handler.getSubPrizeItems(DIY_GRAND_SWEEPS_COLLECTION_ID, previewDate, "desc"));
		request.setAttribute("dailyDIYprizes", handler.getSubPrizeItems(DIY_DAILY_SWEEPS_COLLECTION_ID, previewDate, "desc"));
		request.setAttribute("dailyDIYdate", previewDate);
		
        // With no session profile, as for a visitor who is not logged in, the form is left as
        // submitted.
        populateFormWithProfile(sweepsForm, profile);
        setSubdivisionsInSession(request);
			
		// A null or blank parameter skips the preference lookup. Any "userPreferenceGroupList"
		// already in the session is then left in place.
		String sourceId = mapping.getParameter();
		
		if (sourceId != null && sourceId.trim().length() > 0) {
			sweepsForm.setSourceId(Integer.parseInt(sourceId));
			UserPreferenceFormTool formTool = new UserPreferenceFormTool();
	        // When this attribute is present, collectPreferences uses the group-based
	        // collectUserPreferences call instead of the form-only one.
	        request.getSession().setAttribute("userPreferenceGroupList", formTool.loadFormForSource(null, sweepsForm));
		}

		return mapping.findForward("success");
        
    }
    
    
    private void setSubdivisionsInSession(HttpServletRequest request)
		throws ProfileManagerException 
    {
		List subdivisions = AddressManager.getAllSubdivisionsByCountry("US");

		// The session is written only when the list has entries, so an empty lookup leaves any
		// earlier "subdivisions" value in place.
		if(subdivisions != null && subdivisions.size() > 0)
			request.getSession().setAttribute("subdivisions", subdivisions);
    }
    
	private void populateFormWithProfile(MultiSweepsProfileRegisterForm submissionForm, Profile profile)
	{
		// Only member profiles are prefilled; any other profile leaves the form as it is.
		if (profile != null && profile.isMemberProfile())
		{
			ProfileManager profileManager = new ProfileManager();
    		Member member = profile.getMember();

            try {
            	// Name, street, city, country, subdivision and postal code come from the member's
            	// current address of type 5.
            	Address address = new AddressManager().getCurrentAddressByType(member, 5);
            	if (address != null) {
            		submissionForm.setFirstName(address.getFirstName());
            		submissionForm.setLastName(address.getLastName());
            		submissionForm.setAddress1(address.getAddress1());
            		submissionForm.setAddress2(address.getAddress2());
            		submissionForm.setCity(address.getCity());
            		// A country already on the form takes precedence over the address country. For
            		// example, an empty form country with an address country code of "US" sets
            		// "US".
            		if (submissionForm.getCountry() == null || submissionForm.getCountry().length() == 0)
            			submissionForm.setCountry(address.getCountry().getCountryCode());
            		if (address.getSubdivision() != null)
            			submissionForm.setSubdivision(address.getSubdivision().getSubdivisionCode());
            		submissionForm.setPostalCode(address.getPostalCode());
            	}
            	// Phone and email are looked up separately from the address, so a member with no
            	// current address still gets them prefilled.
            	PhoneNumber phoneNumber = profileManager.getPhoneNumber(profile);
            	if (phoneNumber != null)
            		submissionForm.setPhoneNumber(phoneNumber.getPhoneNumber());
            	Email email = profileManager.getEmail(profile);
            	if (email != null)
            		submissionForm.setEmailAddress(email.getEmailAddress());
			}
			catch (Exception ignore) {
				// Any failure while prefilling is printed and swallowed. The form keeps whatever
				// fields were set before the failure, and execute carries on.
				ignore.printStackTrace();
			}
		}
	}
}
