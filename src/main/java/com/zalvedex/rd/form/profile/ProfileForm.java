/*
 * Struts form bean for the profile page. As a ValidatorForm it is validated by the rules kept
 * under its form name, and each property is filled from the request parameter of the same name. It
 * holds state only and keeps no two fields in step. A class with the same simple name in
 * com.zalvedex.profile.action.form, not this one, is the base of RegisterInfoForm, so changes here
 * do not reach that form.
 */
package com.zalvedex.rd.form.profile;

import org.apache.struts.validator.ValidatorForm;

/**
 * Form of the rd profile page: login hint, email, name, postal address, birth date and marketing details.
 */
public class ProfileForm extends ValidatorForm {
	private String username;
	private String hintQuestion;
	private String hintAnswer;
	private String emailAddress;
	private String firstName;
	private String lastName;
	private String address1;
	private String address2;
	private String address3;
	private String address4;
	private String city;
	private String subdivision;
	/**
	 * Kept beside subdivision and set independently, so a code and a name can disagree unless the
	 * caller sets both.
	 */
	private String subdivisionCode;
	private String country;
	private String postalCode;
	/**
	 * The birth date is held twice: as this string and as the three Integer parts below. Neither
	 * setter updates the other, so code must read the one that the page actually posts.
	 */
	private String dateOfBirth;
	/**
	 * Integer rather than int, so a part that was not given stays null instead of looking like a
	 * real value of 0.
	 */
	private Integer birthDay;
	private Integer birthMonth;
	private Integer birthYear;
	private String gender;
	private String occupation;
	/**
	 * Income, like gender and occupation, is a free string; the form does not restrict it to a set
	 * of values.
	 */
	private String annualIncome;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHintQuestion() {
		return hintQuestion;
	}

	public void setHintQuestion(String hintQuestion) {
		this.hintQuestion = hintQuestion;
	}

	public String getHintAnswer() {
		return hintAnswer;
	}

	public void setHintAnswer(String hintAnswer) {
		this.hintAnswer = hintAnswer;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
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

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public Integer getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(Integer birthDay) {
		this.birthDay = birthDay;
	}

	public Integer getBirthMonth() {
		return birthMonth;
	}

	public void setBirthMonth(Integer birthMonth) {
		this.birthMonth = birthMonth;
	}

	public Integer getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(Integer birthYear) {
		this.birthYear = birthYear;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getAnnualIncome() {
		return annualIncome;
	}

	public void setAnnualIncome(String annualIncome) {
		this.annualIncome = annualIncome;
	}
}
