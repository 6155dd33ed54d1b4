/*
 * Handles the sweeps registration submit. execute first checks that the username and email are not
 * taken, and on any error returns to the input page with "errorList" in the session. Otherwise it
 * builds a fresh ProfileSweepsOfferForm from raw request parameters. With a username, it creates
 * and commits the profile, saves preferences, sends the confirmation email, sets cookies and
 * stores the profile in the session, then adds the address. Without a username, it only saves the
 * preference groups a landing action left in the session and stores the returned transaction id.
 * The overrides replace inherited SaveRegisterAction methods for language, the subscriber
 * marketing attribute, the email and the cookies.
 */
package com.zalvedex.rd.action.sweeps.registration;

import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.ProfileValidator;
import com.zalvedex.profile.action.ProfileActionResources;
import com.zalvedex.profile.action.SaveRegisterAction;
import com.zalvedex.profile.action.form.ProfileRegisterForm;
import com.zalvedex.profile.action.form.ProfileSweepsOfferForm;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.AddressType;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Language;
import com.zalvedex.profile.bean.MarketingAttribute;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberInfo;
import com.zalvedex.profile.bean.MemberMarketingAttribute;
import com.zalvedex.profile.business.AddressHandler;
import com.zalvedex.profile.business.ProfileFormUtil;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.RdCookieBaker;
import com.zalvedex.rd.action.profile.RdProfileActionResources;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RequestSubmitSweepsRegistration extends SaveRegisterAction {
	/**
	 * Key for the MarketingAttribute that holds the subscriber flag; the stored value is the
	 * form's Boolean as text, "true" or "false".
	 */
	private static final String ATTRIBUTE_ISRDSUBSCRIBER = "isAnRDSubscriber";
	
	/**
	 * Registers a new member, or saves preferences only when no username is given.
	 * 
	 * @param actionMapping
	 *            the mapping used to select this instance
	 * @param actionForm
	 *            the form bean for this request
	 * @param request
	 *            the HTTP request
	 * @param response
	 *            the HTTP response
	 * @throws Exception
	 * 
	 * @return ActionForward instance describing where control should be forwarded
	 */
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		ResourceBundle resources = ResourceBundle.getBundle("com.zalvedex.rd.ApplicationResources", (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE"));
		
		ArrayList errList = new ArrayList();
		
		String username = request.getParameter("username");
		String email = request.getParameter("bill_email");
		
		// Validate that username and email address are not already taken
		if(username!=null && !username.trim().equals("")){
			MemberManager memberManager = new MemberManager();
		
			Member member = memberManager.getMember(username);
			if(member!=null){
				// Both the username and the email error can be collected in the same request.
				errList.add(resources.getString("formError.username.member"));	
			} 
			// The email is checked only inside the username branch, so a preferences-only
			// submission is never rejected for a taken email.
			if(email!=null && !email.trim().equals("")){
				ProfileValidator validator = new ProfileValidator();
				if(!validator.validateUniqueMemberEmail(email)){
					errList.add(resources.getString("formError.email.uniquememberemail"));	
				}
			}
		}

		// Any error returns before the form is built, so nothing is written for a request that
		// fails a check; the list goes into the session, not the request.
		if (errList.size() > 0) {
			request.getSession().setAttribute("errorList", errList);
			return actionMapping.getInputForward();
		}
		
		// The form is rebuilt from request parameters instead of using the actionForm passed to
		// execute.
		ProfileSweepsOfferForm profileForm = createProfileForm(request);
		Integer optStatusTransactionId = null;
		// This is a full registration
		if (profileForm.getUsername() != null && !profileForm.getUsername().trim().equals("")) {
			
			ProfileManager profileManager = new ProfileManager();

			Profile profile = prepareProfile(request, profileForm, profileManager);
			populateProfile(profile,profileForm);		
			
			
			profileManager.createProfile(profile);

			
			// Reload profile to get all set-generated fields 
			profile = profileManager.getProfile();
			
			//commit the transaction for the register and use an interim commit.
			HibernateUtil.interimCommitTransaction();
			
			// Save user preference data
			savePreferences(profile, request, profileForm);
			// after preference data is saved
			profileManager.updateProfile(profile);
			// Runs after the interim commit and the preference save; send failures are caught
			// inside and only logged, so registration still completes.
			emailConfirmation(profile, profileForm,profileManager);
			
			//create common cookie batch for the new member
			bakeCookies(profile,request,response);
			
			logRegistrationActivity(profile,request);	
			
			// Reload profile Email
			Email newProfileEmail = profileManager.getEmail(profile);
			// refresh re-reads the Email entity's state from the database, replacing what the
			// Hibernate session holds.
			HibernateUtil.getSession().refresh(newProfileEmail);
			
			//Update session profile with the profile we created
			request.getSession().setAttribute("sessionProfile", profile);
			
			// The address is added last, so an exception here comes after the profile is already
			// in the session and the cookies are set.
			Member member = profile.getMember();
			//Add address data
			addMemberAddress(member,profileForm);
		}else{
				
			// Set by the landing actions; if it is absent, no preferences are saved, no
			// transaction id is stored, and the request still forwards to "success".
			List groups = (List) request.getSession().getAttribute("userPreferenceGroupList");
			UserPreferenceFormTool upft = new UserPreferenceFormTool();
			//no username given, so only the preferences are saved
			if(groups!=null)
				optStatusTransactionId = new Integer(upft.saveUserPreferences(groups,profileForm,0,profileForm.getTrkid()).intValue());
			
			//save the transaction id in the session scope
			if(optStatusTransactionId!=null)
				request.getSession().setAttribute("optStatTransId", optStatusTransactionId);
			
			
		}
		

		// Both the full-registration and the preferences-only paths forward here.
		return actionMapping.findForward("success");

	}

	/**
	 * Each "preferences" value must parse as an integer or NumberFormatException is thrown; for
	 * example, preferences=3&preferences=7 gives {3, 7}. When there are no values, the form gets
	 * an empty array rather than null.
	 */
	protected ProfileSweepsOfferForm createProfileForm(HttpServletRequest request) {
		//get the request parameters for preferences
		Integer[] formPrefs = null;
		
		String[] prefs = request.getParameterValues("preferences");
		if(prefs!=null && prefs.length>0){
			formPrefs = new Integer[prefs.length];
			for(int i=0;i<prefs.length;i++){
				formPrefs[i] = Integer.valueOf(prefs[i]);
			}
		}else{
			formPrefs = new Integer[0];
		}
		
		
		ProfileSweepsOfferForm profileForm = new ProfileSweepsOfferForm();
		
		profileForm.setUsername(request.getParameter("username"));
		profileForm.setPassword(request.getParameter("password"));
		profileForm.setHintQuestion(request.getParameter("hintQuestion"));
		profileForm.setHintAnswer(request.getParameter("hintAnswer"));
		// new Boolean(String) is true only for "true", ignoring case; a missing or any other value
		// gives false, so rdSubscriber is never null.
		profileForm.setRdSubscriber(new Boolean(request.getParameter("rdSubscriber")));
		profileForm.setFirstName(request.getParameter("bill_first_name"));
		profileForm.setLastName(request.getParameter("bill_last_name"));
		profileForm.setAddress1(request.getParameter("bill_street_1"));
		profileForm.setAddress2(request.getParameter("bill_street_2"));
		profileForm.setCity(request.getParameter("bill_city"));
		profileForm.setSubdivisionCode(request.getParameter("bill_state"));
		profileForm.setPostalCode(request.getParameter("bill_zip"));
		profileForm.setEmailAddress(request.getParameter("bill_email"));
		
		
		// sid must be present and numeric; otherwise NumberFormatException propagates out of
		// execute after the uniqueness checks have already run.
		Integer sourceId = Integer.valueOf(request.getParameter("sid"));
		profileForm.setSourceId(sourceId);
		profileForm.setPreferences(formPrefs);
		
		return profileForm;
	}

	/**
	 * Every exception, including a failed send or a null Email, is caught and logged as a warning.
	 * The firstname parameter is always the literal "Friend", and the confirmation number is the
	 * Email's epid.
	 */
	@Override
	protected void emailConfirmation(Profile profile, ProfileRegisterForm profileForm, ProfileManager profileManager){
		try{
			String templateId = RdProfileActionResources.RD_PROFILE_PROPERTIES.getString("email.template.full.registration");
			EmailSenderClient sender = new EmailSenderClient();
	        sender.init();
	        
			Map attributes = new HashMap();
			List recipients = new ArrayList();
			recipients.add(profileForm.getEmailAddress());
			attributes.put("templateId", templateId);

			// Email parameters
			Map params = new HashMap();
			String fname = "Friend";
			params.put("firstname", fname);
			params.put("email", profileForm.getEmailAddress());
			Email email = null;
			
			// After memberId is set, reload profile to get memberId
			
			profileManager.loadMemberProfile(profile.getMember().getMemberId());
			email = profileManager.getEmail(profile);
			params.put("confirmationNo", email.getEpid());
			params.put("username", profileForm.getUsername());

			attributes.put("parameters", params);
			attributes.put("recipients", recipients);

			sender.sendMessage(attributes);
		}catch(Exception e){
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "Failed to send email confirmation to " + profileForm.getEmailAddress(), e);
		}
	}
	
	@Override
	protected void setMemberInfo(Member member, ProfileRegisterForm profileForm) throws ProfileException {
	    // The language id comes from a property and must parse as an int, or NumberFormatException
	    // is thrown.
	    Language language = ProfileManager.getLanguage(Integer.parseInt(RdProfileActionResources.RD_PROFILE_PROPERTIES.getString("registration.language.id")));

	    MemberInfo memberInfo = new MemberInfo();
	    memberInfo.setLanguage(language);

	    // Replaces the member's MemberInfo with a new one that carries only the language.
	    member.setMemberInfo(memberInfo);
	  }
	
	@Override
	protected void setMemberMarketingAttributes(Member member, ProfileRegisterForm registerForm) throws ProfileManagerException {
		// Needs a ProfileSweepsOfferForm, or ClassCastException is thrown; its rdSubscriber must
		// be non-null, which createProfileForm guarantees.
		ProfileSweepsOfferForm profileForm = (ProfileSweepsOfferForm) registerForm;
		MemberManager memberManager = new MemberManager();
		
		// store RD subscriber marketing info
		MemberMarketingAttribute  isRDSubscriberAttribute = new MemberMarketingAttribute ();
		MarketingAttribute ma = memberManager.getMarketingAttribute(ATTRIBUTE_ISRDSUBSCRIBER);
		isRDSubscriberAttribute.setAttributeValue(profileForm.getRdSubscriber().toString());
		isRDSubscriberAttribute.setMember(member);
		isRDSubscriberAttribute.setMarketingAttribute(ma);
		// Each call adds another attribute, so calling it twice for one member adds two.
		member.addMemberMarketingAttribute(isRDSubscriberAttribute);
	}
	
	@Override
	protected void bakeCookies(Profile profile, HttpServletRequest request, HttpServletResponse response) {
		//create common cookie batch for the new member
		Member member = profile.getMember();
		// Uses the RD cookie batch instead of the inherited cookie logic.
		RdCookieBaker.bakeCommonCookieBatch(member, request, response);
	}
	
	protected void addMemberAddress(Member member, ProfileSweepsOfferForm form) throws ProfileManagerException{
	
		AddressHandler addressHandler = AddressHandler.getInstance();
		Address address = ProfileFormUtil.createAddressFromProfileSweepsOfferForm(form);
		
		// The address type id comes from the shared profile properties and must parse as an int.
		int addrType = Integer.parseInt(ProfileActionResources.PROFILE_PROPERTIES.getString("application.default.address.type"));
		AddressType addressType = addressHandler.getAddressType(addrType);
		address.setType(addressType);
		// The member id must already be set, so this runs after createProfile.
		address.setMemberProfileId(new Integer(member.getMemberId()));
		// Only create the address if it differs from the member's current one
		AddressManager addressManager = new AddressManager();
		
		Address currentAddress = addressManager.getCurrentAddressByType(member, addressType.getAddressTypeId());
		// An address equal to the current one of the same type is not created again; with no
		// current address, one is always created.
		if (currentAddress == null || !currentAddress.equals(address))	addressHandler.createAddress(address);
	
	}
	
	
}
