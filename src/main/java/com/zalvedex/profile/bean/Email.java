/*
 * Hibernate-mapped bean for one email address row. A member or a non-member profile owns it, and
 * it carries a type and an effective date that ProfileManager uses to choose the primary address.
 */
package com.zalvedex.profile.bean;

import java.util.Date;

/**
 * An email address of a member or of a non-member profile (email).
 */
public class Email implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 0 means not yet saved; ProfileManager.createProfile creates the row when it sees 0 and
	 * updates it otherwise.
	 */
	private int emailId;
	private String emailAddress;
	/**
	 * ProfileManager treats type id 1 as the primary email and skips emails with a null type.
	 */
	private EmailType emailType;
	/**
	 * Among primary emails, the one with the latest effective date is taken as current.
	 */
	private Date effectiveDate;
	/**
	 * Set by Member.addEmail for member emails; createProfile sets nonMemberProfileId instead for
	 * non-members.
	 */
	private Integer memberProfileId;
	private Integer nonMemberProfileId;
	private String epid;

	public int getEmailId() {
		return emailId;
	}

	public void setEmailId(int emailId) {
		this.emailId = emailId;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public EmailType getEmailType() {
		return emailType;
	}

	public void setEmailType(EmailType emailType) {
		this.emailType = emailType;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public Integer getMemberProfileId() {
		return memberProfileId;
	}

	public void setMemberProfileId(Integer memberProfileId) {
		this.memberProfileId = memberProfileId;
	}

	public Integer getNonMemberProfileId() {
		return nonMemberProfileId;
	}

	public void setNonMemberProfileId(Integer nonMemberProfileId) {
		this.nonMemberProfileId = nonMemberProfileId;
	}

	public String getEpid() {
		return epid;
	}

	public void setEpid(String epid) {
		this.epid = epid;
	}
}
