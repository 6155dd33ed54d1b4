/*
 * Struts ValidatorForm holding a promotion entry: source id, name, address, subdivision, country,
 * postal code and e-mail. The BackToSchool, SpecialPromotion and WinterBest forms extend it,
 * adding a UPC code, a phone number and nothing respectively. As a ValidatorForm, its validate
 * step applies the Commons Validator rules set up for the form.
 */
package com.zalvedex.specialpromotion.form;

import org.apache.struts.validator.ValidatorForm;

/**
 * The entry form of the Staycation special promotion.
 */
public class StaycationSubmissionForm extends ValidatorForm {
	private static final long serialVersionUID = 1L;
	/**
	 * Declared as an int, so an unset sourceId reads as 0 and never as null.
	 */
	private int sourceId;
	private String firstName;
	private String lastName;
	private String address1;
	private String address2;
	private String city;
	/**
	 * Named subdivision and postalCode here, while SpecialPromotionsEntry uses state and zip (and
	 * email rather than emailAddress). A copy that matches property names therefore does not carry
	 * these values across.
	 */
	private String subdivision;
	private String country;
	private String postalCode;
	private String emailAddress;

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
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

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

}
