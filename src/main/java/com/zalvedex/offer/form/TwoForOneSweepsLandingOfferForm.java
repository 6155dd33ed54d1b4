package com.zalvedex.offer.form;

import org.apache.struts.Globals;
import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.tools.form.validation.EmailValidator;
import com.zalvedex.util.validator.ZipCodeFormatValidator;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for TWOFORONE sweeps landing page.
 * 
 */
public class TwoForOneSweepsLandingOfferForm extends BaseOfferForm {

    /**
     * Constructor
     */
    public TwoForOneSweepsLandingOfferForm() {
    }

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		
		ActionErrors errors = null;
		ResourceBundle resources = null;

		errors = new ActionErrors();
		// Loaded unconditionally, so the session must hold a Locale under Globals.LOCALE_KEY for
		// every request that reaches this form.
		resources = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources",(Locale)request.getSession().getAttribute(Globals.LOCALE_KEY));

		//Billing required fields
		if ((getBillFirstName() == null) || (getBillFirstName().trim().length() < 1)) {
			// Uses the one-argument errors.required, so these messages carry only the display
			// name, unlike errors.billing.required in the single-gift form.
			errors.add("billFirstName", new ActionError("errors.required", resources.getString("twoForOne.form.bill.firstName.displayname")));
		}
		if ((getBillLastName() == null) || (getBillLastName().trim().length() < 1)) {
			errors.add("billLastName", new ActionError("errors.required", resources.getString("twoForOne.form.bill.lastName.displayname")));
		}
		if ((getBillAddress1() == null) || (getBillAddress1().trim().length() < 1)) {
			errors.add("billAddress1", new ActionError("errors.required", resources.getString("twoForOne.form.bill.address1.displayname")));
		}
		if ((getBillCity() == null) || (getBillCity().trim().length() < 1)) {
			errors.add("billCity", new ActionError("errors.required", resources.getString("twoForOne.form.bill.city.displayname")));
		}
		if ((getBillState() == null) || (getBillState().trim().length() < 1)) {
			errors.add("billState", new ActionError("errors.required", resources.getString("twoForOne.form.bill.state.displayname")));
		}
		//Postal code
		if ((getBillPostalCode() != null) && (getBillPostalCode().trim().length() >= 1)) {
	        // Zip Code validation results
			boolean isValidZip = ZipCodeFormatValidator.validateZipCodeFormat(this, null, getField("billPostalCode"), new ActionErrors(), request);
			
			// The first message argument is an empty string where other forms name the address,
			// and the second echoes the entered code. The validator's own messages go to a
			// throwaway ActionErrors.
			if (!isValidZip) {
				errors.add("billPostalCode", new ActionError("errors.zipCode.format","", this.getBillPostalCode()));
			}
		} else {
			errors.add("billPostalCode", new ActionError("errors.required", resources.getString("twoForOne.form.bill.postalCode.displayname")));
		}
		//Email
		if ((getBillEmailAddress() != null) && (getBillEmailAddress().trim().length() >= 1)) {
			// Blank and badly formed addresses get different messages. A blank one is reported as
			// required, and a non-blank one that the validator rejects gets errors.email with the
			// entered value.
			EmailValidator emailValidator = new EmailValidator();
			boolean isValid = emailValidator.isValid(getBillEmailAddress());
			if (!isValid) {
				errors.add("billEmailAddress", new ActionError("errors.email",this.getBillEmailAddress()));
			}
		} else {
			errors.add("billEmailAddress", new ActionError("errors.required", resources.getString("twoForOne.form.bill.email.displayname")));
		}
		
		return errors;
	}

}
