package com.zalvedex.rd.action.sweeps.vacation;

import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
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
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles the Vacation Sweeps Entry form submission. A user who entered a
 * username is registered and gets the address saved; otherwise only the
 * user preferences are saved.
 */

public class SubmitSweepsRegistration extends SaveRegisterAction {

	/**
	 * Name of the marketing attribute looked up in setMemberMarketingAttributes.
	 */
	private static final String ATTRIBUTE_ISRDSUBSCRIBER = "isAnRDSubscriber";

	/**
	 * Handles the Vacation Sweeps Offer submission.
	 * 
	 * @param mapping
	 *            - the ActionMapping used to select this instance
	 * @param form
	 *            - the ActionForm bean for this request (if any)
	 * @param request
	 *            - the HTTP request we are processing
	 * @param response
	 *            - the HTTP response we are creating
	 * @exception Exception
	 *                if the registration or the preference saving fails
	 * @return ActionForward that tells the calling ActionServlet to dispatch
	 *         control to specified URI.
	 */

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		System.out.println("Inside SubmitSweepsRegistration");

		ProfileSweepsOfferForm profileForm = (ProfileSweepsOfferForm) form;
		Profile profile = null;
		Integer optStatusTransactionId = null;

		System.out.println("Inside SubmitSweepsRegistration profileForm.getUsername() " + profileForm.getUsername());
		
		// A blank or missing username means no registration: only the checked preferences are
		// saved and no address is stored.
		if ((profileForm.getUsername() == null)
				|| (profileForm.getUsername().trim().equals(""))) {

			List groups = (List) request.getSession().getAttribute("userPreferenceGroupList");
			// The list is put on the session by the landing action, so its absence means the
			// session expired or the landing page was skipped.
			if (groups == null) {
				return mapping.findForward("timeout");
			}
			
			System.out.println("Inside SubmitSweepsRegistration after getAttribute(ATTRIBUTE_USER_PREFERENCE_GROUP_LIST) groups.size() " + groups.size());
			
			// saves the checked preferences; the returned transaction id is kept for the subsequent pages.
			UserPreferenceFormTool upft = new UserPreferenceFormTool();
			// Link id 0 is passed here, unlike the gift form's link id. The Long result is
			// narrowed to int to match the Integer that SummerSweepsSubmitAction reads back.
			optStatusTransactionId = new Integer(upft.saveUserPreferences(groups, profileForm, 0 , profileForm.getTrkid()).intValue()); 
			
			System.out.println("Inside SubmitSweepsRegistration after saveUserPreferences optStatusTransactionId " 
					+ optStatusTransactionId);			
			
			//set the OPTSTAT transaction Id in the session so that it can be used to save further opt stat
			//records in the subsequent pages depending upon the submit of the consumers.
			if (optStatusTransactionId != null) {
				request.getSession().setAttribute("optStatTransId", optStatusTransactionId);
			}
		} else {
			// The inherited registration must run first, because it is expected to put
			// "sessionProfile" on the session, which is read next.
			super.execute(mapping, form, request, response);
		
			profile = (Profile) request.getSession().getAttribute(
				"sessionProfile");
	
			Member member = profile.getMember();		
			// The address is saved only on the registration path, after the member exists.
			addMemberAddress(member, profileForm);
		}
		return mapping.findForward("success");
	}

	/**
	 * Sends out the Registration confirmation email to the new RD member.
	 * 
	 * @param profile
	 *            - the Profile object that was created as a result of this form
	 *            submission
	 * @param registerForm
	 *            - the ProfileRegisterForm submitted with request
	 */

	protected void emailConfirmation(Profile profile,
			ProfileRegisterForm registerForm, ProfileManager profileManager) {

		// Every failure is logged as a warning and not rethrown, so a failed confirmation email
		// never fails the registration.
		try {
			String templateId = RdProfileActionResources.RD_PROFILE_PROPERTIES
					.getString("email.template.full.registration");
			EmailSenderClient sender = new EmailSenderClient();
			sender.init();

			Map attributes = new HashMap();
			List recipients = new ArrayList();

			recipients.add(registerForm.getEmailAddress());
			attributes.put("templateId", templateId);

			Map params = new HashMap();
			// The greeting always uses the fixed name "Friend", whatever the form holds.
			String fname = "Friend";

			params.put("firstname", fname);
			params.put("email", registerForm.getEmailAddress());
			Email emailObj = null;
			// The member profile is loaded before the email record is read from the profile.
			profileManager
					.loadMemberProfile(profile.getMember().getMemberId());

			emailObj = profileManager.getEmail(profile);
			// A null email record throws here and ends in the warning log, not an error to the
			// user.
			params.put("confirmationNo", emailObj.getEpid());
			params.put("username", registerForm.getUsername());

			attributes.put("parameters", params);
			attributes.put("recipients", recipients);

			sender.sendMessage(attributes);
		}

		catch (Exception e) {
			LoggerImpl
					.log(LoggerImpl.WARNING, this.getClass().getName(),
							"Failed to send email confirmation to "
									+ registerForm.getEmailAddress(), e);
		}

	}

	/**
	 * Creates a new MemberInfo object, sets the registration language onto it
	 * and assigns it to the member.
	 * 
	 * @param member
	 *            - the member obtained from the profile object
	 * @param registerForm
	 *            - the submitted registration form
	 */

	protected void setMemberInfo(Member member, ProfileRegisterForm registerForm)
			throws ProfileException {

		// The language id comes from the "registration.language.id" property and must be numeric,
		// or parseInt throws.
		Language language = ProfileManager
				.getLanguage(Integer
						.parseInt(RdProfileActionResources.RD_PROFILE_PROPERTIES
								.getString("registration.language.id")));

		MemberInfo memberInfo = new MemberInfo();

		memberInfo.setLanguage(language);
		member.setMemberInfo(memberInfo);

	}

	/**
	 * Adds the isAnRDSubscriber marketing attribute, taken from the form, to
	 * the member.
	 * 
	 * @param member
	 *            - the member instance that will be associated with the
	 *            Marketing Attributes
	 * @param registerForm
	 *            - the submitted sweeps offer form
	 */

	protected void setMemberMarketingAttributes(Member member,
			ProfileRegisterForm registerForm) throws ProfileManagerException {
		ProfileSweepsOfferForm profileForm = (ProfileSweepsOfferForm) registerForm;

		MemberManager memberManager = new MemberManager();

		// isRDSubscriber attribute
		MemberMarketingAttribute isRDSubscriberAttribute = new MemberMarketingAttribute();
		MarketingAttribute ma = memberManager
				.getMarketingAttribute(ATTRIBUTE_ISRDSUBSCRIBER);
		// The subscriber flag is stored as its string form; a null flag throws
		// NullPointerException.
		isRDSubscriberAttribute.setAttributeValue(profileForm.getRdSubscriber()
				.toString());
		isRDSubscriberAttribute.setMember(member);
		isRDSubscriberAttribute.setMarketingAttribute(ma);
		member.addMemberMarketingAttribute(isRDSubscriberAttribute);

	}

	/**
	 * Common service cookie baking
	 * 
	 * @param profile
	 * @param request
	 * @param response
	 */

	protected void bakeCookies(Profile profile, HttpServletRequest request,
			HttpServletResponse response) {
		Member member = profile.getMember();
		RdCookieBaker.bakeCommonCookieBatch(member, request, response);

	}

	/**
	 * Saves the form's address under the default address type, but only when it differs from the
	 * member's current address of that type.
	 */
	protected void addMemberAddress(Member member,
			ProfileSweepsOfferForm form) throws ProfileManagerException {
		AddressHandler addressHandler = AddressHandler.getInstance();
		Address address = ProfileFormUtil
				.createAddressFromProfileSweepsOfferForm(form);

		// The same "application.default.address.type" property is used by
		// VacationSweepsGiftLandingAction to pre-fill the gift form.
		AddressType addressType = addressHandler
				.getAddressType(Integer
						.parseInt(ProfileActionResources.PROFILE_PROPERTIES
								.getString("application.default.address.type")));
		address.setType(addressType);
		address.setMemberProfileId(new Integer(member.getMemberId()));

		AddressManager addressManager = new AddressManager();
		Address currentAddress = addressManager.getCurrentAddressByType(member,
				addressType.getAddressTypeId());

		// only create the address if it differs from the current one
		if (currentAddress == null || !currentAddress.equals(address)) {
			addressHandler.createAddress(address);
		}

	}

}
