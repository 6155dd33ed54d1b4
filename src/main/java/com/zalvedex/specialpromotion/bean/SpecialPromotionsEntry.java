/*
 * Serializable bean for one promotion entry: the promotion's source id, the entrant's name,
 * address, e-mail and phone, and a creation date. SpecialPromotionEntryHandler uses sourceId and
 * email for its duplicate check and its count, and copies the other fields into its insert. When
 * createDate is null, the handler stamps the current time instead.
 */
package com.zalvedex.specialpromotion.bean;

import java.util.Date;

/**
 * One entry into a special promotion.
 */
public class SpecialPromotionsEntry implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id stays 0 unless it is set; the handler's insert does not pass it.
	 */
	private int id;
	/**
	 * Selects the promotion: the handler counts entries and looks for duplicates under this value.
	 */
	private int sourceId;
	private String firstName;
	private String lastName;
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String country;
	/**
	 * Together with sourceId, this is what the handler's duplicate check matches on.
	 */
	private String email;
	private String zip;
	private String phone;
	/**
	 * The setter keeps the caller's Date object and the getter returns that same object, so
	 * changing it from outside changes this entry.
	 */
	private Date createDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

}
