/*
 * Holds one person's name, address and contact data for an order as a mutable bean. The same type
 * serves as a billing or a shipping profile, marked by two independent flags. All values are
 * stored as given, with no formatting, validation or cross-field checks.
 */
package com.zalvedex.commerce.order;

import java.util.Date;

/**
 * A name and address of an ePipe order: the billing profile of its payment or the shipping profile of
 * an item group.
 */
public class Profile {
    /**
     * Boxed, so it stays null until set. Unboxing a null into an int throws NullPointerException.
     */
    private Integer profileId;
    private String accountNumber;
    private String prefix;
    private String firstName;
    private String middleName;
    private String lastName;
    /**
     * Four free-form address lines, each stored as given. Unused lines stay null.
     */
    private String address1;
    private String address2;
    private String address3;
    private String address4;
    private String city;
    /**
     * state and province are separate fields. Nothing clears one when the other is set.
     */
    private String state;
    private String province;
    private String postalCode;
    /**
     * The country name and countryId are set separately and are never kept in step by this class.
     */
    private String country;
    private Integer countryId;
    private String phone;
    private String email;
    /**
     * A String, not a boolean, so its values are whatever the caller stores.
     */
    private String emailOptOut;
    /**
     * The Date is stored by reference, so changing it outside also changes this profile.
     */
    private Date createDate;
    /**
     * Primitive flags start false. Both may be true at once, since no setter touches the other
     * flag.
     */
    private boolean isBillProfile;
    private boolean isShipProfile;

    public Integer getProfileId() { return profileId; }
    public void setProfileId(Integer profileId) { this.profileId = profileId; }
    public String getAccountNumber() { return accountNumber; }
    public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }
    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getMiddleName() { return middleName; }
    public void setMiddleName(String middleName) { this.middleName = middleName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getAddress1() { return address1; }
    public void setAddress1(String address1) { this.address1 = address1; }
    public String getAddress2() { return address2; }
    public void setAddress2(String address2) { this.address2 = address2; }
    public String getAddress3() { return address3; }
    public void setAddress3(String address3) { this.address3 = address3; }
    public String getAddress4() { return address4; }
    public void setAddress4(String address4) { this.address4 = address4; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public Integer getCountryId() { return countryId; }
    public void setCountryId(Integer countryId) { this.countryId = countryId; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getEmailOptOut() { return emailOptOut; }
    public void setEmailOptOut(String emailOptOut) { this.emailOptOut = emailOptOut; }
    public Date getCreateDate() { return createDate; }
    public void setCreateDate(Date createDate) { this.createDate = createDate; }
    /**
     * Because the getter is named getIsBillProfile, JavaBeans introspection exposes the property
     * as "isBillProfile", not "billProfile". The same holds for getIsShipProfile.
     */
    public boolean getIsBillProfile() { return isBillProfile; }
    public void setIsBillProfile(boolean isBillProfile) { this.isBillProfile = isBillProfile; }
    public boolean getIsShipProfile() { return isShipProfile; }
    public void setIsShipProfile(boolean isShipProfile) { this.isShipProfile = isShipProfile; }
}
