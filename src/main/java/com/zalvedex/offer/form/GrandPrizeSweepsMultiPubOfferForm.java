/*
 * Validates the multi-publication sweepstakes form. On a createOrder.x submit it checks the first
 * recipient's shipping name, address, city, state and postal code, and it requires an offer to be
 * chosen, which is tracked by the offerId property. It always creates the error list and loads the
 * resource bundle, so it returns an empty ActionErrors rather than null when nothing was
 * submitted.
 */
package com.zalvedex.offer.form;

import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.util.validator.ZipCodeFormatValidator;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class GrandPrizeSweepsMultiPubOfferForm extends BaseOfferForm {

	/**
	 * Zero means no offer is selected; the field starts at zero, and validation reports the offer
	 * as missing until setOfferId stores a non-zero value.
	 */
	private int offerId = 0;
	
	/**
	 * The recipient checks and the offer check run independently, so errors from both can appear
	 * together in the returned list.
	 */
	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
	   ActionErrors errors = null;
	   ResourceBundle resources = null;
    	
		errors = new ActionErrors();
		//pull in application resources for text messages
		resources = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale)request.getSession().getAttribute(Globals.LOCALE_KEY));
			
		//createOrder.x is only passed as a parameter if we actually click our submit button
       	if(request.getParameter("createOrder.x") != null) {
       		//******************************************************
			//
			//      RECIPIENT 1 VALIDATION
			//
			//******************************************************
				     	
		 	if (this.getShipFirstNameA() == null || this.getShipFirstNameA().trim().length() < 1) {
				 	errors.add("shipFirstNameA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.firstName.displayname")));
			}
		 
			if (this.getShipLastNameA() == null || this.getShipLastNameA().trim().length() < 1) {
					errors.add("shipLastNameA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.lastName.displayname")));
			}
	 		
			if (this.getShipAddress1A() == null || this.getShipAddress1A().trim().length() < 1) {
					errors.add("shipAddress1A", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.address1.displayname")));
			}
	 		
			if (this.getShipCityA() == null || this.getShipCityA().trim().length() < 1) {
					errors.add("shipCityA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.city.displayname")));
			}
	 				
			if (this.getShipStateA() == null || this.getShipStateA().trim().length() < 1) {
					errors.add("shipStateA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.state.displayname")));
			}
	 				
			if (this.getShipPostalCodeA() != null && this.getShipPostalCodeA().trim().length() >= 1) {
					// The validator's own ActionErrors is discarded; only its boolean result
					// decides whether the format error, labelled recipient 1, is added.
					boolean zipResult = ZipCodeFormatValidator.validateZipCodeFormat(this, null, this.getField("shipPostalCodeA"), new ActionErrors(), request);
					if (!zipResult) {
						errors.add("shipPostalCodeA", new ActionError("errors.zipCode.format", "recipient 1", this.getShipPostalCodeA()));
					}
			} else {
					errors.add("shipPostalCodeA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.postalCode.displayname")));
			}
			
			//******************************************************
		    //
		    //      OFFER VALIDATION
		    //
		    //******************************************************
			
			if(offerId==0) {
				// Any non-zero id, negative included, satisfies this check; the message key is
				// added with two null arguments under selectedOffer.
				errors.add("selectedOffer", new ActionError("errors.selectedOffer.required", null, null));	
			}
       	}

		return errors;
	}

 
	public int getOfferId() {
		return offerId;
	}

	public void setOfferId(int offerId) {
		this.offerId = offerId;
	}
}
