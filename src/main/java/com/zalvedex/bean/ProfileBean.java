/*
 * Holds one person's contact record as plain strings, one per form field, so state, postal code,
 * country and the email opt-in flag get no format or value checks here. It adds nothing to the id,
 * description and creation date inherited from BaseBean.
 */
package com.zalvedex.bean;

/**
 * Name, postal address and contact details of a person (a subscriber, a gift recipient, an entrant).
 */
public class ProfileBean extends BaseBean {

	private String firstName;
	private String lastName;
	private String address1;
	private String address2;
	private String city;
	/**
	 * State and country are free text; nothing in this class ties them to the StateBean or
	 * CountryBean lookup lists.
	 */
	private String state;
	private String postalCode;
	private String country;
	private String phone;
	private String email;
	/**
	 * A string rather than a boolean, so whatever value is set is kept verbatim; readers and
	 * writers must agree on its spelling.
	 */
	private String emailOptIn;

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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmailOptIn() {
		return emailOptIn;
	}

	public void setEmailOptIn(String emailOptIn) {
		this.emailOptIn = emailOptIn;
	}

}
