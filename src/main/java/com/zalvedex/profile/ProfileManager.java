/*
 * Loads, creates and updates member and non-member profiles, and reads an email, address, phone
 * number or language for a profile. Database work goes to the dao managers or straight to the
 * Hibernate session, and each lower-level failure is rewrapped as a ProfileException. Each
 * successful load, create or update stores its result in a single shared field that getProfile
 * returns. A failed call throws before that field is set, so the previous profile stays current.
 * getEmail is also used by loadMember and updateProfile, so that the profile's email address
 * always comes from the member's primary email.
 */
package com.zalvedex.profile;

import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Language;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.NonMemberProfile;
import com.zalvedex.profile.bean.PhoneNumber;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.NonMemberManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.Date;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;

/**
 * Loads, creates and saves the profile of a member or of a non-member. The profile loaded or
 * created last is kept and returned by {@link #getProfile()}.
 */
public class ProfileManager {
	/**
	 * Last profile loaded, created or updated here; null until the first successful call, and
	 * replaced only at the end of a successful one.
	 */
	private Profile profile;

	public Profile getProfile() {
		return profile;
	}

	/**
	 * Loads the profile of a member by member id.
	 */
	public void loadMemberProfile(int memberId) throws ProfileException {
		try {
			// The id is turned into text only to serve as the key in the "No member" message if no
			// member is found.
			loadMember(new MemberManager().getMember(memberId), String.valueOf(memberId));
		} catch (ProfileManagerException pme) {
			throw new ProfileException("Failed to load member " + memberId, pme);
		}
	}

	/**
	 * Loads the profile of a member by login name.
	 */
	public void loadMemberProfile(String memberName) throws ProfileException {
		try {
			loadMember(new MemberManager().getMember(memberName), memberName);
		} catch (ProfileManagerException pme) {
			throw new ProfileException("Failed to load member " + memberName, pme);
		}
	}

	private void loadMember(Member member, String key) throws ProfileException {
		// A lookup that finds nothing gives null rather than an exception, so it is turned into a
		// ProfileException here.
		if (member == null) {
			throw new ProfileException("No member " + key);
		}
		Profile loaded = new Profile();
		loaded.setMember(member);
		Email email = getEmail(loaded);
		// A member with no email of type 1 gets a null email address, not an empty one.
		loaded.setEmailAddress(email == null ? null : email.getEmailAddress());
		// The password counts as expired only when an expiration date is set and is before now; a
		// null date means not expired.
		loaded.setPasswordExpired(Boolean.valueOf(member.getPasswordExpirationDate() != null
			&& member.getPasswordExpirationDate().before(new Date())));
		profile = loaded;
	}

	/**
	 * Stores a new profile: the member with its emails, bundles and attributes, or for a
	 * non-member a non-member profile that owns the email address.
	 */
	public void createProfile(Profile newProfile) throws ProfileException {
		try {
			// For a member profile, the member is only handed to MemberManager.updateMember, and
			// no email is looked up here.
			if (newProfile.isMemberProfile()) {
				new MemberManager().updateMember(newProfile.getMember());
			} else {
				NonMemberProfile nonMemberProfile = new NonMemberProfile();
				nonMemberProfile.setCreateDate(new Date());
				// The non-member profile is stored first so that its generated id can be written
				// into the email below.
				new NonMemberManager().createNonMemberProfile(nonMemberProfile);
				EmailManager emailManager = new EmailManager();
				// An existing email row for this address is reused and moved to the new non-member
				// profile; otherwise a new email of type 1 is built.
				Email email = emailManager.getNonMemberEmail(newProfile.getEmailAddress());
				if (email == null) {
					email = new Email();
					email.setEmailAddress(newProfile.getEmailAddress());
					email.setEmailType(emailManager.getEmailType(1));
				}
				email.setNonMemberProfileId(new Integer(nonMemberProfile.getNonMemberProfileId()));
				// An emailId of 0 marks an email that has not been saved, so it is created; any
				// other id is updated in place.
				if (email.getEmailId() == 0) {
					emailManager.createEmail(email);
				} else {
					emailManager.updateEmail(email);
				}
				newProfile.setNonMemberProfile(nonMemberProfile);
			}
			profile = newProfile;
		} catch (ProfileManagerException pme) {
			throw new ProfileException("Failed to create profile for " + newProfile.getEmailAddress(), pme);
		}
	}

	/**
	 * Stores the changes of a member profile.
	 */
	public void updateProfile(Profile changedProfile) throws ProfileException {
		try {
			// A non-member profile is not stored here; it only becomes the current profile.
			if (changedProfile.isMemberProfile()) {
				Member member = changedProfile.getMember();
				new MemberManager().updateMember(member);
				Email email = getEmail(changedProfile);
				// The address is read again after the update, so the profile shows the member's
				// current primary email.
				changedProfile.setEmailAddress(email == null ? null : email.getEmailAddress());
			}
			profile = changedProfile;
		} catch (ProfileManagerException pme) {
			throw new ProfileException("Failed to update profile", pme);
		}
	}

	/**
	 * @return the current primary email of the profile, or null
	 */
	public Email getEmail(Profile someProfile) throws ProfileException {
		if (someProfile.isMemberProfile()) {
			Email primary = null;
			// Picks the type 1 email with the latest effective date. For example, with one dated
			// earlier and one dated later, the later one wins. Because the test uses not-before,
			// equal dates go to the email met later in the set's iteration order. An email with no
			// type is skipped.
			for (java.util.Iterator it = someProfile.getMember().getEmails().iterator(); it.hasNext();) {
				Email email = (Email) it.next();
				if (email.getEmailType() != null && email.getEmailType().getEmailTypeId() == 1
					&& (primary == null || !email.getEffectiveDate().before(primary.getEffectiveDate()))) {
					primary = email;
				}
			}
			return primary;
		}
		try {
			// For a non-member, the email is looked up by the profile's address, not by owner.
			return new EmailManager().getEmailForAddress(someProfile.getEmailAddress());
		} catch (ProfileManagerException pme) {
			throw new ProfileException("Failed to get email of " + someProfile.getEmailAddress(), pme);
		}
	}

	/**
	 * @return the current address of the given type of a member profile, or null
	 */
	public Address getAddress(Profile someProfile, int addressTypeId) throws ProfileException {
		// Non-member profiles have no addresses here, so null comes back without a query.
		if (!someProfile.isMemberProfile()) {
			return null;
		}
		try {
			return new AddressManager().getCurrentAddressByType(someProfile.getMember(), addressTypeId);
		} catch (ProfileManagerException pme) {
			throw new ProfileException("Failed to get address", pme);
		}
	}

	/**
	 * @return the latest phone number of a member profile, or null
	 */
	public PhoneNumber getPhoneNumber(Profile someProfile) throws ProfileException {
		if (someProfile == null || !someProfile.isMemberProfile()) {
			return null;
		}
		try {
			// Ordering by id descending makes the first row the phone number with the highest id,
			// taken here as the latest one.
			List numbers = HibernateUtil.getSession().find(
				"from PhoneNumber p where p.memberProfileId = ? order by p.phoneNumberId desc",
				new Integer(someProfile.getMember().getMemberId()), Hibernate.INTEGER);
			// No rows gives null.
			return numbers.isEmpty() ? null : (PhoneNumber) numbers.get(0);
		} catch (HibernateException he) {
			throw new ProfileException("Failed to get phone number", he);
		}
	}

	/**
	 * Static, so it needs no manager instance; Hibernate's Session.get returns null when no
	 * language has this id.
	 */
	public static Language getLanguage(int languageId) throws ProfileException {
		try {
			return (Language) HibernateUtil.getSession().get(Language.class, new Integer(languageId));
		} catch (HibernateException he) {
			throw new ProfileException("Failed to get language " + languageId, he);
		}
	}
}
