/*
 * Validates the landing page's full order when the createOrder image button submits it. The checks
 * cover billing contact and email, payment type, card details when payment type "2" is chosen, and
 * two recipient addresses, A and B. Errors accumulate in one ActionErrors keyed by form property,
 * with each required field reported at most once. Only when all of those checks pass are addresses
 * compared, and a recipient matching billing, or the two recipients matching each other, is
 * reported under the shared generalError key. Without the button parameter the method returns
 * null, which Struts treats as no errors.
 */
package com.zalvedex.offer.form;

import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.tools.form.validation.EmailValidator;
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

/**
 * Field getters, getField and isExactAddressMatch come from BaseOfferForm; this class adds only
 * the landing-page validation rules.
 */
public class TwoForOneLandingOfferForm extends BaseOfferForm{

	/**
	 * The checks run in a fixed sequence, and the address comparisons at the end depend on it,
	 * because they are reached only if every earlier block left lActionErrors empty.
	 */
	public ActionErrors validate(ActionMapping aActionMapping,
							   HttpServletRequest aRequest) {
		ActionErrors lActionErrors = null;
		ResourceBundle lBundle = null;
		// createOrder.x is the x coordinate an image button named createOrder sends, so validation
		// happens only for that button's submits.
		if (aRequest.getParameter("createOrder.x") != null){
			lActionErrors = new ActionErrors();
			// Requires a Locale in the session under Globals.LOCALE_KEY; getBundle throws
			// NullPointerException for a null locale.
			lBundle = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale)aRequest.getSession().getAttribute(Globals.LOCALE_KEY));
			// Null and whitespace-only values get the same message, and the else-if keeps it to
			// one message per field; for example " " trims to length 0.
			if(getBillFirstName() == null) {
				lActionErrors.add("billFirstName", new ActionError("errors.billing.required", lBundle.getString("twoForOne.form.bill.firstName.displayname")));
			} else if(getBillFirstName().trim().length() < 1) {
				lActionErrors.add("billFirstName", new ActionError("errors.billing.required", lBundle.getString("twoForOne.form.bill.firstName.displayname")));
			} 
			if(getBillLastName() == null) {
				lActionErrors.add("billLastName", new ActionError("errors.billing.required", lBundle.getString("twoForOne.form.bill.lastName.displayname")));
			} else if(getBillLastName().trim().length() < 1) {
				lActionErrors.add("billLastName", new ActionError("errors.billing.required", lBundle.getString("twoForOne.form.bill.lastName.displayname")));
			} 
			if(getBillAddress1() == null) {
				lActionErrors.add("billAddress1", new ActionError("errors.billing.required", lBundle.getString("twoForOne.form.bill.address1.displayname")));
			} else if(getBillAddress1().trim().length() < 1) {
				lActionErrors.add("billAddress1", new ActionError("errors.billing.required", lBundle.getString("twoForOne.form.bill.address1.displayname")));
			} 
			if(getBillCity() == null) {
				lActionErrors.add("billCity", new ActionError("errors.billing.required", lBundle.getString("twoForOne.form.bill.city.displayname")));
			} else if(getBillCity().trim().length() < 1) {
				lActionErrors.add("billCity", new ActionError("errors.billing.required", lBundle.getString("twoForOne.form.bill.city.displayname")));
			} 
			if(getBillState() == null) {
				lActionErrors.add("billState", new ActionError("errors.billing.required", lBundle.getString("twoForOne.form.bill.state.displayname")));
			} else if(getBillState().trim().length() < 1) {
				lActionErrors.add("billState", new ActionError("errors.billing.required", lBundle.getString("twoForOne.form.bill.state.displayname")));
			}
			
			//Check if the billingPostalCode was specified
			if (getBillPostalCode() != null && getBillPostalCode().trim().length() >= 1) {
				//Validate the ZIP / Postal code, pass an empty ActionErrors object to prevent
				//our custom zip code format validator from adding a format error
				boolean isValidZip =
					ZipCodeFormatValidator.validateZipCodeFormat(
						this,
						null,
						getField("billPostalCode"),
						new ActionErrors(),
						aRequest);
				
				// The format message names the location "billing" as its first argument, followed
				// by the untrimmed entered code.
				if (!isValidZip) {
					lActionErrors.add(
						"billPostalCode",
						new ActionError(
							"errors.zipCode.format",
							"billing",
							getBillPostalCode()));
				}
			} else {
				// A null or blank code is reported as required and skips the format validator.
				lActionErrors.add("billPostalCode",
						new ActionError("errors.billing.required", lBundle.getString("twoForOne.form.bill.postalCode.displayname"))
					);
			}
			
			//Check if the emailAddress was specified
			if (getBillEmailAddress() != null && getBillEmailAddress().trim().length() >= 1) {
				
				EmailValidator lValidator = new EmailValidator();
				
				// The untrimmed address is validated and, on failure, echoed as the errors.email
				// argument.
				boolean isValid = lValidator.isValid(getBillEmailAddress());
				
				if (!isValid) {
					lActionErrors.add(
						"billEmailAddress",
						new ActionError(
							"errors.email",
							getBillEmailAddress()));
				}
			} else {
				lActionErrors.add("billEmailAddress",
						new ActionError("errors.billing.required", lBundle.getString("twoForOne.form.bill.email.displayname"))
					);
			}
			//paymenttype required
			if (getPaymentType() == null) {
				// Only null counts as missing. An empty string passes this check and also skips
				// the card block below, since it does not equal "2".
				lActionErrors.add(
					"paymentType",
					new ActionError(
						"errors.paymentType.required"));
			}
			// Card details are required only for payment type "2"; any other non-null value skips
			// the number, name and expiry checks. The null test must stay first because equals is
			// called on the value itself.
			if (getPaymentType() != null && getPaymentType().equals("2")){
				if (getCreditCardNumber() != null
						&& getCreditCardNumber().trim().length() >= 1) {
					// formatCreditCard returns null for a number Commons Validator rejects. Only
					// that null test matters here, and the parsed Long is discarded.
					Long isValidCard =
						GenericTypeValidator.formatCreditCard(getCreditCardNumber());
					if (isValidCard
						== null) {
							lActionErrors.add(
								"creditCardNumber",
								new ActionError(
									"errors.creditcard",
									getCreditCardNumber()));
					}
				} else {
					// A missing or blank number is reported as required instead of being passed to
					// the formatter.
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
				int expYearInt = Integer.parseInt(getExpYear());
				// Calendar months are zero-based, so "01" becomes 0. Expiry values that are not
				// numeric are reported as an invalid expiration date.
				int expMonthInt = Integer.parseInt(getExpMonth()) - 1;

				Date today = new Date();
				// The calendar starts at the current instant, and only the year and month are
				// replaced, keeping today's day and time. With month "13" the index is 12, which
				// the lenient default calendar rolls into January of the next year. With "00" the
				// index is -1, which becomes December of the previous year.
				Calendar expirationDate = Calendar.getInstance();
				expirationDate.set(Calendar.YEAR, expYearInt);
				expirationDate.set(Calendar.MONTH, expMonthInt);

				// after is strict, and the calendar was created after today, so expiry in the
				// current month and year is not after today and passes. For example, with expMonth
				// "01" and a later current month in the same year, the expiry is earlier than
				// today and is flagged.
				if (today.after(expirationDate.getTime()))
				{
					lActionErrors.add("expirationDate",
						new ActionError(
							"errors.expirationDate",
							lBundle.getString("twoForOne.form.payment.expirationDate.displayname")));
				}
				} catch (NumberFormatException e) {
					// Parse failures, including a null month or year, are reported with
					// errors.required and the expiration date's display name.
					lActionErrors.add("expirationDate",
						new ActionError(
							"errors.required",
							lBundle.getString("twoForOne.form.payment.expirationDate.displayname")));
				}
			}
			//ShipA
			if(getShipFirstNameA() == null) {
				// Recipient A messages pass "1" as the recipient number, with the field's display
				// name as the second argument.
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

				// Format failures carry the label "recipient 1" and the entered code.
				if (!isValidZip) {
					lActionErrors.add(
							"shipPostalCodeA",
						new ActionError(
								"errors.zipCode.format",
								"recipient 1",
								getShipPostalCodeA()));
				}
			} else {
				lActionErrors.add("shipPostalCodeA",
						new ActionError("errors.recipient.required", "1", lBundle.getString("twoForOne.form.recipient.postalCode.displayname"))
					);
			}
			//ShipB
			if(getShipFirstNameB() == null) {
				// Recipient B repeats recipient A's checks, with "2" as the recipient number in
				// every message.
				lActionErrors.add("shipFirstNameB", new ActionError("errors.recipient.required", "2", lBundle.getString("twoForOne.form.recipient.firstName.displayname")));
			} else if(getShipFirstNameB().trim().length() < 1) {
				lActionErrors.add("shipFirstNameB", new ActionError("errors.recipient.required", "2", lBundle.getString("twoForOne.form.recipient.firstName.displayname")));
			} 
			if(getShipLastNameB() == null) {
				lActionErrors.add("shipLastNameB", new ActionError("errors.recipient.required", "2", lBundle.getString("twoForOne.form.recipient.lastName.displayname")));
			} else if(getShipLastNameB().trim().length() < 1) {
				lActionErrors.add("shipLastNameB", new ActionError("errors.recipient.required", "2", lBundle.getString("twoForOne.form.recipient.lastName.displayname")));
			} 
			if(getShipAddress1B() == null) {
				lActionErrors.add("shipAddress1B", new ActionError("errors.recipient.required", "2", lBundle.getString("twoForOne.form.recipient.address1.displayname")));
			} else if(getShipAddress1B().trim().length() < 1) {
				lActionErrors.add("shipAddress1B", new ActionError("errors.recipient.required", "2", lBundle.getString("twoForOne.form.recipient.address1.displayname")));
			} 
			if(getShipCityB() == null) {
				lActionErrors.add("shipCityB", new ActionError("errors.recipient.required", "2", lBundle.getString("twoForOne.form.recipient.city.displayname")));
			} else if(getShipCityB().trim().length() < 1) {
				lActionErrors.add("shipCityB", new ActionError("errors.recipient.required", "2", lBundle.getString("twoForOne.form.recipient.city.displayname")));
			} 
			if(getShipStateB() == null) {
				lActionErrors.add("shipStateB", new ActionError("errors.recipient.required", "2", lBundle.getString("twoForOne.form.recipient.state.displayname")));
			} else if(getShipStateB().trim().length() < 1) {
				lActionErrors.add("shipStateB", new ActionError("errors.recipient.required", "2", lBundle.getString("twoForOne.form.recipient.state.displayname")));
			}

			//Check if the second recipient's postal code was specified
			if (getShipPostalCodeB() != null && getShipPostalCodeB().trim().length() >= 1) {
				//Validate the ZIP / Postal code, pass an empty ActionErrors object to prevent
				//our custom zip code format validator from adding a format error
				boolean isValidZip =
					ZipCodeFormatValidator.validateZipCodeFormat(
							this,
							null,
							getField("shipPostalCodeB"),
							new ActionErrors(),
							aRequest);

				if (!isValidZip) {
					// Format failures for B carry the label "recipient 2".
					lActionErrors.add(
							"shipPostalCodeB",
						new ActionError(
								"errors.zipCode.format",
								"recipient 2",
								getShipPostalCodeB()));
				}
			} else {
				lActionErrors.add("shipPostalCodeB",
						new ActionError("errors.recipient.required", "2", lBundle.getString("twoForOne.form.recipient.postalCode.displayname"))
					);
			}

			if (lActionErrors.isEmpty()){
				if (isExactAddressMatch(
							getShipFirstNameA(),
							getShipLastNameA(),
							getShipAddress1A(),
							getShipAddress2A(),
							getShipCityA(),
							getShipStateA(),
							getShipPostalCodeA(),

							getBillFirstName(),
							getBillLastName(),
							getBillAddress1(),
							getBillAddress2(),
							getBillCity(),
							getBillState(),
							getBillPostalCode())) {
					
					lActionErrors.add("generalError", new ActionError("errors.address.ship1MatchBill"));
				} else if (isExactAddressMatch(
							getShipFirstNameB(),
							getShipLastNameB(),
							getShipAddress1B(),
							getShipAddress2B(),
							getShipCityB(),
							getShipStateB(),
							getShipPostalCodeB(),

							getBillFirstName(),
							getBillLastName(),
							getBillAddress1(),
							getBillAddress2(),
							getBillCity(),
							getBillState(),
							getBillPostalCode())) {
					
					lActionErrors.add("generalError", new ActionError("errors.address.ship2MatchBill"));
				}				
				// The recipient-to-recipient test is independent of the billing tests. For
				// example, when A matches billing and B matches A, both ship1MatchBill and
				// ship1MatchShip2 are added under generalError.
				if (isExactAddressMatch(
							getShipFirstNameB(),
							getShipLastNameB(),
							getShipAddress1B(),
							getShipAddress2B(),
							getShipCityB(),
							getShipStateB(),
							getShipPostalCodeB(),

							getShipFirstNameA(),
							getShipLastNameA(),
							getShipAddress1A(),
							getShipAddress2A(),
							getShipCityA(),
							getShipStateA(),
							getShipPostalCodeA())) {

					lActionErrors.add("generalError", new ActionError("errors.address.ship1MatchShip2"));
				}
			}
		}
		// Null when createOrder.x was absent; otherwise an ActionErrors that is empty only when
		// every check, comparisons included, passed.
		return lActionErrors;
	}

}
