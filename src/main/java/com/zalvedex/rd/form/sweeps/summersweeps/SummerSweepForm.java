package com.zalvedex.rd.form.sweeps.summersweeps;

import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;

public class SummerSweepForm extends AbridgedSubmissionForm {

    private String lastName;
    private String address1;
    private String address2;
    private String city;
    private String subdivision;
    private String country;
    private String postalCode;
    private String phoneNumber;
    private String sweepSEPId;
    private String sweepsPrizeId;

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

    public String getSweepSEPId() {
        return sweepSEPId;
    }

    public void setSweepSEPId(String sweepSEPId) {
        this.sweepSEPId = sweepSEPId;
    }

    public String getSweepsPrizeId() {
        return sweepsPrizeId;
    }

    public void setSweepsPrizeId(String sweepsPrizeId) {
        this.sweepsPrizeId = sweepsPrizeId;
    }
}
