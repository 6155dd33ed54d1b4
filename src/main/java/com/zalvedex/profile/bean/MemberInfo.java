/*
 * Bean for the personal details of a member: date of birth, gender and language.
 */
package com.zalvedex.profile.bean;

import java.util.Date;

/**
 * The personal details of a member (columns of member).
 */
public class MemberInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private Date dateOfBirth;
	private String gender;
	/**
	 * A Language object rather than an id.
	 */
	private Language language;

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
