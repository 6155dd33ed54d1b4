/*
 * Struts form bean that adds preference and sweepstakes entry fields to the questionnaire fields
 * of QuestionnaireForm, and implements UserPreferenceForm. Struts binds each request parameter to
 * the setter whose property name matches, so the page's input names must follow the JavaBeans
 * names derived from the getters. The class holds state only: it neither validates nor links
 * fields. Whether the address is needed when enterSweeps is true is decided by the code that reads
 * the form.
 */
package com.zalvedex.rd.form;

import com.zalvedex.preferences.business.UserPreferenceForm;

/**
 * A questionnaire page that also collects the user's preferences (newsletters, offers) and,
 * when enterSweeps is checked, a sweepstakes entry with the postal address.
 */
public class QuestionnaireAndSweepsForm extends QuestionnaireForm implements UserPreferenceForm {

    private String emailAddress;
    /**
     * Filled from all the values of a multi-valued parameter. The getter hands back this same
     * array, not a copy, so changes made by a caller show here.
     */
    private Integer[] preferences;
    /**
     * Primitive fields such as sourceId and enterSweeps default to 0 and false when their
     * parameter is absent from a new form.
     */
    private int sourceId;
    private boolean enterSweeps;
    /**
     * A boxed Long, so the lack of a transaction id shows as null and can be told apart from id 0.
     */
    private Long optStatusTransactionId;

    /**
     * The property is named firstname in lower case, from getFirstname, unlike lastName, so the
     * matching input must be named firstname exactly.
     */
    private String firstname;
    private String lastName;
    private String address1;
    private String address2;
    private String city;
    private String subdivision;
    private String country;
    private String postalCode;
    private String phoneNumber;

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public Integer[] getPreferences() {
        return preferences;
    }

    public void setPreferences(Integer[] preferences) {
        this.preferences = preferences;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public boolean isEnterSweeps() {
        return enterSweeps;
    }

    public void setEnterSweeps(boolean enterSweeps) {
        this.enterSweeps = enterSweeps;
    }

    public Long getOptStatusTransactionId() {
        return optStatusTransactionId;
    }

    public void setOptStatusTransactionId(Long optStatusTransactionId) {
        this.optStatusTransactionId = optStatusTransactionId;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
