/*
 * Extends the sweepstakes offer form with a set of shipping name, address and email fields plus
 * two tracking ids, all plain bean properties, and implements UserPreferenceForm. Reset clears the
 * inherited state through the parent before blanking the shipping fields.
 */
package com.zalvedex.profile.action.form;

import com.zalvedex.preferences.business.UserPreferenceForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class ProfileSweepsGiftForm extends ProfileSweepsOfferForm implements UserPreferenceForm {

    /**
     * These shipping fields parallel the inherited firstName, address1 and similar fields, and are
     * kept separately from them.
     */
    private String shipFirstName;
    private String shipLastName;
    private String shipAddress1;
    private String shipAddress2;
    private String shipPostalCode;
    private String shipCity;
    private String shipSubdivision;
    private String shipSubdivisionCode;
    private String shipEmailAddress;
    /**
     * The two tracking ids are not cleared by reset, so a reused form instance keeps whatever
     * values were last set.
     */
    private String ownTrkid;
    private String giftTrkid;

    public String getShipFirstName() {
        return shipFirstName;
    }

    public void setShipFirstName(String shipFirstName) {
        this.shipFirstName = shipFirstName;
    }

    public String getShipLastName() {
        return shipLastName;
    }

    public void setShipLastName(String shipLastName) {
        this.shipLastName = shipLastName;
    }

    public String getShipAddress1() {
        return shipAddress1;
    }

    public void setShipAddress1(String shipAddress1) {
        this.shipAddress1 = shipAddress1;
    }

    public String getShipAddress2() {
        return shipAddress2;
    }

    public void setShipAddress2(String shipAddress2) {
        this.shipAddress2 = shipAddress2;
    }

    public String getShipPostalCode() {
        return shipPostalCode;
    }

    public void setShipPostalCode(String shipPostalCode) {
        this.shipPostalCode = shipPostalCode;
    }

    public String getShipCity() {
        return shipCity;
    }

    public void setShipCity(String shipCity) {
        this.shipCity = shipCity;
    }

    public String getShipSubdivision() {
        return shipSubdivision;
    }

    public void setShipSubdivision(String shipSubdivision) {
        this.shipSubdivision = shipSubdivision;
    }

    public String getShipSubdivisionCode() {
        return shipSubdivisionCode;
    }

    public void setShipSubdivisionCode(String shipSubdivisionCode) {
        this.shipSubdivisionCode = shipSubdivisionCode;
    }

    public String getShipEmailAddress() {
        return shipEmailAddress;
    }

    public void setShipEmailAddress(String shipEmailAddress) {
        this.shipEmailAddress = shipEmailAddress;
    }

    public String getOwnTrkid() {
        return ownTrkid;
    }

    public void setOwnTrkid(String ownTrkid) {
        this.ownTrkid = ownTrkid;
    }

    public String getGiftTrkid() {
        return giftTrkid;
    }

    public void setGiftTrkid(String giftTrkid) {
        this.giftTrkid = giftTrkid;
    }

    /**
     * Runs the parent reset first so the inherited offer, registration and preference fields are
     * cleared. It then sets each shipping field to an empty string rather than null.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        super.reset(mapping, request);

        shipFirstName = "";
        shipLastName = "";
        shipAddress1 = "";
        shipAddress2 = "";
        shipPostalCode = "";
        shipCity = "";
        shipSubdivision = "";
        shipSubdivisionCode = "";
        shipEmailAddress = "";
    }
}
