/*
 * Validates a gift-plus-own sweeps order submitted through the createOrder image button; other
 * requests return null, which Struts treats as passing. When getDoNotOrder() is false, the first
 * recipient's name, address and postal code are required and the postal code format is checked.
 * When it is true, those recipient checks are skipped. Billing name, address and postal code are
 * always required, and there are no email or payment checks. If nothing failed, an exact match
 * between recipient and billing address is rejected with a general error.
 */
package com.zalvedex.offer.form;

import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.util.validator.ZipCodeFormatValidator;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class GiftPlusOwnSweepsOrderOfferForm extends BaseOfferForm {

	@Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        
        ActionErrors errors = null;
        ResourceBundle bundle = null;
        
        // createOrder.x is sent by an image submit named createOrder; without it errors stays
        // null.
        if (request.getParameter("createOrder.x") != null) {        
        
            errors = new ActionErrors();
            // The locale comes from the Struts session locale attribute; getBundle throws
            // NullPointerException if it is absent.
            bundle = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE"));
            
            // Only getDoNotOrder() controls the recipient block; the billing checks below run
            // either way.
            if(!getDoNotOrder()) {
                // ship first name		    
	            if (this.getShipFirstNameA() == null || this.getShipFirstNameA().trim().length() < 1) {
	                // Whitespace-only values count as missing; each message carries "1" as the
	                // recipient number and the localized field name.
	                errors.add("shipFirstNameA", new ActionError("errors.recipient.required", "1",
	                        bundle.getString("twoForOne.form.recipient.firstName.displayname")));
	            }
	
	            // ship last name
	            if (this.getShipLastNameA() == null || this.getShipLastNameA().trim().length() < 1) {
	                errors.add("shipLastNameA", new ActionError("errors.recipient.required", "1",
	                        bundle.getString("twoForOne.form.recipient.lastName.displayname")));
	            }
	
	            // ship address1
	            if (this.getShipAddress1A() == null || this.getShipAddress1A().trim().length() < 1) {
	                errors.add("shipAddress1A", new ActionError("errors.recipient.required", "1",
	                        bundle.getString("twoForOne.form.recipient.address1.displayname")));
	            }
	
	            // ship city
	            if (this.getShipCityA() == null || this.getShipCityA().trim().length() < 1) {
	                errors.add("shipCityA", new ActionError("errors.recipient.required", "1",
	                        bundle.getString("twoForOne.form.recipient.city.displayname")));
	            }
	
	            // ship state
	            if (this.getShipStateA() == null || this.getShipStateA().trim().length() < 1) {
	                errors.add("shipStateA", new ActionError("errors.recipient.required", "1",
	                        bundle.getString("twoForOne.form.recipient.state.displayname")));
	            }
	
	            // ship postalCode
	            if (this.getShipPostalCodeA() == null || this.getShipPostalCodeA().trim().length() < 1) {
	                errors.add("shipPostalCodeA", new ActionError("errors.recipient.required", "1",
	                        bundle.getString("twoForOne.form.recipient.postalCode.displayname")));
	            } else {
                    // The validator writes into a throwaway ActionErrors, so only its boolean
                    // result adds the "recipient 1" format message below.
                    boolean isValidZip = ZipCodeFormatValidator.validateZipCodeFormat(this, null, this.getField("shipPostalCodeA"), new ActionErrors(), request);
	                if (!isValidZip) {
	                    errors.add("shipPostalCodeA", new ActionError("errors.zipCode.format", "recipient 1", this.getShipPostalCodeA()));
	                } 
	            }
            }
            
	        // bill first name
	        if (this.getBillFirstName() == null || this.getBillFirstName().trim().length() < 1 ) {
	            // Billing fields use errors.billing.required with the localized display name and
	            // are required even when getDoNotOrder() is true.
	            errors.add("billFirstName", new ActionError("errors.billing.required",
	                    bundle.getString("twoForOne.form.bill.firstName.displayname")));
	        }
	
	        // bill last name
	        if (this.getBillLastName() == null || this.getBillLastName().trim().length() < 1) {
	            errors.add("billLastName", new ActionError("errors.billing.required",
	                    bundle.getString("twoForOne.form.bill.lastName.displayname")));
	        }
	
	        // bill address1
	        if (this.getBillAddress1() == null || this.getBillAddress1().trim().length() < 1) {
	            errors.add("billAddress1", new ActionError("errors.billing.required",
	                    bundle.getString("twoForOne.form.bill.address1.displayname")));
	        }
	
	        // bill city
	        if (this.getBillCity() == null|| this.getBillCity().trim().length() < 1) {
	            errors.add("billCity", new ActionError("errors.billing.required",
	                    bundle.getString("twoForOne.form.bill.city.displayname")));
	        }
	
	        // bill state
	        if (this.getBillState() == null|| this.getBillState().trim().length() < 1) {
	            errors.add("billState", new ActionError("errors.billing.required",
	                    bundle.getString("twoForOne.form.bill.state.displayname")));
	        }
	
	        // bill postalCode
	        if (this.getBillPostalCode() == null|| this.getBillPostalCode().trim().length() < 1) {
	            // The billing postal code is only checked for presence here, with no format
	            // validation, unlike the recipient postal code.
	            errors.add("billPostalCode", new ActionError("errors.billing.required",
	                    bundle.getString("twoForOne.form.bill.postalCode.displayname")));
	         }            
            
            // When getDoNotOrder() is true this is reached with the recipient fields unchecked, so
            // the comparison may receive blank recipient values.
            if(errors.isEmpty()) {
                // The base-form method receives the seven recipient-A values and then the seven
                // billing values in matching order.
                if(isExactAddressMatch(
                getShipFirstNameA(), getShipLastNameA(), getShipAddress1A(), getShipAddress2A(),
                getShipCityA(), getShipStateA(), getShipPostalCodeA(), 
                getBillFirstName(), getBillLastName(), getBillAddress1(), getBillAddress2(), 
                getBillCity(), getBillState(), getBillPostalCode())) {
                    // Keyed to generalError rather than to a field property, and added only when
                    // no field error exists.
                    errors.add("generalError", new ActionError("errors.address.ship1MatchBill"));
                }
            }
        }
        
        // Null without createOrder.x; otherwise empty when everything passed.
        return errors;        
    }
}
