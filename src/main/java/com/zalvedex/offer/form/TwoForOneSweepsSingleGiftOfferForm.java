package com.zalvedex.offer.form;

import org.apache.struts.Globals;
import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.util.validator.ZipCodeFormatValidator;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for the TWOFORONE sweeps single gift offer.
 * 
 */
public class TwoForOneSweepsSingleGiftOfferForm extends BaseOfferForm {

    /**
     * Constructor
     */
    public TwoForOneSweepsSingleGiftOfferForm() {

    }

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		
		ActionErrors errors = null;
		ResourceBundle resources = null;
		
		//If they clicked do not order just return...no errors
		if (!getDoNotOrder()) {
	        // Nested inside the opt-out test, so an opt-out returns null even when createOrder.x
	        // is present.
	        if (request.getParameter("createOrder.x") != null) {
				errors = new ActionErrors();
				// The session Locale is read only on this path, to fetch display names for the
				// messages.
				resources = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources",(Locale)request.getSession().getAttribute(Globals.LOCALE_KEY));
	
				//Recipient 1 Required field checks
				if ((getShipFirstNameA() == null) || (getShipFirstNameA().trim().length() < 1)) {
					// "   " trims to length 0, so whitespace-only input counts as missing and adds
					// errors.recipient.required with "1" and the display name.
					errors.add("shipFirstNameA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.firstName.displayname")));
				}
		
				if ((getShipLastNameA() == null) || (getShipLastNameA().trim().length() < 1)) {
					errors.add("shipLastNameA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.lastName.displayname")));
				}
		
				if ((getShipAddress1A() == null) || (getShipAddress1A().trim().length() < 1)) {
					errors.add("shipAddress1A", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.address1.displayname")));
				}
				
				if ((getShipCityA() == null) || (getShipCityA().trim().length() < 1)) {
					errors.add("shipCityA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.city.displayname")));
				}
		
				if ((getShipStateA() == null) || (getShipStateA().trim().length() < 1)) {
					errors.add("shipStateA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.state.displayname")));
				}
				//Postal code
				if ((getShipPostalCodeA() != null) && (getShipPostalCodeA().trim().length() >= 1)) {
			        // Zip Code validation results
					boolean isValidZip = ZipCodeFormatValidator.validateZipCodeFormat(this, null, getField("shipPostalCodeA"), new ActionErrors(), request);
					
					// The discarded ActionErrors keeps the validator's own messages out of the
					// result. The form adds its own message, naming recipient 1 and echoing the
					// code.
					if (!isValidZip) {
						errors.add("shipPostalCodeA", new ActionError("errors.zipCode.format", "recipient 1",this.getShipPostalCodeA()));
					}
				} else {
					errors.add("shipPostalCodeA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.postalCode.displayname")));
				}
	
				//Check to make sure Recipient 1 address fields don't exactly match the billing
		        if (errors.isEmpty()) {
		    		if (isExactAddressMatch(getShipFirstNameA(),getShipLastNameA(),getShipAddress1A(),getShipAddress2A(),getShipCityA(),getShipStateA(),getShipPostalCodeA(),
		    				getBillFirstName(),getBillLastName(),getBillAddress1(),getBillAddress2(),getBillCity(),getBillState(),getBillPostalCode())) {
		    			// Keyed generalError because the problem is the whole address, not one
		    			// input.
		    			errors.add("generalError", new ActionError("errors.address.ship1MatchBill"));
		    		}
		        }
				
			}
		}
		
		// Returns null when nothing was validated. Otherwise it returns a non-null list, which is
		// empty if recipient 1 passed.
		return errors;
	}

}
