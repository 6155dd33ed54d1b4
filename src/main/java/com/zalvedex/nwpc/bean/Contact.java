/*
 * One school contact: the school it belongs to, name and email, plus three flags for attendance,
 * survey and email opt-out. Primitive fields start at 0 or false, so a contact built without
 * setters reads as not attending, no survey filled and not opted out. The boolean getters use the
 * get prefix, which JavaBeans introspection also accepts as a read method for a boolean property.
 */
package com.zalvedex.nwpc.bean;

public class Contact {

    /**
     * String id, while schoolId and emailId are ints; SchoolContactForm carries all three as text.
     */
    private String contactId;
    /**
     * Refers to School.schoolId; 0 until set.
     */
    private int schoolId;
    private String firstName;
    private String lastName;
    private String emailAddress;
    /**
     * An int id for the email record, 0 when never set, kept apart from the address text.
     */
    private int emailId;
    private boolean willAttend;
    /**
     * Read through getHasFilledSurvey, so the property name seen by bean tools is hasFilledSurvey.
     */
    private boolean hasFilledSurvey;
    private boolean emailOptOut;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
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

    public boolean getWillAttend() {
        return willAttend;
    }

    public void setWillAttend(boolean willAttend) {
        this.willAttend = willAttend;
    }

    public boolean getHasFilledSurvey() {
        return hasFilledSurvey;
    }

    public void setHasFilledSurvey(boolean hasFilledSurvey) {
        this.hasFilledSurvey = hasFilledSurvey;
    }

    public boolean getEmailOptOut() {
        return emailOptOut;
    }

    public void setEmailOptOut(boolean emailOptOut) {
        this.emailOptOut = emailOptOut;
    }
}
