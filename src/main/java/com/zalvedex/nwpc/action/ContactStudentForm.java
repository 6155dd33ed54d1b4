/*
 * Struts fills this form from the request by calling the setter whose name matches each parameter,
 * so renaming a property changes the request or page name it binds to. Every value is kept as
 * submitted text and nothing here parses it; checks come from ValidatorForm's rules for the form.
 * A parameter absent from the request leaves its field unchanged, since its setter is not called.
 */
package com.zalvedex.nwpc.action;

import org.apache.struts.validator.ValidatorForm;

public class ContactStudentForm extends ValidatorForm {

    private String studentId;
    private String firstName;
    private String lastName;
    private String gender;
    private String grade;
    private String willAttend;
    /**
     * The date of birth is three separate strings; this class neither joins them nor checks that
     * they form a real date.
     */
    private String dateOfBirthYear;
    private String dateOfBirthMonth;
    private String dateOfBirthDay;
    /**
     * Kept as text like studentId; neither is checked against the other here.
     */
    private String parentId;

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

    public String getWillAttend() {
        return willAttend;
    }

    public void setWillAttend(String willAttend) {
        this.willAttend = willAttend;
    }

    public String getDateOfBirthYear() {
        return dateOfBirthYear;
    }

    public void setDateOfBirthYear(String dateOfBirthYear) {
        this.dateOfBirthYear = dateOfBirthYear;
    }

    public String getDateOfBirthMonth() {
        return dateOfBirthMonth;
    }

    public void setDateOfBirthMonth(String dateOfBirthMonth) {
        this.dateOfBirthMonth = dateOfBirthMonth;
    }

    public String getDateOfBirthDay() {
        return dateOfBirthDay;
    }

    public void setDateOfBirthDay(String dateOfBirthDay) {
        this.dateOfBirthDay = dateOfBirthDay;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
