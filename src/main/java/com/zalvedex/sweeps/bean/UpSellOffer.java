package com.zalvedex.sweeps.bean;

/**
 * Plain holder for a person's name, postal address and contact details; every String starts as
 * null and countryId as 0 until set. Not Serializable, unlike the other beans here.
 */
public class UpSellOffer 
{
	private String prefix = null;
	private String firstName = null;
	private String middleName = null;
	private String lastName = null;
	private String suffix = null;
	/**
	 * Up to four address lines; unused lines stay null.
	 */
	private String address1 = null;
	private String address2 = null;
	private String address3 = null;
	private String address4 = null;
	private String city = null;
	/**
	 * state and province are separate fields; nothing here keeps only one of them filled.
	 */
	private String state = null;
	private String postalCode = null;
	private String phone = null;
	private String province = null;
	private String email = null;
	/**
	 * Held as text, not a boolean, so whatever value the caller supplies is kept unchanged.
	 */
	private String emailOptIn = null;
	/**
	 * country and countryId are set independently, so nothing keeps them consistent with each
	 * other.
	 */
	private String country = null;
	private int countryId = 0;
	
	/**
	 * @return the prefix
	 */
	public String getPrefix() {
		return prefix;
	}
	/**
	 * @param inPrefix the prefix to set
	 */
	public void setPrefix(String inPrefix) {
		this.prefix = inPrefix;
	}
	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}
	/**
	 * @param inFirstName the firstName to set
	 */
	public void setFirstName(String inFirstName) {
		this.firstName = inFirstName;
	}
	/**
	 * @return the middleName
	 */
	public String getMiddleName() {
		return middleName;
	}
	/**
	 * @param inMiddleName the middleName to set
	 */
	public void setMiddleName(String inMiddleName) {
		this.middleName = inMiddleName;
	}
	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}
	/**
	 * @param inLastName the lastName to set
	 */
	public void setLastName(String inLastName) {
		this.lastName = inLastName;
	}
	/**
	 * @return the suffix
	 */
	public String getSuffix() {
		return suffix;
	}
	/**
	 * @param inSuffix the suffix to set
	 */
	public void setSuffix(String inSuffix) {
		this.suffix = inSuffix;
	}
	/**
	 * @return the address1
	 */
	public String getAddress1() {
		return address1;
	}
	/**
	 * @param inAddress1 the address1 to set
	 */
	public void setAddress1(String inAddress1) {
		this.address1 = inAddress1;
	}
	/**
	 * @return the address2
	 */
	public String getAddress2() {
		return address2;
	}
	/**
	 * @param inAddress2 the address2 to set
	 */
	public void setAddress2(String inAddress2) {
		this.address2 = inAddress2;
	}
	/**
	 * @return the address3
	 */
	public String getAddress3() {
		return address3;
	}
	/**
	 * @param inAddress3 the address3 to set
	 */
	public void setAddress3(String inAddress3) {
		this.address3 = inAddress3;
	}
	/**
	 * @return the address4
	 */
	public String getAddress4() {
		return address4;
	}
	/**
	 * @param inAddress4 the address4 to set
	 */
	public void setAddress4(String inAddress4) {
		this.address4 = inAddress4;
	}
	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}
	/**
	 * @param inCity the city to set
	 */
	public void setCity(String inCity) {
		this.city = inCity;
	}
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}
	/**
	 * @param inState the state to set
	 */
	public void setState(String inState) {
		this.state = inState;
	}
	/**
	 * @return the postalCode
	 */
	public String getPostalCode() {
		return postalCode;
	}
	/**
	 * @param inPostalCode the postalCode to set
	 */
	public void setPostalCode(String inPostalCode) {
		this.postalCode = inPostalCode;
	}
	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}
	/**
	 * @param inPhone the phone to set
	 */
	public void setPhone(String inPhone) {
		this.phone = inPhone;
	}
	/**
	 * @return the province
	 */
	public String getProvince() {
		return province;
	}
	/**
	 * @param inProvince the province to set
	 */
	public void setProvince(String inProvince) {
		this.province = inProvince;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param inEmail the email to set
	 */
	public void setEmail(String inEmail) {
		this.email = inEmail;
	}
	/**
	 * @return the emailOptIn
	 */
	public String getEmailOptIn() {
		return emailOptIn;
	}
	/**
	 * @param inEmailOptIn the emailOptIn to set
	 */
	public void setEmailOptIn(String inEmailOptIn) {
		this.emailOptIn = inEmailOptIn;
	}
	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}
	/**
	 * @param inCountry the country to set
	 */
	public void setCountry(String inCountry) {
		this.country = inCountry;
	}
	/**
	 * @return the countryId
	 */
	public int getCountryId() {
		return countryId;
	}
	/**
	 * @param inCountryId the countryId to set
	 */
	public void setCountryId(int inCountryId) {
		// 0 is also the default, so a value of 0 cannot be told apart from never having been set.
		this.countryId =  inCountryId;
	}

}
