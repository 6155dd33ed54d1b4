/*
 * Struts form bean shared by the full submission forms, which add their own fields on top of
 * these. The fields are protected, so subclasses such as GivingBackForm can read them directly as
 * well as through the accessors. It only holds values: the address lines, subdivision and region,
 * and the two phone numbers are independent strings that nothing here combines or checks.
 */
package com.zalvedex.rd.submission.form;

/**
 * Base for the full submission forms: the abridged fields plus the postal address and phone
 * numbers of the person who submits.
 */
public class SubmissionForm extends AbridgedSubmissionForm {
    /**
     * WinIpadForm also extends AbridgedSubmissionForm but declares its own lastName and address
     * fields, so changes to these fields do not reach it.
     */
    protected String prefix;
    protected String lastName;
    protected String address1;
    /**
     * Up to four address lines. Unset lines stay null, so code that joins them must skip nulls.
     */
    protected String address2;
    protected String address3;
    protected String address4;
    protected String city;
    protected String subdivision;
    /**
     * Region is kept beside subdivision, and the form does not say which of the two a given page
     * posts.
     */
    protected String region;
    protected String postalCode;
    protected String country;
    protected String phoneNumber;
    protected String mobilePhone;
    /**
     * Held as a string, so any leading zeros are kept as posted.
     */
    protected String accountNo;
    /** The terms checkbox; cleared on reset so that an unchecked box counts as not agreed. */
    protected boolean agreeTermsAndConditions;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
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

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public boolean isAgreeTermsAndConditions() {
        return agreeTermsAndConditions;
    }

    /**
     * A primitive boolean, so a new form starts at false and reads as agreed only after this
     * setter receives true.
     */
    public void setAgreeTermsAndConditions(boolean agreeTermsAndConditions) {
        this.agreeTermsAndConditions = agreeTermsAndConditions;
    }
}
