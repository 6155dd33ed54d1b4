package com.zalvedex.profile;

import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.NonMemberProfile;

import java.io.Serializable;
import java.util.Set;

/**
 * The profile of a visitor, kept in the session as "sessionProfile": either a registered member
 * or a non-member known by an email address only.
 */
public class Profile implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * isMemberProfile checks only this field, so a profile with both member and nonMemberProfile
	 * set counts as a member.
	 */
	private Member member;
	private NonMemberProfile nonMemberProfile;
	/**
	 * Kept apart from member and nonMemberProfile; getEmailAddress returns only this field, not
	 * their addresses.
	 */
	private String emailAddress;
	private Set attributes;
	/**
	 * Starts as FALSE rather than null. A caller that unboxes it throws if null was set.
	 */
	private Boolean passwordExpired = Boolean.FALSE;

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public NonMemberProfile getNonMemberProfile() {
		return nonMemberProfile;
	}

	public void setNonMemberProfile(NonMemberProfile nonMemberProfile) {
		this.nonMemberProfile = nonMemberProfile;
	}

	/**
	 * @return true if the profile is the one of a registered member
	 */
	public boolean isMemberProfile() {
		return member != null;
	}

	/**
	 * @return the login name of the member, or null for a non-member profile
	 */
	public String getMemberName() {
		// Null for a non-member profile.
		return member == null ? null : member.getMemberName();
	}

	/**
	 * @return the current primary email address of the profile
	 */
	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public Set getAttributes() {
		return attributes;
	}

	public void setAttributes(Set attributes) {
		this.attributes = attributes;
	}

	public Boolean getPasswordExpired() {
		return passwordExpired;
	}

	public void setPasswordExpired(Boolean passwordExpired) {
		this.passwordExpired = passwordExpired;
	}
}
