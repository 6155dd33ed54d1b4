/*
 * Hibernate-mapped bean for one postal address row. Either a member or a non-member profile owns
 * it, and it refers to a type, a subdivision and a country objects. It has an effective date and a
 * pending marker.
 */
package com.zalvedex.profile.bean;

import java.util.Date;

/**
 * A postal address of a member or of a non-member profile (postal_address).
 */
public class Address implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 0 until an id is set.
	 */
	private int addressId;
	/**
	 * Both owner ids are Integer so that either can be null; which one is set tells who owns the
	 * address.
	 */
	private Integer memberProfileId;
	private Integer nonMemberProfileId;
	private AddressType type;
	private String firstName;
	private String lastName;
	private String address1;
	private String address2;
	private String address3;
	private String address4;
	private String city;
	/**
	 * The subdivision is an object; its code is read from it, not stored on the address.
	 */
	private Subdivision subdivision;
	private Country country;
	private String postalCode;
	/**
	 * Stored as a string; this class does not interpret it.
	 */
	private String pending;
	/**
	 * The date the address takes effect, kept for choosing among several addresses of one owner.
	 */
	private Date effectiveDate;

	/**
	 * Derived, with no field of its own: null when there is no subdivision, otherwise the
	 * subdivision's own code.
	 */
	public String getSubdivisionCode() {
		return subdivision == null ? null : subdivision.getSubdivisionCode();
	}

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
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

	public AddressType getType() {
		return type;
	}

	public void setType(AddressType type) {
		this.type = type;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getAddress3() {
		return address3;
	}

	public void setAddress3(String address3) {
		this.address3 = address3;
	}

	public String getAddress4() {
		return address4;
	}

	public void setAddress4(String address4) {
		this.address4 = address4;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Subdivision getSubdivision() {
		return subdivision;
	}

	public void setSubdivision(Subdivision subdivision) {
		this.subdivision = subdivision;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getPending() {
		return pending;
	}

	public void setPending(String pending) {
		this.pending = pending;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
}
