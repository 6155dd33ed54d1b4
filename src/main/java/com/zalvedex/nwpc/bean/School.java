package com.zalvedex.nwpc.bean;

/**
 * A school with its int id, its name and a PostalAddress held by reference; Contact and Student
 * point to a school through an int schoolId matching this id.
 */
public class School {

    private int schoolId;
    private String name;
    private PostalAddress postalAddress;

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PostalAddress getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(PostalAddress postalAddress) {
        this.postalAddress = postalAddress;
    }
}
