/*
 * Validates the multi-publication offer form on submit. If the request carries createOrder.x, each
 * required recipient 1 field must be non-blank, the postal code must pass the format validator,
 * and an offer must be chosen. Errors are keyed by field name so the page can show each one beside
 * its input. An empty, non-null ActionErrors means the form passed. The offer id lives in this
 * class and overrides the base form's accessors, so the selection check reads this field.
 */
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

public class TwoForOneMultiPubOfferForm extends BaseOfferForm {


	//Multi pub specific fields
	private int offerId = 0;
	
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		
		ActionErrors errors = null;
		ResourceBundle resources = null;

		errors = new ActionErrors();
		// The bundle is loaded before the submit check, so the session must hold a Locale under
		// Globals.LOCALE_KEY even when no checks run. Display names from this bundle fill the
		// second message argument.
		resources = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources",(Locale)request.getSession().getAttribute(Globals.LOCALE_KEY));

		// Checks run only when the image button named createOrder was clicked, which sends
		// createOrder.x. Any other request gets back an empty list.
		if (request.getParameter("createOrder.x") != null) {
			
			//Recipient 1 Required field checks
			if ((getShipFirstNameA() == null) || (getShipFirstNameA().trim().length() < 1)) {
				// Blank counts as missing: "   " trims to length 0 and adds
				// errors.recipient.required with the arguments "1" and the first-name display
				// name.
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
				
				// The validator writes into a throwaway ActionErrors, so only its boolean is used.
				// The message added here names recipient 1 and echoes the entered value.
				if (!isValidZip) {
					errors.add("shipPostalCodeA", new ActionError("errors.zipCode.format", "recipient 1",this.getShipPostalCodeA()));
				}
			} else {
				errors.add("shipPostalCodeA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.postalCode.displayname")));
			}
			
			// This check is independent of the address checks, so a missing offer is reported
			// alongside any address errors.
			if (offerId == 0) {
				errors.add("selectedOffer", new ActionError("errors.selectedOffer.required", null, null));
			}
		}
				
		return errors;
    }

	@Override
	public int getOfferId() {
		return offerId;
	}

	@Override
	public void setOfferId(int offerId) {
		this.offerId = offerId;
	}
}
