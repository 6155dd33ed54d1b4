/*
 * Form bean for the postal address page that holds each input as a plain string. Unlike Address,
 * it keeps the country, the subdivision and the subdivision code as text rather than as looked-up
 * objects.
 */
package com.zalvedex.profile.action.form;

/**
 * Form of the postal address page.
 */
public class ProfileAddressForm extends ProfileForm {
	/**
	 * First and last name are entered with the address because Address stores a name per address.
	 */
	private String firstName;
	private String lastName;
	/**
	 * The four address lines match Address's address1 to address4 one to one.
	 */
	private String address1;
	private String address2;
	private String address3;
	private String address4;
	private String city;
	/**
	 * The subdivision and its code are kept as two separate strings, and nothing in this form
	 * keeps them consistent.
	 */
	private String subdivision;
	private String subdivisionCode;
	/**
	 * Country is the text entered on the page, not a Country object.
	 */
	private String country;
	private String postalCode;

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

	public String getSubdivision() {
		return subdivision;
	}

	public void setSubdivision(String subdivision) {
		this.subdivision = subdivision;
	}

	public String getSubdivisionCode() {
		return subdivisionCode;
	}

	public void setSubdivisionCode(String subdivisionCode) {
		this.subdivisionCode = subdivisionCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
}
