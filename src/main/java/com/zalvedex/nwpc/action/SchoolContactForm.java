/*
 * Struts form bean for one school together with its address and one contact, filled from request
 * parameters through the setters. Every property is a String, so ids, the attend answer and the
 * opt-out answers arrive as the submitted text, not as the int or boolean values that School,
 * PostalAddress and Contact hold. Turning this text into those beans, and any check beyond the
 * configured ValidatorForm rules, happens outside this class.
 */
package com.zalvedex.nwpc.action;

import org.apache.struts.validator.ValidatorForm;

public class SchoolContactForm extends ValidatorForm {

    /**
     * Held as text, unlike School.schoolId, which is an int, so a blank or non-numeric value can
     * sit here without error until something parses it.
     */
    private String schoolId;
    private String schoolName;
    /**
     * Text form of PostalAddress.postalAddressId, which is an int there.
     */
    private String postalAddressId;
    private String address1;
    private String address2;
    private String city;
    /**
     * Named stateCode, as in PostalAddress; Registration uses schoolState and shipState for the
     * same kind of value.
     */
    private String stateCode;
    private String postalCode;
    /**
     * Kept as a String, the same type as Contact.contactId, so it needs no conversion when copied
     * across.
     */
    private String contactId;
    private String contactFirstName;
    private String contactLastName;
    private String contactEmailAddress;
    /**
     * Second entry of the email address; nothing in this class compares it with
     * contactEmailAddress.
     */
    private String contactEmailAddressRetype;
    /**
     * Text of the attend answer; Contact keeps the matching willAttend as a boolean.
     */
    private String contactWillAttend;
    /**
     * Text form of Contact.emailId, which is an int there.
     */
    private String contactEmailId;
    /**
     * Text of an opt-out answer; Registration holds the matching optOutRdOffers as a boolean.
     */
    private String contactOptOutRdOffers;
    /**
     * Text of the second opt-out answer, the counterpart of Registration.optOutPartnerOffers.
     */
    private String contactOptOutPartnerOffers;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getPostalAddressId() {
        return postalAddressId;
    }

    public void setPostalAddressId(String postalAddressId) {
        this.postalAddressId = postalAddressId;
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

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactFirstName() {
        return contactFirstName;
    }

    public void setContactFirstName(String contactFirstName) {
        this.contactFirstName = contactFirstName;
    }

    public String getContactLastName() {
        return contactLastName;
    }

    public void setContactLastName(String contactLastName) {
        this.contactLastName = contactLastName;
    }

    public String getContactEmailAddress() {
        return contactEmailAddress;
    }

    public void setContactEmailAddress(String contactEmailAddress) {
        this.contactEmailAddress = contactEmailAddress;
    }

    public String getContactEmailAddressRetype() {
        return contactEmailAddressRetype;
    }

    public void setContactEmailAddressRetype(String contactEmailAddressRetype) {
        this.contactEmailAddressRetype = contactEmailAddressRetype;
    }

    public String getContactWillAttend() {
        return contactWillAttend;
    }

    public void setContactWillAttend(String contactWillAttend) {
        this.contactWillAttend = contactWillAttend;
    }

    public String getContactEmailId() {
        return contactEmailId;
    }

    public void setContactEmailId(String contactEmailId) {
        this.contactEmailId = contactEmailId;
    }

    public String getContactOptOutRdOffers() {
        return contactOptOutRdOffers;
    }

    public void setContactOptOutRdOffers(String contactOptOutRdOffers) {
        this.contactOptOutRdOffers = contactOptOutRdOffers;
    }

    public String getContactOptOutPartnerOffers() {
        return contactOptOutPartnerOffers;
    }

    public void setContactOptOutPartnerOffers(String contactOptOutPartnerOffers) {
        this.contactOptOutPartnerOffers = contactOptOutPartnerOffers;
    }
}
