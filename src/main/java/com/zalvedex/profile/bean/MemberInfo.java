package com.zalvedex.profile.bean;

import java.util.Date;

/**
 * The personal details of a member (member_info).
 */
public class MemberInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int memberId;
	private Date dateOfBirth;
	private String gender;
	private Language language;

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public Date getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(Date dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}
}
