/*
 * Validates the single-gift order form on submit, covering billing details, payment and recipient
 * 1. When createOrder.x is absent it returns null, which Struts treats as no errors. Otherwise
 * every check adds to one ActionErrors keyed by field name. Required fields must be non-blank
 * after trimming, postal codes and email go through format validators, and card details are
 * checked only for payment type "2". Only when all of that passes is recipient 1 compared with the
 * billing address, and an exact match is rejected with a general error.
 */
package com.zalvedex.offer.form;

import org.apache.struts.Globals;
import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.tools.form.validation.EmailValidator;
import com.zalvedex.util.validator.ZipCodeFormatValidator;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.commons.validator.GenericTypeValidator;

/**
 * Form bean for the TWOFORONE single gift offer.
 * 
 */
public class TwoForOneSingleGiftOfferForm extends BaseOfferForm {

    /**
     * Constructor
     */
    public TwoForOneSingleGiftOfferForm() {

    }

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		
		ActionErrors errors = null;
		ResourceBundle resources = null;
		
        // errors and resources are created only inside this branch, so a request without
        // createOrder.x skips the session Locale lookup and returns null.
        if (request.getParameter("createOrder.x") != null) {
			errors = new ActionErrors();
			resources = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources",(Locale)request.getSession().getAttribute(Globals.LOCALE_KEY));

			//Billing required fields
			if ((getBillFirstName() == null) || (getBillFirstName().trim().length() < 1)) {
				// errors.billing.required takes a single argument, the display name. The recipient
				// messages below also carry the recipient number.
				errors.add("billFirstName", new ActionError("errors.billing.required", resources.getString("twoForOne.form.bill.firstName.displayname")));
			}
			if ((getBillLastName() == null) || (getBillLastName().trim().length() < 1)) {
				errors.add("billLastName", new ActionError("errors.billing.required", resources.getString("twoForOne.form.bill.lastName.displayname")));
			}
			if ((getBillAddress1() == null) || (getBillAddress1().trim().length() < 1)) {
				errors.add("billAddress1", new ActionError("errors.billing.required", resources.getString("twoForOne.form.bill.address1.displayname")));
			}
			if ((getBillCity() == null) || (getBillCity().trim().length() < 1)) {
				errors.add("billCity", new ActionError("errors.billing.required", resources.getString("twoForOne.form.bill.city.displayname")));
			}
			if ((getBillState() == null) || (getBillState().trim().length() < 1)) {
				errors.add("billState", new ActionError("errors.billing.required", resources.getString("twoForOne.form.bill.state.displayname")));
			}
			//Postal code
			if ((getBillPostalCode() != null) && (getBillPostalCode().trim().length() >= 1)) {
		        // Zip Code validation results
				boolean isValidZip = ZipCodeFormatValidator.validateZipCodeFormat(this, null, getField("billPostalCode"), new ActionErrors(), request);
				
				// Only the boolean from the validator matters, because its messages go to a
				// throwaway ActionErrors. This message labels the field "billing" and echoes the
				// entered value.
				if (!isValidZip) {
					errors.add("billPostalCode", new ActionError("errors.zipCode.format", "billing", this.getBillPostalCode()));
				}
			} else {
				errors.add("billPostalCode", new ActionError("errors.billing.required", resources.getString("twoForOne.form.bill.postalCode.displayname")));
			}
			//Email
			if ((getBillEmailAddress() != null) && (getBillEmailAddress().trim().length() >= 1)) {
				// A non-blank address is format-checked and a blank one is reported as missing, so
				// either case adds at most one billEmailAddress error.
				EmailValidator emailValidator = new EmailValidator();
				boolean isValid = emailValidator.isValid(getBillEmailAddress());
				if (!isValid) {
					errors.add("billEmailAddress", new ActionError("errors.email",this.getBillEmailAddress()));
				}
			} else {
				errors.add("billEmailAddress", new ActionError("errors.billing.required", resources.getString("twoForOne.form.bill.email.displayname")));
			}
			//Credit card information
			if (getPaymentType() == null) {
				// A null type is reported here and also skips the card block below, since that
				// block runs only for the value "2".
				errors.add("paymentType", new ActionError("errors.paymentType.required"));
			}
			
			// Card number, name and expiration are required only for payment type "2". Any other
			// non-null type passes without them.
			if (getPaymentType() != null && getPaymentType().equals("2")) {
				//Credit card number
				if ((getCreditCardNumber() != null) && (getCreditCardNumber().trim().length() >= 1)) {
					ValidatorAction va = new ValidatorAction();
					// formatCreditCard returns null for a number it rejects, so a null Long is the
					// failure signal. The parsed value itself is not kept.
					Long isValidCard = GenericTypeValidator.formatCreditCard(getCreditCardNumber());
					if (isValidCard == null) {
						errors.add("creditCardNumber", new ActionError("errors.creditcard", this.getCreditCardNumber()));
					}
				} else {
					errors.add("creditCardNumber", new ActionError("errors.required", resources.getString("twoForOne.form.payment.creditCardNumber.displayname")));
				}
					
				//Name on credit card
				if ((getNameOnCard() == null) || (getNameOnCard().trim().length() < 1)) {
					errors.add("nameOnCard", new ActionError("errors.required", resources.getString("twoForOne.form.payment.nameOnCard.displayname")));
				}
				
				//Expiration date must be in the future
				try {
				int expYearInt = Integer.parseInt(getExpYear());
				// Calendar months start at 0, so a submitted month of "1" becomes 0 for January.
				int expMonthInt = Integer.parseInt(getExpMonth()) - 1;
				Date today = new Date();
				// The calendar starts at the current moment and only its year and month are
				// replaced, so the day and time stay those of now. A card whose month and year are
				// the current ones is therefore not flagged, since today is not after it. Any
				// earlier month is flagged.
				Calendar expirationDate = Calendar.getInstance();
				expirationDate.set(Calendar.YEAR, expYearInt);
				expirationDate.set(Calendar.MONTH, expMonthInt);
				// A null or non-numeric year or month is reported as a missing expiration date.
				if (today.after(expirationDate.getTime())) {
					errors.add("expirationDate", new ActionError("errors.expirationDate",resources.getString("twoForOne.form.payment.expirationDate.displayname")));
				}
				} catch (NumberFormatException e) {
					// Parse failures use errors.required rather than errors.expirationDate, so the
					// page reports the date as missing instead of past.
					errors.add("expirationDate", new ActionError("errors.required", resources.getString("twoForOne.form.payment.expirationDate.displayname")));
				}
			}
			
			//Recipient 1 Required field checks
			if ((getShipFirstNameA() == null) || (getShipFirstNameA().trim().length() < 1)) {
				// Recipient 1 uses the same blank rule as billing, but with
				// errors.recipient.required, whose first argument "1" names the recipient.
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
	    			// Stored under generalError rather than a field key, because the problem spans
	    			// the whole address.
	    			errors.add("generalError", new ActionError("errors.address.ship1MatchBill"));
	    		}
	        }
			
		}
		// Returns null without createOrder.x. Otherwise it returns a non-null list, which is empty
		// when the form passed.
		return errors;
	}

}
