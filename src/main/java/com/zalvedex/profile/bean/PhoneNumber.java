/*
 * Serializable bean for one phone number, identified by its own numeric id.
 */
package com.zalvedex.profile.bean;

/**
 * A phone number of a member (phone_number).
 */
public class PhoneNumber implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int phoneNumberId;
	/**
	 * A nullable Integer, unlike the int ids, so a number can carry no member profile id. Callers
	 * must check for null before unboxing it.
	 */
	private Integer memberProfileId;
	private String phoneNumber;

	public int getPhoneNumberId() {
		return phoneNumberId;
	}

	public void setPhoneNumberId(int phoneNumberId) {
		this.phoneNumberId = phoneNumberId;
	}

	public Integer getMemberProfileId() {
		return memberProfileId;
	}

	public void setMemberProfileId(Integer memberProfileId) {
		this.memberProfileId = memberProfileId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
