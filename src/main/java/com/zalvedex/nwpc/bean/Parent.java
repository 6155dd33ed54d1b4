/*
 * One parent of a student: name, email, phone, an email opt-out flag and a postal address.
 * parentId and studentId are Strings, the same type as Student.studentId and
 * SearchResult.parentId, so values can be matched without conversion. emailId is an int that reads
 * 0 until set, and emailOptOut reads false until set.
 */
package com.zalvedex.nwpc.bean;

public class Parent {

    private String parentId;
    /**
     * Links the parent to Student.studentId; this bean holds one student id, not a list.
     */
    private String studentId;
    private String firstName;
    private String lastName;
    private String emailAddress;
    /**
     * An int id for the email record, kept apart from the emailAddress text; 0 when never set.
     */
    private int emailId;
    /**
     * Read through getEmailOptOut, not isEmailOptOut, like Contact.
     */
    private boolean emailOptOut;
    private String phoneNumber;
    /**
     * A shared PostalAddress object, null until set; the setter stores the reference it is given,
     * so the same address object may also be held by a Student or School.
     */
    private PostalAddress postalAddress;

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

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public int getEmailId() {
        return emailId;
    }

    public void setEmailId(int emailId) {
        this.emailId = emailId;
    }

    public boolean getEmailOptOut() {
        return emailOptOut;
    }

    public void setEmailOptOut(boolean emailOptOut) {
        this.emailOptOut = emailOptOut;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public PostalAddress getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(PostalAddress postalAddress) {
        this.postalAddress = postalAddress;
    }
}
