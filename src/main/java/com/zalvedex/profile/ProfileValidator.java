package com.zalvedex.profile;

import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.NonMemberManager;
import com.zalvedex.profile.dao.ProfileManagerException;

/**
 * Checks the uniqueness of login names and email addresses.
 */
public class ProfileValidator {

	/**
	 * @return true if a member with this login name exists
	 */
	public boolean validateMember(String memberName) throws ProfileException {
		try {
			// The sense is reversed from the other checks: true means the name is taken.
			return new MemberManager().getMember(memberName) != null;
		} catch (ProfileManagerException pme) {
			throw new ProfileException("Failed to look up member " + memberName, pme);
		}
	}

	/**
	 * @return true if no member owns this email address
	 */
	public boolean validateUniqueMemberEmail(String emailAddress) throws ProfileException {
		try {
			// True means the address is free for a new member.
			return new MemberManager().getMemberFromEmailAddress(emailAddress) == null;
		} catch (ProfileManagerException pme) {
			throw new ProfileException("Failed to look up email " + emailAddress, pme);
		}
	}

	/**
	 * @return true if no non-member profile owns this email address
	 */
	public boolean validateUniqueNonMemberEmail(String emailAddress) throws ProfileException {
		try {
			// Only non-member profiles are checked; an address a member owns still passes.
			return new NonMemberManager().getNonMemberProfileFromEmailAddress(emailAddress) == null;
		} catch (ProfileManagerException pme) {
			throw new ProfileException("Failed to look up email " + emailAddress, pme);
		}
	}

	/**
	 * Checks that the primary email address of a member profile belongs to no other member.
	 *
	 * @throws DuplicateEmailException if another member owns the address
	 */
	public void validateEmailUniquenessForUpdate(Profile profile) throws DuplicateEmailException, ProfileException {
		// Only the primary email (type 1, latest effective date) is checked. Without one there is
		// nothing to compare, so the check passes.
		Email email = new ProfileManager().getEmail(profile);
		if (email == null) {
			return;
		}
		try {
			Member owner = new MemberManager().getMemberFromEmailAddress(email.getEmailAddress());
			// The address owned by this same member is not a duplicate.
			if (owner != null && owner.getMemberId() != profile.getMember().getMemberId()) {
				throw new DuplicateEmailException("Email " + email.getEmailAddress() + " belongs to another member");
			}
		} catch (ProfileManagerException pme) {
			throw new ProfileException("Failed to look up email " + email.getEmailAddress(), pme);
		}
	}
}
