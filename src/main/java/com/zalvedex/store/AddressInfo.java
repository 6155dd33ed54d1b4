/*
 * Collects a checkout address through setters only; the values leave only through getProfile. Each
 * call to getProfile builds a fresh Profile from the current field values, so later setter calls
 * do not reach a Profile that was already returned.
 */
package com.zalvedex.store;

import com.zalvedex.commerce.order.Profile;

import java.util.Date;

/**
 * Holds the billing or shipping address a customer entered at checkout and converts it to the
 * commerce-layer Profile.
 */
public class AddressInfo {
	private String accountNumber;
	private String title;
	private String firstName;
	private String lastName;
	private String address1;
	private String address2;
	private String address3;
	private String address4;
	private String city;
	private String state;
	/**
	 * state and region are separate fields: state goes to the Profile's state and region to its
	 * province, so both can be filled at once.
	 */
	private String region;
	private String postalCode;
	private String country;
	private String email;
	private String telephone;
	private String mobilePhone;
	private Date birthday;

	/**
	 * Each setter stores its value as given, with no trimming or null checks, so a null passes
	 * straight through into the Profile.
	 */
	public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }
	public void setTitle(String title) { this.title = title; }
	public void setFirstName(String firstName) { this.firstName = firstName; }
	public void setLastName(String lastName) { this.lastName = lastName; }
	public void setAddress1(String address1) { this.address1 = address1; }
	public void setAddress2(String address2) { this.address2 = address2; }
	public void setAddress3(String address3) { this.address3 = address3; }
	public void setAddress4(String address4) { this.address4 = address4; }
	public void setCity(String city) { this.city = city; }
	public void setState(String state) { this.state = state; }
	public void setRegion(String region) { this.region = region; }
	public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
	public void setCountry(String country) { this.country = country; }
	public void setEmail(String email) { this.email = email; }
	public void setTelephone(String telephone) { this.telephone = telephone; }
	public void setMobilePhone(String mobilePhone) { this.mobilePhone = mobilePhone; }
	public void setBirthday(Date birthday) { this.birthday = birthday; }

	/**
	 * A new Profile with the address: the title goes to the prefix, the region to the province and
	 * the telephone to the phone.
	 */
	public Profile getProfile() {
		// A new Profile is built on every call, so two calls give two independent objects holding
		// the same values.
		Profile profile = new Profile();
		profile.setAccountNumber(accountNumber);
		profile.setPrefix(title);
		profile.setFirstName(firstName);
		profile.setLastName(lastName);
		profile.setAddress1(address1);
		profile.setAddress2(address2);
		profile.setAddress3(address3);
		profile.setAddress4(address4);
		profile.setCity(city);
		profile.setState(state);
		profile.setProvince(region);
		profile.setPostalCode(postalCode);
		profile.setCountry(country);
		profile.setEmail(email);
		profile.setPhone(telephone);
		return profile;
	}
}
