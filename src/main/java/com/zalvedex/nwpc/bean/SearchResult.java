package com.zalvedex.nwpc.bean;

/**
 * One row of a search result, with every field a String: an id named wordPowerID, the parent id,
 * the school name, the student's first and last name and the state. Nothing here links the row to
 * a Parent or Student object; parentId carries the same kind of value as Parent.parentId.
 */
public class SearchResult {

    /**
     * Because the name ends in the capitals "ID", the bean property is wordPowerID, and
     * expressions must use that exact spelling, not wordPowerId.
     */
    private String wordPowerID;
    private String parentId;
    private String schoolName;
    private String studentFirstName;
    private String studentLastName;
    /**
     * Named state here, while PostalAddress uses stateCode.
     */
    private String state;

    public String getWordPowerID() {
        return wordPowerID;
    }

    public void setWordPowerID(String wordPowerID) {
        this.wordPowerID = wordPowerID;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
