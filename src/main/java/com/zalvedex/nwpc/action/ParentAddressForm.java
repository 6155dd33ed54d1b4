/*
 * Holds one postal address for a parent as filled by Struts from request parameters with matching
 * names; the address parts stay as text, while the address id is a number.
 */
package com.zalvedex.nwpc.action;

import org.apache.struts.validator.ValidatorForm;

public class ParentAddressForm extends ValidatorForm {

    private String address1;
    private String address2;
    private String city;
    private String postalCode;
    private String stateCode;
    /**
     * Unlike the other fields this is an int, so the posted text must be converted to a number
     * before the setter runs, and a form that never received it holds 0.
     */
    private int postalAddressId;
    private String parentId;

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

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public int getPostalAddressId() {
        return postalAddressId;
    }

    public void setPostalAddressId(int postalAddressId) {
        this.postalAddressId = postalAddressId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
