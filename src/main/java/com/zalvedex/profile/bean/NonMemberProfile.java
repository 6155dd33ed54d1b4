/*
 * Serializable bean holding a non-member profile's numeric id and its creation date, with getters
 * and setters only.
 */
package com.zalvedex.profile.bean;

import java.util.Date;

/**
 * The profile of someone known by email address only (non_member_profile).
 */
public class NonMemberProfile implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int nonMemberProfileId;
	/**
	 * The getter and setter pass the same mutable Date instance through, so changing it outside
	 * also changes this profile.
	 */
	private Date createDate;

	public int getNonMemberProfileId() {
		return nonMemberProfileId;
	}

	public void setNonMemberProfileId(int nonMemberProfileId) {
		this.nonMemberProfileId = nonMemberProfileId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
