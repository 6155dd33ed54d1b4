/*
 * Registers an entry from a channel sweepstakes form by one of two paths. First the submitted
 * preferences are adjusted by ProfileFormUtil.updatePrefsForChangeOne. A blank username then saves
 * only the preferences through UserPreferenceFormTool and stores the returned opt-status
 * transaction id in the session. A non-blank username runs the full member registration in
 * SaveRegisterAction.execute and sets a "SuccessRegister" flag. The protected methods supply this
 * class's confirmation email, member language, RD-subscriber marketing attribute and cookie steps.
 */
package com.zalvedex.rd.action.sweeps;

import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.SaveRegisterAction;
import com.zalvedex.profile.action.form.ProfileRegisterForm;
import com.zalvedex.profile.action.form.channelSweepstakeEntryForm;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Language;
import com.zalvedex.profile.bean.MarketingAttribute;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberInfo;
import com.zalvedex.profile.bean.MemberMarketingAttribute;
import com.zalvedex.profile.business.ProfileFormUtil;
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
 * Actionclass which extends the Existing SaveRegisterAction as we are creating a recordincases it is a Member and then sending the
 * members back to original page or else the subscribers creating optstatustransaction
 */
public class submitChannelSweepsRegistration extends SaveRegisterAction {

	/**
	 * setMemberMarketingAttributes looks up the marketing attribute by this name.
	 */
	private static final String ATTRIBUTE_ISRDSUBSCRIBER = "isAnRDSubscriber";
	private final static int CHANGEONE_PREFERENCE = 2;
	private final static int RD_PREFERENCE = 20;

	/**
	 * Adds the ChangeOne to the preference list. A user with a username is registered as a member; otherwise the user's
	 * preferences are saved, which creates an optstatustransactionid.
	 */

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		channelSweepstakeEntryForm profileForm = (channelSweepstakeEntryForm) form;
		// The preferences are rewritten before the branch, so both paths save the adjusted list.
		Integer[] updPrefs = ProfileFormUtil.updatePrefsForChangeOne(profileForm.getPreferences());
		profileForm.setPreferences(updPrefs);
		Integer optStatusTransactionId = null;

		// if the username is empty the user is a subscriber and only the preferences are saved
		if (profileForm.getUsername() == null || profileForm.getUsername().trim().equals("")) {
			// The preference groups come from the "userPreferenceGroupList" session attribute; the
			// values 0 and "TEST" are passed as they stand.
			List groups = (List) request.getSession().getAttribute("userPreferenceGroupList");
			UserPreferenceFormTool upft = new UserPreferenceFormTool();
			// saving users preference and getting a optstatus
			optStatusTransactionId = new Integer((upft.saveUserPreferences(groups, profileForm, 0, "TEST").intValue()));
			if (optStatusTransactionId != null) {
				// InstantWinSweepsSubmitAction reads the transaction id back from this same
				// session key.
				request.getSession().setAttribute("optStatTransId", optStatusTransactionId);
			}
		} else {
			// The parent's forward is ignored, and this action always forwards to "success". If no
			// Profile is left under "sessionProfile", the next line throws NullPointerException.
			super.execute(mapping, form, request, response);
			Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
			Member member = profile.getMember();
			// Session flag "SuccessRegister" is set to "Y" only on the member path.
			request.getSession().setAttribute("SuccessRegister", "Y");
		}
		return mapping.findForward("success");

	}

	protected void emailConfirmation(Profile profile, ProfileRegisterForm registerForm, ProfileManager profileManager) {
		try {
			// The template id comes from the RD profile properties key
			// "email.template.full.registration".
			String templateId = RdProfileActionResources.RD_PROFILE_PROPERTIES.getString("email.template.full.registration");
			EmailSenderClient sender = new EmailSenderClient();

			sender.init();

			Map attributes = new HashMap();
			List recipients = new ArrayList();
			recipients.add(registerForm.getEmailAddress());

			attributes.put("templateId", templateId);

			Map params = new HashMap();
			// The greeting name is always "Friend", not a name from the form.
			String fname = "Friend";
			params.put("firstname", fname);
			params.put("email", registerForm.getEmailAddress());
			Email email = null;

			profileManager.loadMemberProfile(profile.getMember().getMemberId());
			email = profileManager.getEmail(profile);
			// The confirmation number is the epid of the email that the ProfileManager returns for
			// this profile.
			params.put("confirmationNo", email.getEpid());
			params.put("username", registerForm.getUsername());

			attributes.put("parameters", params);

			attributes.put("recipients", recipients);

			sender.sendMessage(attributes);

		} catch (Exception e) {
			// Any failure, including a missing email, is only logged with the recipient address,
			// so registration continues.
			LoggerImpl.log(LoggerImpl.WARNING,
					this.getClass().getName(),
					"Failed to send email confirmation to " + registerForm.getEmailAddress(),
					e);
		}

	}

	protected void setMemberInfo(Member member, ProfileRegisterForm registerForm) throws ProfileException {
		// The language id is read from the "registration.language.id" property; a non-numeric
		// value throws NumberFormatException.
		Language language = ProfileManager.getLanguage(Integer.parseInt(RdProfileActionResources.RD_PROFILE_PROPERTIES.getString("registration.language.id")));
		MemberInfo memberInfo = new MemberInfo();
		memberInfo.setLanguage(language);
		// This replaces any existing MemberInfo with a new one that holds only the language.
		member.setMemberInfo(memberInfo);
	}

	/**
	 * Records whether the user is a Subscriber to RD as a marketing attribute of the member.
	 */
	protected void setMemberMarketingAttributes(Member member, ProfileRegisterForm registerForm) throws ProfileManagerException {
		// registerForm must be a channelSweepstakeEntryForm, or this cast throws
		// ClassCastException.
		channelSweepstakeEntryForm profileForm = (channelSweepstakeEntryForm) registerForm;

		MemberManager memberManager = new MemberManager();

		MemberMarketingAttribute isRDSubscriberAttribute = new MemberMarketingAttribute();
		MarketingAttribute ma = memberManager.getMarketingAttribute(ATTRIBUTE_ISRDSUBSCRIBER);

		// The stored value is the string form of getRdSubscriber(); a null value throws
		// NullPointerException.
		isRDSubscriberAttribute.setAttributeValue(profileForm.getRdSubscriber().toString());

		isRDSubscriberAttribute.setMember(member);
		isRDSubscriberAttribute.setMarketingAttribute(ma);

		// The link runs both ways: the attribute points to the member, and the member holds the
		// attribute.
		member.addMemberMarketingAttribute(isRDSubscriberAttribute);

	}

	protected void bakeCookies(Profile profile, HttpServletRequest request, HttpServletResponse response) {
		Member member = profile.getMember();

		// The common cookie batch is built from the profile's member and written through the
		// request and response.
		RdCookieBaker.bakeCommonCookieBatch(member, request, response);
	}
}
