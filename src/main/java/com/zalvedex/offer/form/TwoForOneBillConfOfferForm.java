/*
 * Validates the confirmation page's payment details and the first recipient's shipping address
 * when the form is submitted by the updateOrder image button. The card number must be present and
 * accepted by Commons Validator's credit-card formatter, and the name on card must be non-blank.
 * The expiry month and year must parse and must not fall in a month before the current one. Each
 * recipient A field, including the ZIP format, must be filled in. No billing-address fields are
 * checked and no address comparison is made. Without the button parameter the method returns null.
 */
package com.zalvedex.offer.form;

import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.util.validator.ZipCodeFormatValidator;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.commons.validator.GenericTypeValidator;

public class TwoForOneBillConfOfferForm extends BaseOfferForm{

	public ActionErrors validate(ActionMapping aActionMapping,
							   HttpServletRequest aRequest) {
		ActionErrors lActionErrors = null;
		ResourceBundle lBundle = null;
		// Only updateOrder.x, the coordinate sent by an image button named updateOrder, triggers
		// validation; other submits return null.
		if (aRequest.getParameter("updateOrder.x") != null){
			lActionErrors = new ActionErrors();
			lBundle = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale)aRequest.getSession().getAttribute(Globals.LOCALE_KEY));
			
			if (getCreditCardNumber() != null
					&& getCreditCardNumber().trim().length() >= 1) {
				// GenericTypeValidator.formatCreditCard returns null on failure; its own errors go to a
				// throwaway ActionErrors so only this message is shown.
				Long isValidCard =
					GenericTypeValidator.formatCreditCard(getCreditCardNumber());
				// Any non-null Long counts as a valid card, and the parsed number itself is
				// discarded.
				if (isValidCard
					== null) {
						lActionErrors.add(
							"creditCardNumber",
							new ActionError(
								"errors.creditcard",
								getCreditCardNumber()));
				}
			} else {
				// A null or blank number is reported with the general errors.required key rather
				// than the billing one.
				lActionErrors.add("creditCardNumber",
						new ActionError("errors.required", lBundle.getString("twoForOne.form.payment.creditCardNumber.displayname"))
					);
			}
			if(getNameOnCard() == null) {
				lActionErrors.add("nameOnCard", new ActionError("errors.required", lBundle.getString("twoForOne.form.payment.nameOnCard.displayname")));
			} else if(getNameOnCard().trim().length() < 1) {
				lActionErrors.add("nameOnCard", new ActionError("errors.required", lBundle.getString("twoForOne.form.payment.nameOnCard.displayname")));
			}


			//Checking expiration date to see if it's valid
			try {
			// Both values are parsed untrimmed, so " 12" also throws NumberFormatException and
			// lands in the catch branch.
			int expYearInt = Integer.parseInt(getExpYear());
			// Calendar months are zero-based, so a submitted month of "12" becomes 11. A blank or
			// non-numeric year or month produces the expirationDate error.
			int expMonthInt = Integer.parseInt(getExpMonth()) - 1;

			Date today = new Date();
			// The calendar starts at the current instant, and only the year and month are
			// overwritten, keeping today's day and time of day. Because it is created after today,
			// a card expiring in the current month and year is not after today and passes, while
			// the previous month fails. The default calendar is lenient, so a month index of 12
			// (input "13") rolls over to January of the following year.
			Calendar expirationDate = Calendar.getInstance();
			expirationDate.set(Calendar.YEAR, expYearInt);
			expirationDate.set(Calendar.MONTH, expMonthInt);

			if (today.after(expirationDate.getTime()))
			{
				lActionErrors.add("expirationDate",
					new ActionError(
						"errors.expirationDate",
						lBundle.getString("twoForOne.form.payment.expirationDate.displayname")));
			}
			} catch (NumberFormatException e) {
				// Only parse failures reach this branch; they are reported with errors.required
				// rather than errors.expirationDate.
				lActionErrors.add("expirationDate",
					new ActionError(
						"errors.required",
						lBundle.getString("twoForOne.form.payment.expirationDate.displayname")));
			}

			// The recipient A checks run whether or not payment errors were found; each field
			// yields at most one errors.recipient.required message, with "1" as the recipient
			// number.
			if(getShipFirstNameA() == null) {
				lActionErrors.add("shipFirstNameA", new ActionError("errors.recipient.required", "1", lBundle.getString("twoForOne.form.recipient.firstName.displayname")));
			} else if(getShipFirstNameA().trim().length() < 1) {
				lActionErrors.add("shipFirstNameA", new ActionError("errors.recipient.required", "1", lBundle.getString("twoForOne.form.recipient.firstName.displayname")));
			} 
			if(getShipLastNameA() == null) {
				lActionErrors.add("shipLastNameA", new ActionError("errors.recipient.required", "1", lBundle.getString("twoForOne.form.recipient.lastName.displayname")));
			} else if(getShipLastNameA().trim().length() < 1) {
				lActionErrors.add("shipLastNameA", new ActionError("errors.recipient.required", "1", lBundle.getString("twoForOne.form.recipient.lastName.displayname")));
			} 
			if(getShipAddress1A() == null) {
				lActionErrors.add("shipAddress1A", new ActionError("errors.recipient.required", "1", lBundle.getString("twoForOne.form.recipient.address1.displayname")));
			} else if(getShipAddress1A().trim().length() < 1) {
				lActionErrors.add("shipAddress1A", new ActionError("errors.recipient.required", "1", lBundle.getString("twoForOne.form.recipient.address1.displayname")));
			} 
			if(getShipCityA() == null) {
				lActionErrors.add("shipCityA", new ActionError("errors.recipient.required", "1", lBundle.getString("twoForOne.form.recipient.city.displayname")));
			} else if(getShipCityA().trim().length() < 1) {
				lActionErrors.add("shipCityA", new ActionError("errors.recipient.required", "1", lBundle.getString("twoForOne.form.recipient.city.displayname")));
			} 
			if(getShipStateA() == null) {
				lActionErrors.add("shipStateA", new ActionError("errors.recipient.required", "1", lBundle.getString("twoForOne.form.recipient.state.displayname")));
			} else if(getShipStateA().trim().length() < 1) {
				lActionErrors.add("shipStateA", new ActionError("errors.recipient.required", "1", lBundle.getString("twoForOne.form.recipient.state.displayname")));
			}

			//Check if the shippingPostalCodePrimary was specified
			if (getShipPostalCodeA() != null && getShipPostalCodeA().trim().length() >= 1) {
				//Validate the ZIP / Postal code, pass an empty ActionErrors object to prevent
				//our custom zip code format validator from adding a format error
				boolean isValidZip =
					ZipCodeFormatValidator.validateZipCodeFormat(
							this,
							null,
							getField("shipPostalCodeA"),
							new ActionErrors(),
							aRequest);

				// A format failure passes a fixed label string and the entered code as the message
				// arguments.
				if (!isValidZip) {
					lActionErrors.add(
							"shipPostalCodeA",
						new ActionError(
								"errors.zipCode.format",
								"recipient 3",
								getShipPostalCodeA()));
				}
			} else {
				lActionErrors.add("shipPostalCodeA",
						new ActionError("errors.recipient.required", "1", lBundle.getString("twoForOne.form.recipient.postalCode.displayname"))
					);
			}
		}
		// Null when updateOrder.x was absent; otherwise an ActionErrors that may be empty.
		return lActionErrors;
	}

}
