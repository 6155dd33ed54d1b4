package com.zalvedex.profile.action;

import com.zalvedex.profile.DuplicateEmailException;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.ProfileValidator;
import com.zalvedex.profile.action.form.ProfileUserInfoForm;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberBundle;
import com.zalvedex.profile.bean.RegistrationBundle;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.profile.dao.RegistrationBundleManager;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.profile.security.LoginAuthenticatorException;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The parent class for the actions of saving the user/member information in 
 * the registration wizard. Used when going back to update the U/M details and submitting.
 * 
 */
public class SaveUserInfoAction extends Action
{
	/**
	 * Placeholder shown in the hint answer field. If it comes back unchanged, the stored answer is
	 * left as it is.
	 */
	private static final String BLANK_HINT = "******";

	/**
	 * Requires "sessionProfile" in the session. Without it, getMember throws, and the exception is
	 * logged and rethrown.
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
			if (request.getSession().isNew()) {
				return mapping.findForward("timeout"); //Time out error.
			}
			if (!isTokenValid(request)) {
				return mapping.findForward("failure");
			}

			Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
			Member member = profile.getMember();
			// make sure hibernate session has latest member
			HibernateUtil.getSession().refresh(member);

			ProfileUserInfoForm userInfoForm = (ProfileUserInfoForm) form;
			updateMemberProfile(profile, userInfoForm);
			return mapping.findForward("success");
		}
		catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	/**
	  * Validates the email uniqueness, updates the hint, email, marketing attributes,
	  * info and bundles of the member and saves the profile.
	  */
	protected void updateMemberProfile
		(Profile profile, ProfileUserInfoForm userInfoForm)
		throws ProfileManagerException, ProfileException, DuplicateEmailException
	{
		ProfileManager profileManager = new ProfileManager();
		ProfileValidator profileValidator = new ProfileValidator();
		// check email uniqueness
		profileValidator.validateEmailUniquenessForUpdate(profile);

		Member member = profile.getMember();
		// The question is set on the member here. Question and answer are also written to the
		// login store by updateHint, and its failure is rewrapped as ProfileManagerException.
		member.setQuestion(userInfoForm.getHintQuestion());
		try{
			updateHint(userInfoForm);
		}
		catch(LoginAuthenticatorException lae){
			throw new ProfileManagerException(lae);
		}
		// this method sets the email address for the member
		setMemberEmail(member, userInfoForm);
		setMemberMarketingAttributes(member, userInfoForm);
		setMemberInfo(member, userInfoForm);
		setMemberBundles(member);
		profileManager.updateProfile(profile);
	}

	protected void updateHint(ProfileUserInfoForm userInfoForm)
		throws LoginAuthenticatorException
	{
		// Exact comparison with the placeholder. Any other value, including an empty one, replaces
		// the stored hint.
		if (!userInfoForm.getHintAnswer().equals(BLANK_HINT)) {
			LoginAuthenticator lognAuthenticator = new LoginAuthenticator();
			lognAuthenticator.updateSecretHintQuestionAnswer(
				userInfoForm.getUsername(), userInfoForm.getHintQuestion(), userInfoForm.getHintAnswer());
		}
	}

	/**
	  * Set new email address for the profile/member.
	  * The default implementation is applicable to all the projects. Customize this method
	  * if the client needs to implement some other behavior.
	  *
	  * @param  member    The effective member of the profile
	  * @param  userInfoForm     The register form having the collected user info.
	  * @return  boolean   True if the email address already belongs to the member.
	  */ 
	protected boolean setMemberEmail
		(Member member, ProfileUserInfoForm userInfoForm)
		throws ProfileManagerException
	{
		// A case-insensitive match among type 1 emails only refreshes that email's effective date,
		// saves it at once and returns true. Otherwise, an existing record for the address is
		// reassigned to this member, or a new one is made. In both cases it is added to the member
		// and saved later by updateProfile. Existing emails are not removed.
		EmailManager emailManager = new EmailManager();
		boolean emailFound = false;
		Iterator emails = member.getEmails().iterator();
		while (emails.hasNext()) {
			Email email = (Email) emails.next();
			if ((email.getEmailType().getEmailTypeId() == 1) &&
				email.getEmailAddress().equalsIgnoreCase(userInfoForm.getEmailAddress())) {
				email.setEffectiveDate(new Date());
				emailManager.updateEmail(email);
				emailFound = true;
				break;
			}
		}
		if (!emailFound) { // email address changed
			//check to see whether the email is already present in the db
			Email email = emailManager.getEmailForAddress(userInfoForm.getEmailAddress());
			if(email != null){
				//Reset the profile_id for the found email object
				email.setMemberProfileId(new Integer(member.getMemberId()));
			} else{
				email = new com.zalvedex.profile.bean.Email();
				email.setEmailAddress(userInfoForm.getEmailAddress());
			}
			email.setEmailType(emailManager.getEmailType(1));
			email.setEmailAddress(userInfoForm.getEmailAddress());
			email.setEffectiveDate(new Date());
			member.addEmail(email);
		}
		return(emailFound);
	}

	/**
	  * Subclasses are expected to fill in the subscriber details, such as
	  * subscriber name, languages, justDetails, etc.
	  */
	protected void setMemberInfo
		(Member member, ProfileUserInfoForm userInfoForm)
		throws ProfileManagerException
	{
	}


	/**
	  * Subclasses are responsible for setting marketing attributes, such as
	  * substribers marketing sources, promocode, stuff unique to their implemntation.
	  *
	  */
	protected void setMemberMarketingAttributes
		(Member member, ProfileUserInfoForm userInfoForm)
		throws ProfileManagerException
	{
	}

	/**
	  * Adds the bundles of the default registration package that the member
	  * does not have yet.
	  * 
	  */
	protected void setMemberBundles(Member member)
		throws ProfileManagerException
	{
		// The package name comes from "default.registration.package" in the profile properties.
		List bundles = RegistrationBundleManager.getRegistrationBundles(
											ProfileActionResources.PROFILE_PROPERTIES.getString("default.registration.package"));
		if (bundles != null) {
			for (Iterator bundleIterator=bundles.iterator(); bundleIterator.hasNext();) {
				RegistrationBundle regBundle = (RegistrationBundle) bundleIterator.next();
				int regBundleId = regBundle.getRegistrationBundleCompositeId().getBundle().getBundleId();
				boolean bundleFound = false;
				MemberBundle memberbundle = null;
				for (Iterator it=member.getMemberBundles().iterator(); it.hasNext();) {
					memberbundle = (MemberBundle) it.next();
					// Persisted member bundles carry the bundle in their composite id. Ones added
					// in memory, as below, only have setBundle, so both are checked.
					int memberBundleId = (memberbundle.getMemberBundleCompositeId() != null) ? 
                        	memberbundle.getMemberBundleCompositeId().getBundle().getBundleId() :
                            memberbundle.getBundle().getBundleId();
					if (memberBundleId == regBundleId) {
						bundleFound = true;
						break;
					}
				}
				// Only bundles the member lacks are added, so a repeated submit does not duplicate
				// member bundles.
				if (!bundleFound) {
					MemberBundle memberBundle = new MemberBundle();
					memberBundle.setMember(member);
					memberBundle.setBundle(regBundle.getRegistrationBundleCompositeId().getBundle());
					memberBundle.setCreateDate(new Date());
					memberBundle.setUpdateDate(new Date());
					member.addMemberBundle(memberBundle);
				}
			}
		}
	}
}
