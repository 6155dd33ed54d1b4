package com.zalvedex.nwpc.bean;

/**
 * Street address lines, city, state code and postal code, with an int id. Parent, Student and
 * School each hold one of these by reference. SchoolContactForm carries the same fields as
 * Strings, the id included.
 */
public class PostalAddress {

    /**
     * 0 until set, and an address built in memory has no other value to tell it from a stored one.
     */
    private int postalAddressId;
    private String address1;
    /**
     * Second address line, which may be left null.
     */
    private String address2;
    private String city;
    /**
     * A String code, not checked against any list in this class.
     */
    private String stateCode;
    /**
     * A String, so leading zeros and extended forms survive as given.
     */
    private String postalCode;

    public int getPostalAddressId() {
        return postalAddressId;
    }

    public void setPostalAddressId(int postalAddressId) {
        this.postalAddressId = postalAddressId;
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

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
