/*
 * Prefills a sweepstakes offer form from whatever profile data the session already holds, puts
 * lookup lists and the form into the session, and forwards to "success". It tries three sources in
 * a fixed order: a ProfileBean, then an address and email pair, then a member Profile. Only the
 * first source found is copied. After that it adds the trkid request parameter, the US subdivision
 * list and the hint questions. When the mapping parameter is a positive number, it also sets the
 * source id and loads the preference groups. The form is then stored in the session as
 * "sweepOfferFormBean".
 */
package com.zalvedex.rd.action.sweeps.instantwin;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.form.ProfileSweepsOfferForm;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.util.LookupDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SweepProcessAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		ProfileBean profileBean   = null; // may be populated from the session
		  Profile      profile       = null; // may be populated if a member is on the page
		  
		  // GET priliminary data from session
		  Address    tProfileAddress  = null;
		  Email      tEmail           = null;
		  HttpSession session = request.getSession(true);
		  
		
		  // A session attribute that is absent leaves its variable null, and that null decides
		  // which branch below fills the form.
		  profileBean = (ProfileBean) session.getAttribute("profileBean");
		  tProfileAddress = (Address) session.getAttribute("tProfileAddress");
		  tEmail = (Email) session.getAttribute("tEmail");
		  profile = (Profile) request.getSession().getAttribute("sessionProfile");
		
		ProfileSweepsOfferForm pOfferForm = null;

		pOfferForm = (ProfileSweepsOfferForm) form;
		
		// To match the Txn ID's
		saveToken(request);
		
		// The order matters: a ProfileBean wins even when an address and email are also in
		// session, and the second branch needs both the address and the email.
		if (profileBean != null) {
		
			populateValuesInSessionUsingEPid(profileBean, pOfferForm);
			
	      } else if (tProfileAddress != null && tEmail != null) {
	    	  
			populateValuesInSessionUsingAddressAndEmail(tProfileAddress,
					tEmail, pOfferForm);
		    /*
		     * Member or Member Sub profiles
		     */
	      } else if (profile != null && profile.isMemberProfile()) {
				populateFormUsingProfile(profile, pOfferForm);	      
	      }
	    
	    // Grab Trkid from URL param and set form's trkid
	    
	    String reqTrkid = request.getParameter("trkid");
	    
	    // A missing, empty or whitespace-only trkid leaves the form's current trkid unchanged.
	    if (reqTrkid != null && !reqTrkid.trim().equals("")) {
	      pOfferForm.setTrkid(reqTrkid);
	    }
	    
	    /*
	     *  Now we are inside the action so lookup all of our values....
	     */
	    Locale locale = Locale.US;
	    
	    // When the list is empty, the session attribute is not set, so any "subdivisions" value
	    // already in the session stays.
	    List subdivisions = AddressManager.getAllSubdivisionsByCountry(locale.getCountry());
	    if (subdivisions.size() > 0) {
		  request.getSession().setAttribute("subdivisions", subdivisions);
		}
	    
	    // set everything you need in session for dropdowns.
	    
	    LookupDataManager lookupData = LookupDataManager.getInstance();
	    
	    request.getSession().setAttribute("dropdownHintQuestions", lookupData.getHintQuestions());
	
	// The mapping parameter becomes the source id; for example "12" sets the form's source id and
	// loads preferences, while 0 or a negative value skips both.
	Integer sourceId = Integer.valueOf(mapping.getParameter());
    if(sourceId != null){
		 if(sourceId.intValue() > 0)
		{
			 pOfferForm.setSourceId(sourceId);
			 
			 // Setting the source to load the userpreferences off the offerForm.
			 UserPreferenceFormTool formTool = new UserPreferenceFormTool();
			 List prefGroupList = new ArrayList();
			 // The form is passed in after its source id is set, and the returned groups are
			 // stored in the session for the page.
			 prefGroupList = formTool.loadFormForSource(null, pOfferForm);
			 request.getSession().setAttribute("userPreferenceGroupList", prefGroupList);
		}
    }
		// The form is stored even when no profile source matched, in which case it carries only
		// its earlier values plus any trkid.
		session.setAttribute("sweepOfferFormBean", pOfferForm);
		 
		return mapping.findForward("success");
	}
	
	/**
	 * Copies the ProfileBean fields straight onto the form, with no null checks on the individual
	 * values.
	 */
	private void populateValuesInSessionUsingEPid(ProfileBean profileBean ,ProfileSweepsOfferForm pOfferForm ){
		
		Locale locale = Locale.US;
			
		pOfferForm.setFirstName(profileBean.getFirstName());
		pOfferForm.setLastName(profileBean.getLastName());
		pOfferForm.setAddress1(profileBean.getAddress1());
		pOfferForm.setAddress2(profileBean.getAddress2());
		pOfferForm.setCity(profileBean.getCity());
		// The subdivision code is the country plus "-" plus the state, so state "NY" becomes
		// "US-NY".
		pOfferForm.setSubdivisionCode(locale.getCountry()+"-"+profileBean.getState());
		pOfferForm.setPostalCode(profileBean.getPostalCode());
		pOfferForm.setEmailAddress(profileBean.getEmail());
		
	}
	
	/**
	 * The caller has already checked that both arguments are non-null.
	 */
	private void populateValuesInSessionUsingAddressAndEmail(Address tProfileAddress,
			Email tEmail
			, ProfileSweepsOfferForm pOfferForm
			) throws ProfileException{
		
		pOfferForm.setFirstName(tProfileAddress.getFirstName());
		pOfferForm.setLastName(tProfileAddress.getLastName());
		pOfferForm.setAddress1(tProfileAddress.getAddress1());
		pOfferForm.setAddress2(tProfileAddress.getAddress2());
		pOfferForm.setCity(tProfileAddress.getCity());
		pOfferForm.setPostalCode(tProfileAddress.getPostalCode());
		pOfferForm.setEmailAddress(tEmail.getEmailAddress());
		
		// Without a subdivision on the address, the form keeps whatever subdivision code it had.
		Subdivision tSubdivision = tProfileAddress.getSubdivision();
        if (tSubdivision != null) {
          pOfferForm.setSubdivisionCode(tSubdivision.getSubdivisionCode());
        }		
	}
	
	private void populateFormUsingProfile(Profile profile , ProfileSweepsOfferForm pOfferForm)
	throws ProfileException
	{
		ProfileManager profileManager = new ProfileManager();
		  Email          tEmail         = profileManager.getEmail(profile);
	      // The profile's email and its address of type 5 are both looked up before anything is
	      // copied.
	      Address        tProfileAddress  = profileManager.getAddress(profile, 5);
		// When there is no such address, nothing is copied, not even a stored email.
		if (tProfileAddress != null) {
			pOfferForm.setFirstName(tProfileAddress.getFirstName());
			pOfferForm.setLastName(tProfileAddress.getLastName());
			pOfferForm.setAddress1(tProfileAddress.getAddress1());
			pOfferForm.setAddress2(tProfileAddress.getAddress2());
	        pOfferForm.setCity(tProfileAddress.getCity());
	        pOfferForm.setPostalCode(tProfileAddress.getPostalCode());
	        // The email address is filled only when an email is stored.
	        if (tEmail != null) {
	          pOfferForm.setEmailAddress(tEmail.getEmailAddress());
	        }
	        Subdivision tSubdivision = tProfileAddress.getSubdivision();
	        if (tSubdivision != null) {
	          pOfferForm.setSubdivisionCode(tSubdivision.getSubdivisionCode());
			}
	        
	      } 
	}

	
}
