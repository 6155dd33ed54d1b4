/*
 * Validates only the billing name, address, postal code and email of the renewal-only page, using
 * the same required, ZIP-format and email checks as the order page but with no recipient or
 * address-comparison step. Validation runs only when the createOrder image button submitted the
 * form and getDoNotOrder() is false. In every other case the method returns null, which Struts
 * treats as no errors.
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

public class RenewalPlusGiftSweepsRenewalOnlyOfferForm extends BaseOfferForm{

	public ActionErrors validate(ActionMapping aActionMapping,
				   HttpServletRequest aRequest) {
		ActionErrors lActionErrors = null;
		ResourceBundle lBundle = null;
		// getDoNotOrder() is evaluated first, so when doNotOrder is set the request parameter is
		// never consulted and nothing is validated, not even billing.
		if (!getDoNotOrder() && aRequest.getParameter("createOrder.x") != null){
			lActionErrors = new ActionErrors();
			// The session must carry a Locale under Globals.LOCALE_KEY, since getBundle does not
			// accept a null locale.
			lBundle = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale)aRequest.getSession().getAttribute(Globals.LOCALE_KEY));
			// Each required field gets at most one message: a null value takes the first branch,
			// and a value that is blank after trim takes the else-if.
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
				
				// A format failure is reported with an empty location label followed by the
				// untrimmed entered code.
				if (!isValidZip) {
					lActionErrors.add(
						"billPostalCode",
						new ActionError(
							"errors.zipCode.format",
							"",
							getBillPostalCode()));
				}
			} else {
				// A null or blank code is reported as required and is never format-checked.
				lActionErrors.add("billPostalCode",
						new ActionError("errors.billing.required", lBundle.getString("twoForOne.form.bill.postalCode.displayname"))
					);
			}
			
			//Check if the emailAddress was specified
			if (getBillEmailAddress() != null && getBillEmailAddress().trim().length() >= 1) {
				
				EmailValidator lValidator = new EmailValidator();
				
				boolean isValid = lValidator.isValid(getBillEmailAddress());
				
				// A non-blank but invalid address is echoed back as the errors.email argument; it
				// is passed to EmailValidator untrimmed.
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
		}
		// Null whenever validation was skipped; otherwise an ActionErrors that is empty only if
		// every billing check passed.
		return lActionErrors;
	}

}
