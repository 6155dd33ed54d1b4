/*
 * Plain Struts ActionForm holding the traveller's name and postal address as six strings, each
 * filled from the request parameter of the same name. It has no validation or logic, so every
 * field stays null until its setter is called, and any check of the values falls to the code that
 * reads them.
 */
package com.zalvedex.rd.form.familytravel;

import org.apache.struts.action.ActionForm;

/**
 * Family travel: the traveller's name and address asked for on the travel info page.
 */
public class TravelInfoForm extends ActionForm {
    private String name;
    private String address;
    private String city;
    private String country;
    private String state;
    private String zipcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
