package com.zalvedex.profile.action;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.form.ProfileRegisterForm;
import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.EmailType;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberBundle;
import com.zalvedex.profile.bean.RegistrationBundle;
import com.zalvedex.profile.business.ActivityLogHandler;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.profile.dao.RegistrationBundleManager;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.profile.security.LoginAuthenticatorException;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The parent class for the actions of saving the member data collected during the 
 * user registration steps. Persists the profile data collected in the registration
 * form. Can be customized by client-specific implementations for specific registration
 * processing. 
 */
public abstract class SaveRegisterAction extends Action
{
	/**
	 * The ID of registration activity record.
	 */
	protected static final int ACTIVITY_REGISTRATION_ID = 4;

	/**
	 * Base name of the properties bundle that getBundleList reads "registration.type.id" from. It
	 * is loaded from the classpath, and a missing bundle makes getBundle throw
	 * MissingResourceException.
	 */
	private static final String REG_FIRST_STEP_ACTION_PROPERTIES = "com.zalvedex.rd.action.profile.RegisterFirstStepAction";

	/**
	 * Order matters. The session and token checks run before anything is written. The member is
	 * created and committed before preferences are transferred. Every exception is logged as
	 * SEVERE and rethrown.
	 */
	@Override
	public ActionForward execute
		(ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception
	{
		try {
			// A new session means the state from the earlier registration steps is gone, so the
			// request is treated as a timeout before the token is looked at.
			if (request.getSession().isNew()) {
				return mapping.findForward("timeout"); //Time out error.
			}
			// Struts transaction token check. A resubmitted or stale form stops here, before any
			// member is prepared or created.
			if (!isTokenValid(request)) {
				return mapping.findForward("failure");
			}

			ProfileRegisterForm registerForm = (ProfileRegisterForm) form;
			
			// create new member
			ProfileManager profileManager = new ProfileManager();
			// prepareProfile creates or loads the login record. populateProfile only fills the
			// profile in memory, and createProfile is what persists it.
			Profile profile = prepareProfile(request, registerForm, profileManager);
			populateProfile(profile, registerForm);
			profileManager.createProfile(profile);
			
			// Re-read from the manager so later steps work on the stored profile rather than the
			// one passed to createProfile.
			profile = profileManager.getProfile();
			//Commit so that even if the preference transfer fails, member gets created
			HibernateUtil.interimCommitTransaction();
			// Runs after the interim commit. If it throws, the exception still propagates, but the
			// member row is already committed.
			savePreferences(profile, request, registerForm);
			profileManager.updateProfile(profile);

			// The subclass hooks for email and cookies, then the activity log, run only after
			// updateProfile has stored the preferences.
			emailConfirmation(profile, registerForm, profileManager);
			bakeCookies(profile, request, response);
			logRegistrationActivity(profile, request);
			// make sure hibernate session has latest email
			HibernateUtil.getSession().refresh(profileManager.getEmail(profile));
				
			// SaveUserInfoAction and the subscription actions read the profile from this session
			// attribute.
			request.getSession().setAttribute("sessionProfile", profile);
			return mapping.findForward("success");
		}
		catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	/**
	  * Prepare a profile for a new member for registration process
	  * Create a new member if does not exists, otherwise update the member.
	  * Set up the member login, email address and password.
	  * @param  request   request object
	  * @param  registerForm   register form
	  * @param  profileManager   profileManager
	  * @return Profile profile   profile
	  * @throws LoginAuthenticatorException if the member could not be prepared
	  * @throws ProfileException if the member profile could not be loaded
	  */
	protected Profile prepareProfile
		(HttpServletRequest request, ProfileRegisterForm registerForm,
		ProfileManager profileManager)
		throws LoginAuthenticatorException, ProfileException
	{
		// The returned id is the key used to load the member profile on the next line. The
		// client's remote address is passed along with the credentials.
		int profileId = LoginAuthenticator.prepareMember(
					registerForm.getUsername(),
					registerForm.getPassword(),
					registerForm.getHintQuestion(),
					registerForm.getHintAnswer(),
					request.getRemoteAddr()
					);
		profileManager.loadMemberProfile(profileId);
		return profileManager.getProfile();
	}

	/**
	 * Populate the profile, but does not store it yet.
	 */
	protected void populateProfile
		(Profile profile,ProfileRegisterForm registerForm)
		throws ProfileException, ProfileManagerException
	{
		Member member = profile.getMember();
		EmailManager emailManager = new EmailManager();
		// Reuses an existing non-member email record for this address if there is one. Either way
		// it gets email type 1 and today's effective date.
		Email email = emailManager.getNonMemberEmail(registerForm.getEmailAddress());
		if (email == null) {
			email = new com.zalvedex.profile.bean.Email();
		}
		EmailType emailType = emailManager.getEmailType(1);
		email.setEmailType(emailType);
		
		Date today = new Date(System.currentTimeMillis());
		email.setEmailAddress(registerForm.getEmailAddress());
		email.setEffectiveDate(today);
		member.addEmail(email);
		// Bundles are added before the subclass hooks, so setMemberInfo and
		// setMemberMarketingAttributes see them on the member.
		setMemberBundles(member);
		setMemberInfo(member, registerForm);
		setMemberMarketingAttributes(member, registerForm);
		profile.setMember(member);
	}

	/**
	 * Add the bundles of the registration type to the member.
	 */
	protected void setMemberBundles(Member member)
		throws ProfileManagerException
	{
		// A null list means the lookup failed and was logged. Registration continues with no
		// bundles added.
		List<Integer> bundles = getBundleList();
		if (bundles != null) {
			Iterator it = bundles.iterator();
			while (it.hasNext()) {
				RegistrationBundle registrationBundle = (RegistrationBundle) it.next();
				Bundle currentBundle = registrationBundle.getRegistrationBundleCompositeId().getBundle();
				MemberBundle memberBundle = new MemberBundle();
				memberBundle.setMember(member);
				memberBundle.setBundle(currentBundle);
				memberBundle.setCreateDate(new Date());
				member.addMemberBundle(memberBundle);
			}
		}
	}

	protected List<Integer> getBundleList()
	{
		// Sits outside the try, so a missing properties bundle propagates instead of turning into
		// a null list.
		ResourceBundle bundle = ResourceBundle.getBundle(REG_FIRST_STEP_ACTION_PROPERTIES);
		List<Integer> bundleList = null;
		try{
			// 4 is passed as the fallback value. A missing key or a failing bundle query is caught
			// below and yields null.
			int regTypeId = TextUtils.intValue(bundle.getString("registration.type.id"),4);
			bundleList = RegistrationBundleManager.getRegistrationBundles(regTypeId);
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.WARNING,
					this.getClass().getName(),
					"Failed to get the registration bundles ",
					e);
		}
		return bundleList;
	}

	/**
	  * Subclasses are expected to fill in the subscriber details, such as
	  * subscriber name, languages, justDetails, etc.
	  * @param   member member to set info
	  * @param   registerForm    register form
	  */
	protected abstract void setMemberInfo
		(Member member, ProfileRegisterForm registerForm)
		throws ProfileException;


	/**
	  * Subclasses are responsible for setting marketing attributes, such as
	  * substribers marketing sources, promocode, stuff unique to their
	  * implemntation.
	  * @param   member member to set attributes
	  * @param   registerForm    register form
	  */
	protected abstract void setMemberMarketingAttributes
		(Member member, ProfileRegisterForm registerForm)
		throws ProfileManagerException;


	/**
	  * Collect the user preferences of the registration form and store the
	  * resulting opt status transaction id on the member and in the session.
	  * 
	  * @param  profile   profile to save preference
	  * @param  request   request object
	  * @param  registerForm    register form
	  */
	protected void savePreferences(Profile profile, HttpServletRequest request, ProfileRegisterForm registerForm)
		throws Exception
	{
		// String.valueOf turns a missing "trkid" attribute into the string "null", not a null
		// reference.
		String trackingId = String.valueOf(request.getSession().getAttribute("trkid"));
		//If preferences is null (when the submit check box is not checked), 
		//create an empty array
		if(request.getParameterValues("preferences") == null){
			registerForm.setPreferences(new Integer[0]);
		}
		
		// Group list left in the session by an earlier step. It is removed at the end, so it is
		// used for one submission only.
		List groups = (List) request.getSession().getAttribute("userPreferenceGroupList");

		UserPreferenceFormTool upft = new UserPreferenceFormTool();
		Integer optStatusTransactionId = 
			new Integer(upft.collectUserPreferences(groups,registerForm,0,trackingId).intValue());
		
		if (optStatusTransactionId != null) {
			profile.getMember().setOptStatusTransactionId(new Integer(optStatusTransactionId.intValue()));
			request.getSession().setAttribute("optStatTransId", optStatusTransactionId);
		}
		request.getSession().removeAttribute("userPreferenceGroupList");
	}

	protected abstract void emailConfirmation
		(Profile profile, ProfileRegisterForm registerForm, ProfileManager profileManager);

	protected abstract void bakeCookies
		(Profile profile, HttpServletRequest request, HttpServletResponse response);

	/**
	 * Log the registration activity.
	 */
	protected void logRegistrationActivity(Profile profile, HttpServletRequest request)
		throws Exception
	{
		// May be null when no content was accessed. It is passed to the activity log as is.
		Integer contentId = (Integer) request.getSession().getAttribute("accessedContent");

		// The context attribute must hold a numeric string. A missing or non-numeric value throws
		// NumberFormatException, which is not wrapped as ProfileException.
		int applicationId = Integer.parseInt((String) request.getSession().getServletContext().getAttribute("ApplicationIdNumber"));
		ActivityLogHandler alh = ActivityLogHandler.getInstance();
		try{
			alh.logRegistration(profile.getMember().getMemberId(), applicationId, null, contentId);
		}catch(ProfileManagerException pme){
			// Only ProfileManagerException from the log call is wrapped. Other exceptions pass
			// through unchanged.
			throw new ProfileException("Failed to log registration activity", pme);
		}
	}
}
