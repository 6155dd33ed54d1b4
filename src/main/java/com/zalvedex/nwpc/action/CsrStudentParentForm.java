/*
 * Holds one parent-and-student record edited in a single request: the parent's name, e-mail and
 * phone, the student's name, gender, grade and date of birth, considerations, one set of address
 * lines, a comment and up to four guests. Struts binds each request parameter to the setter of the
 * same name, so renaming a property breaks the page that posts it. Every value is stored as text
 * exactly as sent. Nothing here converts, trims or cross-checks fields, and validation is left to
 * ValidatorForm's rules.
 */
package com.zalvedex.nwpc.action;

import org.apache.struts.validator.ValidatorForm;

public class CsrStudentParentForm extends ValidatorForm {

    /**
     * parentId and studentId are separate strings, so a form may name a parent, a student, both or
     * neither; this class requires neither.
     */
    private String parentId;
    private String studentId;
    private String parentFirstName;
    private String parentLastName;
    /**
     * parentEmail and parentEmailId are independent fields; changing the address text here does
     * not touch the id, and this class does not keep them consistent.
     */
    private String parentEmail;
    private String parentEmailId;
    /**
     * Stored as the posted text rather than a boolean; a missing parameter leaves the earlier
     * value in place because its setter is never called.
     */
    private String emailOptOut;
    /**
     * No format rule is applied here; the number stays as typed, spaces and punctuation included.
     */
    private String parentPhoneNumber;
    private String studentFirstName;
    private String studentLastName;
    private String gender;
    private String grade;
    /**
     * The birth date parts are three separate strings; year "2010", month "2", day "30" are all
     * accepted here, since nothing joins or range-checks them.
     */
    private String yearOfBirth;
    private String monthOfBirth;
    private String dayOfBirth;
    /**
     * This text and the hasConsiderations flag further down are independent; setting one does not
     * change the other, so a text can be present whatever the flag holds.
     */
    private String considerations;
    /**
     * The form carries two address ids, this one and parentPostalAddressId, but only one set of
     * address lines from address1 to postalCode; which record those lines update is not decided
     * here.
     */
    private String studentPostalAddressId;
    private String address1;
    private String address2;
    private String city;
    /**
     * Named state here, where ParentStudentForm calls the same kind of field stateCode; a page
     * must post the name used by the form it targets.
     */
    private String state;
    private String postalCode;
    /**
     * Free text kept as sent, with no length limit in this class.
     */
    private String csrComment;
    /**
     * Guests use four fixed slots, each with first name, id, last name and relationship; a fifth
     * guest has no place, and an unused slot holds null, or blank strings if the page posts empty
     * fields.
     */
    private String guest1FirstName;
    /**
     * The id sits between first and last name only in field order; Struts binds by name, so the
     * order has no effect.
     */
    private String guest1Id;
    private String guest1LastName;
    private String guest1Relationship;
    /**
     * Slots are independent: filling guest2 without guest1 is accepted here, so readers cannot
     * stop at the first empty slot.
     */
    private String guest2FirstName;
    private String guest2Id;
    private String guest2LastName;
    private String guest2Relationship;
    private String guest3FirstName;
    private String guest3Id;
    private String guest3LastName;
    private String guest3Relationship;
    private String guest4FirstName;
    private String guest4Id;
    private String guest4LastName;
    private String guest4Relationship;
    /**
     * Paired with studentPostalAddressId; both are strings, unlike the int id in
     * ParentAddressForm, so a blank value stays blank.
     */
    private String parentPostalAddressId;
    /**
     * Kept as posted text rather than a boolean, so tests against it compare strings.
     */
    private String hasConsiderations;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getParentFirstName() {
        return parentFirstName;
    }

    public void setParentFirstName(String parentFirstName) {
        this.parentFirstName = parentFirstName;
    }

    public String getParentLastName() {
        return parentLastName;
    }

    public void setParentLastName(String parentLastName) {
        this.parentLastName = parentLastName;
    }

    public String getParentEmail() {
        return parentEmail;
    }

    public void setParentEmail(String parentEmail) {
        this.parentEmail = parentEmail;
    }

    public String getParentEmailId() {
        return parentEmailId;
    }

    public void setParentEmailId(String parentEmailId) {
        this.parentEmailId = parentEmailId;
    }

    public String getEmailOptOut() {
        return emailOptOut;
    }

    public void setEmailOptOut(String emailOptOut) {
        this.emailOptOut = emailOptOut;
    }

    public String getParentPhoneNumber() {
        return parentPhoneNumber;
    }

    public void setParentPhoneNumber(String parentPhoneNumber) {
        this.parentPhoneNumber = parentPhoneNumber;
    }

    public String getStudentFirstName() {
        return studentFirstName;
    }

    public void setStudentFirstName(String studentFirstName) {
        this.studentFirstName = studentFirstName;
    }

    public String getStudentLastName() {
        return studentLastName;
    }

    public void setStudentLastName(String studentLastName) {
        this.studentLastName = studentLastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getYearOfBirth() {
        return yearOfBirth;
    }

    public void setYearOfBirth(String yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }

    public String getMonthOfBirth() {
        return monthOfBirth;
    }

    public void setMonthOfBirth(String monthOfBirth) {
        this.monthOfBirth = monthOfBirth;
    }

    public String getDayOfBirth() {
        return dayOfBirth;
    }

    public void setDayOfBirth(String dayOfBirth) {
        this.dayOfBirth = dayOfBirth;
    }

    public String getConsiderations() {
        return considerations;
    }

    public void setConsiderations(String considerations) {
        this.considerations = considerations;
    }

    public String getStudentPostalAddressId() {
        return studentPostalAddressId;
    }

    public void setStudentPostalAddressId(String studentPostalAddressId) {
        this.studentPostalAddressId = studentPostalAddressId;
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

    public String getCsrComment() {
        return csrComment;
    }

    public void setCsrComment(String csrComment) {
        this.csrComment = csrComment;
    }

    public String getGuest1FirstName() {
        return guest1FirstName;
    }

    public void setGuest1FirstName(String guest1FirstName) {
        this.guest1FirstName = guest1FirstName;
    }

    public String getGuest1Id() {
        return guest1Id;
    }

    public void setGuest1Id(String guest1Id) {
        this.guest1Id = guest1Id;
    }

    public String getGuest1LastName() {
        return guest1LastName;
    }

    public void setGuest1LastName(String guest1LastName) {
        this.guest1LastName = guest1LastName;
    }

    public String getGuest1Relationship() {
        return guest1Relationship;
    }

    public void setGuest1Relationship(String guest1Relationship) {
        this.guest1Relationship = guest1Relationship;
    }

    public String getGuest2FirstName() {
        return guest2FirstName;
    }

    public void setGuest2FirstName(String guest2FirstName) {
        this.guest2FirstName = guest2FirstName;
    }

    public String getGuest2Id() {
        return guest2Id;
    }

    public void setGuest2Id(String guest2Id) {
        this.guest2Id = guest2Id;
    }

    public String getGuest2LastName() {
        return guest2LastName;
    }

    public void setGuest2LastName(String guest2LastName) {
        this.guest2LastName = guest2LastName;
    }

    public String getGuest2Relationship() {
        return guest2Relationship;
    }

    public void setGuest2Relationship(String guest2Relationship) {
        this.guest2Relationship = guest2Relationship;
    }

    public String getGuest3FirstName() {
        return guest3FirstName;
    }

    public void setGuest3FirstName(String guest3FirstName) {
        this.guest3FirstName = guest3FirstName;
    }

    public String getGuest3Id() {
        return guest3Id;
    }

    public void setGuest3Id(String guest3Id) {
        this.guest3Id = guest3Id;
    }

    public String getGuest3LastName() {
        return guest3LastName;
    }

    public void setGuest3LastName(String guest3LastName) {
        this.guest3LastName = guest3LastName;
    }

    public String getGuest3Relationship() {
        return guest3Relationship;
    }

    public void setGuest3Relationship(String guest3Relationship) {
        this.guest3Relationship = guest3Relationship;
    }

    public String getGuest4FirstName() {
        return guest4FirstName;
    }

    public void setGuest4FirstName(String guest4FirstName) {
        this.guest4FirstName = guest4FirstName;
    }

    public String getGuest4Id() {
        return guest4Id;
    }

    public void setGuest4Id(String guest4Id) {
        this.guest4Id = guest4Id;
    }

    public String getGuest4LastName() {
        return guest4LastName;
    }

    public void setGuest4LastName(String guest4LastName) {
        this.guest4LastName = guest4LastName;
    }

    public String getGuest4Relationship() {
        return guest4Relationship;
    }

    public void setGuest4Relationship(String guest4Relationship) {
        this.guest4Relationship = guest4Relationship;
    }

    public String getParentPostalAddressId() {
        return parentPostalAddressId;
    }

    public void setParentPostalAddressId(String parentPostalAddressId) {
        this.parentPostalAddressId = parentPostalAddressId;
    }

    public String getHasConsiderations() {
        return hasConsiderations;
    }

    public void setHasConsiderations(String hasConsiderations) {
        this.hasConsiderations = hasConsiderations;
    }
}
