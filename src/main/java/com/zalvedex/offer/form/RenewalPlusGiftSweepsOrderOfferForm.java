/*
 * Validates the order page's billing and first-recipient fields when the form is submitted by the
 * createOrder image button, collecting at most one localized message per failing field into an
 * ActionErrors keyed by property name. Billing name, address, city, state, postal code and email
 * are checked on every such submit. The recipient A block and the recipient-to-billing comparison
 * run only when getDoNotOrder() is false. A request without the button parameter gets null back,
 * which Struts treats like an empty result, so the action proceeds without validation.
 */
package com.zalvedex.offer.form;

import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.tools.form.validation.EmailValidator;
import com.zalvedex.util.validator.ZipCodeFormatValidator;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Field getters, getField and isExactAddressMatch are inherited from BaseOfferForm; validate is
 * the only member declared here.
 */
public class RenewalPlusGiftSweepsOrderOfferForm extends BaseOfferForm{
	
	/**
	 * Returns null when the createOrder.x parameter is missing; otherwise returns a non-null
	 * ActionErrors that is empty only when every check passed.
	 */
	public ActionErrors validate(ActionMapping aActionMapping,
							   HttpServletRequest aRequest) {
		ActionErrors lActionErrors = null;
		ResourceBundle lBundle = null;
		// An image submit button sends its click coordinates as name.x and name.y, so
		// createOrder.x is present only when that button submitted the form; any other post to
		// this form skips validation.
		if (aRequest.getParameter("createOrder.x") != null){
			lActionErrors = new ActionErrors();
			// The session must hold a Locale under Globals.LOCALE_KEY, because
			// ResourceBundle.getBundle throws NullPointerException for a null locale. The bundle
			// only supplies the display names substituted into the messages.
			lBundle = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale)aRequest.getSession().getAttribute(Globals.LOCALE_KEY));
			// Null and whitespace-only values get the same errors.billing.required message, and
			// the else-if keeps it to one message per field; for example "  " trims to length 0
			// and is reported like a missing value.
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

				// The format message takes an empty location label as its first argument and the
				// untrimmed entered code as its second, whereas the required message takes the
				// field's display name.
				if (!isValidZip) {
					lActionErrors.add(
						"billPostalCode",
						new ActionError(
							"errors.zipCode.format",
							"",
							getBillPostalCode()));
				}
			} else {
				// A null or blank postal code never reaches the format validator and is reported
				// as required instead.
				lActionErrors.add("billPostalCode",
						new ActionError("errors.billing.required", lBundle.getString("twoForOne.form.bill.postalCode.displayname"))
					);
			}

			//Check if the emailAddress was specified
			if (getBillEmailAddress() != null && getBillEmailAddress().trim().length() >= 1) {

				EmailValidator lValidator = new EmailValidator();

				boolean isValid = lValidator.isValid(getBillEmailAddress());

				// Only a non-blank address reaches EmailValidator. The value is passed untrimmed,
				// and on failure the same raw value is echoed as the errors.email argument.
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
			// When doNotOrder is set, the recipient fields and the address comparison are skipped,
			// so only billing errors can be returned.
			if (!getDoNotOrder()){
				//ShipA
				if(getShipFirstNameA() == null) {
					// Recipient messages pass "1" as the recipient number and the field's display
					// name as the second argument of errors.recipient.required.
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

				if (lActionErrors.isEmpty()
						&& isExactAddressMatch(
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
				}
			}
		}
		return lActionErrors;
	}	
}
