/*
 * Holds one school-contact edit as request text: the school and its postal address, a teacher's
 * name and e-mail, opt-out and attendance answers and a comment. Struts sets each field through
 * the setter whose name matches a request parameter, so property names must stay in step with the
 * page that posts them. Fields the request omits keep their earlier values. Checks come from
 * ValidatorForm, not from code here.
 */
package com.zalvedex.nwpc.action;

import org.apache.struts.validator.ValidatorForm;

public class CsrSchoolContactForm extends ValidatorForm {

    /**
     * Stored as the submitted string, so a blank or non-numeric id is passed on unchanged.
     */
    private String wordPowerId;
    /**
     * Like the other ids this is a string, unlike ParentAddressForm, whose postal address id is an
     * int.
     */
    private String postalAddressId;
    private String schoolId;
    private String schoolName;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String postalCode;
    private String teacherFirstName;
    private String teacherLastName;
    /**
     * Separate from teacherEmail; setting one does not change the other, so code that changes the
     * address text must decide for itself what happens to this id.
     */
    private String teacherEmail;
    private String teacherEmailId;
    /**
     * A string rather than a boolean, so whatever value the page posts is stored verbatim and must
     * be compared as text; when the parameter is absent the field keeps its last value.
     */
    private String emailOptOut;
    private String willAttend;
    /**
     * Free text with no length limit in this class.
     */
    private String csrComment;

    public String getWordPowerId() {
        return wordPowerId;
    }

    public void setWordPowerId(String wordPowerId) {
        this.wordPowerId = wordPowerId;
    }

    public String getPostalAddressId() {
        return postalAddressId;
    }

    public void setPostalAddressId(String postalAddressId) {
        this.postalAddressId = postalAddressId;
    }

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

    public String getTeacherFirstName() {
        return teacherFirstName;
    }

    public void setTeacherFirstName(String teacherFirstName) {
        this.teacherFirstName = teacherFirstName;
    }

    public String getTeacherLastName() {
        return teacherLastName;
    }

    public void setTeacherLastName(String teacherLastName) {
        this.teacherLastName = teacherLastName;
    }

    public String getTeacherEmail() {
        return teacherEmail;
    }

    public void setTeacherEmail(String teacherEmail) {
        this.teacherEmail = teacherEmail;
    }

    public String getTeacherEmailId() {
        return teacherEmailId;
    }

    public void setTeacherEmailId(String teacherEmailId) {
        this.teacherEmailId = teacherEmailId;
    }

    public String getEmailOptOut() {
        return emailOptOut;
    }

    public void setEmailOptOut(String emailOptOut) {
        this.emailOptOut = emailOptOut;
    }

    public String getWillAttend() {
        return willAttend;
    }

    public void setWillAttend(String willAttend) {
        this.willAttend = willAttend;
    }

    public String getCsrComment() {
        return csrComment;
    }

    public void setCsrComment(String csrComment) {
        this.csrComment = csrComment;
    }
}
