package com.zalvedex.sweeps.action;

import com.zalvedex.preferences.business.UserPreferenceForm;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.ProfileActionResources;
import com.zalvedex.profile.action.form.ProfileAddressForm;
import com.zalvedex.profile.action.form.ProfileRegisterForm;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.AddressType;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.business.AddressHandler;
import com.zalvedex.profile.business.ProfileFormUtil;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.action.profile.RegisterFirstStepAction;
import com.zalvedex.sweeps.DuplicateSweepsEntryException;
import com.zalvedex.sweeps.bean.SweepsEntry;
import com.zalvedex.sweeps.business.SweepsEntryHandler;
import com.zalvedex.sweeps.form.MultiSweepsProfileRegisterForm;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Saves profile information and sweepstakes entries submitted with a {@link com.zalvedex.sweeps.form.MultiSweepsProfileRegisterForm}.
 */
public class MultiSweepsRegisterAction extends RegisterFirstStepAction
{

    /**
     * Extract preferences, create a new user (if necessary) and set preferences, set session state information, and
     * save the sweepstakes entries.
     * 
     * @param mapping The {@link ActionMapping} to link to {@link com.zalvedex.sweeps.form.MultiSweepsProfileRegisterForm}
     * @param request The {@link HttpServletRequest} populating {@link com.zalvedex.sweeps.form.MultiSweepsProfileRegisterForm}
     * @param response The {@link HttpServletResponse} looking to get a response
     * @return A ActionForward pointing to the next page
     * @throws Exception
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
    	//validate session
    	if (request.getSession().isNew())
    			return mapping.findForward("timeout");
    	
        // A new session means the earlier form page's session data, such as lid, trkid and
        // preference groups, is gone, hence the timeout forward above.
        MultiSweepsProfileRegisterForm sweepsForm = (MultiSweepsProfileRegisterForm) form;

		// Preferences are collected before registration so the resulting transaction id can be
		// stored on the new member and on every entry.
		Integer optStatusTransactionId = collectPreferences(request, sweepsForm);
		Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
		if(profile == null)
		{
			// Registration is skipped when no username is given, so entries are still saved for a
			// visitor without a profile.
			registerUser(request, response, sweepsForm, optStatusTransactionId);
		}
		else if (sweepsForm.isUpdateProfile())
		{
			// An existing user's address is only written when the form asks for it.
			addMemberAddress(profile.getMember(), getProfileAddressForm(sweepsForm));
		}
		
		return saveSweepsEntries(mapping, sweepsForm, request, optStatusTransactionId);
    }

	private ProfileAddressForm getProfileAddressForm(MultiSweepsProfileRegisterForm sweepsForm) {
		ProfileAddressForm profileAddressForm = new ProfileAddressForm();
		profileAddressForm.setFirstName(sweepsForm.getFirstName());
		profileAddressForm.setLastName(sweepsForm.getLastName());
		profileAddressForm.setAddress1(sweepsForm.getAddress1());
		profileAddressForm.setAddress2(sweepsForm.getAddress2());
		profileAddressForm.setCity(sweepsForm.getCity());
		profileAddressForm.setSubdivisionCode(sweepsForm.getSubdivision());
		profileAddressForm.setCountry(sweepsForm.getCountry());
		profileAddressForm.setPostalCode(sweepsForm.getPostalCode());
		return profileAddressForm;
	}

	private void registerUser(HttpServletRequest request, HttpServletResponse response, MultiSweepsProfileRegisterForm registerForm, Integer optStatusTransactionId)
	    throws Exception
    {
        // An empty or null username means no account is created at all.
        if(registerForm.getUsername() != null && !registerForm.getUsername().equals(""))
        {
            //Collecting usefull data to be inserted in the database from the User input
            ProfileManager profileManager = new ProfileManager();
            Profile profile = prepareProfile(request, registerForm, profileManager); 
            populateProfile(profile, registerForm);
            if(optStatusTransactionId != null)
            {
                // Copied into a new Integer rather than sharing the one passed in.
                profile.getMember().setOptStatusTransactionId(new Integer (optStatusTransactionId.intValue()));
            }

            // Save everything to the database
            profileManager.createProfile(profile);
            // The profile is re-read after create so the member has its id before the address is
            // attached to it.
            profile = profileManager.getProfile();
    		addMemberAddress(profile.getMember(), getProfileAddressForm(registerForm));
    		
    		// Flushes the address insert to the database before the profile update.
    		HibernateUtil.getSession().flush();
            profileManager.updateProfile(profile);

            //validate the users email address
            emailConfirmation(profile, registerForm, profileManager);

            // make the cookies
            bakeCookies(profile, request, response);

            // Save registration info to activity manager
            logRegistrationActivity(profile,request);
            
            // store the account in the session.
            HibernateUtil.getSession().refresh(profileManager.getEmail(profile)); 
            request.getSession().setAttribute("sessionProfile", profile);
        }
		
		
    }

    protected void setMemberMarketingAttributes(Member member, ProfileRegisterForm registerForm)
		throws ProfileManagerException 
    {
		// No marketing attributes are set for sweepstakes registrations.
    }

    /**
     * Stores selected user preferences.
     * 
     * @param request The {@link HttpServletRequest} containing the updated preferences
     * @param preferenceForm The active {@link UserPreferenceForm}
     * @return The ID of the new preferences.
     * @throws Exception
     */
	private Integer collectPreferences(HttpServletRequest request, UserPreferenceForm preferenceForm) throws Exception {

		Integer optStatusTransactionId = null;
		// String.valueOf turns a missing trkid into the text "null" rather than a null reference.
		String trackingId = String.valueOf(request.getSession().getAttribute("trkid"));
		int lid = 0;

		try 
		{
			if (request.getSession().getAttribute("lid") != null)
			{
		        // A non-numeric lid falls back to 0; a non-String value would throw
		        // ClassCastException, which is not caught.
		        lid = Integer.parseInt((String) request.getSession().
					getAttribute("lid"));
				}
		}
		catch (NumberFormatException nfe)
		{
			lid = 0;
		} 

		List groups = null;
		if (request.getSession().getAttribute("userPreferenceGroupList") != null)
		{
			groups = (List) request.getSession().getAttribute("userPreferenceGroupList");
		}
		// An empty array is supplied so the preference tool never sees null when nothing was
		// ticked.
		if(preferenceForm.getPreferences() == null){
			preferenceForm.setPreferences( new Integer[0]);
		}

		UserPreferenceFormTool upft = new UserPreferenceFormTool();

		// Groups stored by OpenDIYSweepsFormAction select the source-specific collect; otherwise
		// the general one is used.
		if (groups != null)
		{
			optStatusTransactionId = new Integer(upft.collectUserPreferences(groups, preferenceForm, lid, trackingId).intValue());
			request.getSession().setAttribute("optStatTransId", optStatusTransactionId);
		}
		else
		{
			optStatusTransactionId =  new Integer(upft.collectUserPreferences(preferenceForm, lid, trackingId).intValue());
			request.getSession().setAttribute("optStatTransId", optStatusTransactionId);			
		}
		return optStatusTransactionId;
	}

    /**
     * Saves sweepstakes entry information.
     * 
     * @param mapping The {@link ActionMapping} to get the next page
     * @param sweepsForm The active {@link com.zalvedex.sweeps.form.MultiSweepsProfileRegisterForm}
     * @param request The {@link HttpServletRequest} to get the next page
     * @param optStatusTransactionId The ID of the user's preferences
     * @return A valid {@link ActionForward} to the next page
     * @throws Exception
     */
    private ActionForward saveSweepsEntries(ActionMapping mapping, MultiSweepsProfileRegisterForm sweepsForm, HttpServletRequest request, Integer optStatusTransactionId)
	    throws Exception
    {
        if (sweepsForm.getSweepsEntries() != null) {
        	// The two flags let the outcome tell apart "all were duplicates" from "some were
        	// saved".
        	boolean sweepsEntered = false; 
        	boolean sweepsDupeError = false;

            String[] sweepsEntries = sweepsForm.getSweepsEntries();
    		for (int i = 0; i < sweepsEntries.length; i++) {
    			SweepsEntry sweepsEntryBean = new SweepsEntry();
    			sweepsEntryBean.setFirstName(sweepsForm.getFirstName());
    			sweepsEntryBean.setLastName(sweepsForm.getLastName());
    			sweepsEntryBean.setAddress1(sweepsForm.getAddress1());
    			sweepsEntryBean.setAddress2(sweepsForm.getAddress2());
    			sweepsEntryBean.setCity(sweepsForm.getCity());
    			// Keeps only the last two characters, so a code like "US-NY" becomes "NY"; codes
    			// of two characters or fewer pass through unchanged.
    			if (sweepsForm.getSubdivision() != null && sweepsForm.getSubdivision().length() > 2)
    				sweepsEntryBean.setState(sweepsForm.getSubdivision().substring(sweepsForm.getSubdivision().length() - 2));
    			else
    				sweepsEntryBean.setState(sweepsForm.getSubdivision());
    			sweepsEntryBean.setZip(sweepsForm.getPostalCode());
    			sweepsEntryBean.setPhone(sweepsForm.getPhoneNumber());
    			sweepsEntryBean.setEmail(sweepsForm.getEmailAddress());
    			// One prize id from the form applies to every entry in this submission; a
    			// non-numeric value throws.
    			sweepsEntryBean.setSweepsPrizeId(Integer.parseInt(sweepsForm.getSweepsPrizeId()));
    			sweepsEntryBean.setCreateDate(new Date());
    			if(optStatusTransactionId != null){
    				sweepsEntryBean.setOptStatusTransactionId(optStatusTransactionId);
    			}
    			// Zeros are defaults; the entry point and sub prize are set below from each
    			// selection string.
    			sweepsEntryBean.setSweepsEntryId(0);
    			sweepsEntryBean.setSweepsEntryPointId(0);
    			sweepsEntryBean.setSubPrizeItemId(0);
    			
    			String sweepsEntryStr = sweepsEntries[i];
    			// Blank selections are skipped and count as neither entered nor duplicate.
    			if (sweepsEntryStr != null && !sweepsEntryStr.equals(""))
    			{
    				// this is a sub prize item sweeps entry
    				if (sweepsEntryStr.indexOf("-") > -1) {
    					// "12-7" gives entry point 12 and sub prize item 7; any part after the
    					// second dash is ignored.
    					String[] sweepsEntryParts = sweepsEntryStr.split("-");
    					int sweepsEntryPointId = Integer.parseInt(sweepsEntryParts[0]);
    					int sweepsPrizeItem = Integer.parseInt(sweepsEntryParts[1]);
    					
    					sweepsEntryBean.setSweepsEntryPointId(sweepsEntryPointId);
    					sweepsEntryBean.setSubPrizeItemId(sweepsPrizeItem);
    				} else { // this is a grand prize sweeps entry
    					int sweepsEntryPointId = Integer.parseInt(sweepsEntryStr);
    					sweepsEntryBean.setSweepsEntryPointId(sweepsEntryPointId);
    				}
        			// call the createSweepsEntries
        			try {
            			SweepsEntryHandler.getInstance().createSweepsEntry(sweepsEntryBean);
            			sweepsEntered = true;
        			}
        			catch (DuplicateSweepsEntryException dee) {
        				// A duplicate is only recorded so the loop goes on with the remaining
        				// selections.
        				sweepsDupeError = true;
        			}
    			}
    		}
//			make sure to give the error response if only duplicate errors were thrown
    		if (sweepsEntered == false && sweepsDupeError == true) {
        		ActionErrors errors = new ActionErrors();
        		ActionError error = new ActionError("formError.sweeps.duplicate");
        		errors.add(ActionErrors.GLOBAL_ERROR, error);
        		saveErrors(request, errors);
        		return mapping.getInputForward();
    		}
        }
        //redirect user to thank you page
		return mapping.findForward("success");
	}

    
    /**
     * Adds a new address to an existing user.
     * 
     * @param member The user information must update
     * @param form The new address information
     * @throws ProfileManagerException
     */
    protected void addMemberAddress(Member member, ProfileAddressForm form)
		throws ProfileManagerException 
    {
        AddressHandler addressHandler = AddressHandler.getInstance();
        
		Address address = ProfileFormUtil.createAddressFromProfileAddressForm(form);
		// The address type id comes from the profile properties and must be numeric.
		AddressType addressType = addressHandler.getAddressType(Integer.parseInt(ProfileActionResources.PROFILE_PROPERTIES.getString("application.default.address.type")));
		address.setType(addressType);
		address.setMemberProfileId(new Integer(member.getMemberId()));

		// Skips the insert when the member's current address of this type is equal, so a repeat
		// submission adds no copy.
		if (! addressAlreadyExistInMemberProfile(member, address, addressType))
			addressHandler.createAddress(address);
    }

	private boolean addressAlreadyExistInMemberProfile (Member member, Address address, AddressType addressType) 
		throws ProfileManagerException {

    	AddressManager addressManager = new AddressManager();
    	Address currentAddress = addressManager.getCurrentAddressByType(member, addressType.getAddressTypeId());
        // The result depends on Address.equals deciding what counts as the same address.
        if (currentAddress != null && currentAddress.equals(address))
        	return true;
		
        return false;
	}
}
