package com.zalvedex.nwpc.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A student with name, birth date, gender, grade, registration step, considerations, an attend
 * flag, a postal address and a list of guests. studentId is a String that Parent.studentId refers
 * to, while schoolId is an int matching School.schoolId. Guests are added one at a time with
 * addGuest, or the whole list is swapped with setAllGuests. Primitive fields read 0 or false until
 * set, so a new student is in grade 0, at step 0 and not attending.
 */
public class Student {

    private String studentId;
    private int schoolId;
    private String firstName;
    private String lastName;
    /**
     * A mutable Date stored and returned as the same object, so changing the returned Date changes
     * this student.
     */
    private Date birthDate;
    private String gender;
    private int grade;
    /**
     * An int step id, 0 until set; nothing in this class moves it forward or checks its range.
     */
    private int registrationStepId;
    private String considerations;
    /**
     * Read through getWillAttend, like Contact.
     */
    private boolean willAttend;
    /**
     * Shared by reference and null until set.
     */
    private PostalAddress postalAddress;
    /**
     * Starts as an empty raw list, so addGuest works on a new Student without any setup.
     */
    private List allGuests = new ArrayList();

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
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

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getRegistrationStepId() {
        return registrationStepId;
    }

    public void setRegistrationStepId(int registrationStepId) {
        this.registrationStepId = registrationStepId;
    }

    public String getConsiderations() {
        return considerations;
    }

    public void setConsiderations(String considerations) {
        this.considerations = considerations;
    }

    public boolean getWillAttend() {
        return willAttend;
    }

    public void setWillAttend(boolean willAttend) {
        this.willAttend = willAttend;
    }

    public PostalAddress getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(PostalAddress postalAddress) {
        this.postalAddress = postalAddress;
    }

    /**
     * Returns the live list, so adding to it changes this student.
     */
    public List getAllGuests() {
        return allGuests;
    }

    /**
     * Replaces the list addGuest appends to; passing null makes a later addGuest throw
     * NullPointerException.
     */
    public void setAllGuests(List allGuests) {
        this.allGuests = allGuests;
    }
    public void addGuest(Guest guest) {
        allGuests.add(guest);
    }
}
