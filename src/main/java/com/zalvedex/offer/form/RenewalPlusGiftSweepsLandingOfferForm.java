/*
 * Validates the billing details of the sweepstakes landing form on every request, with no
 * submit-button check, so the returned ActionErrors is never null. It requires billing first and
 * last name, address, city, state, postal code and email, and checks the postal code and email
 * formats. It does no payment or recipient validation. Labels come from the twoForOne keys of the
 * offer resource bundle, and missing values use the generic errors.required message rather than
 * the billing-specific one.
 */
package com.zalvedex.offer.form;

import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.tools.form.validation.EmailValidator;
import com.zalvedex.util.validator.ZipCodeFormatValidator;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Renewal plus gift sweepstakes landing offer form
 */
public class RenewalPlusGiftSweepsLandingOfferForm extends BaseOfferForm {

    /**
     * Validates billing values
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

        ActionErrors errors = null;
        ResourceBundle bundle = null;

        errors = new ActionErrors();
        // The session must hold a Locale under the Struts locale key, because getBundle rejects a
        // null locale, and every twoForOne label key used below must exist.
        bundle = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources",
                (Locale) request.getSession().getAttribute(org.apache.struts.Globals.LOCALE_KEY));

        // The value is trimmed first, so whitespace alone counts as missing.
        if (getBillFirstName() == null || getBillFirstName().trim().length() < 1) {
            errors.add("billFirstName", new ActionError("errors.required", bundle.getString("twoForOne.form.bill.firstName.displayname")));
        }

        if (getBillLastName() == null || getBillLastName().trim().length() < 1) {
            errors.add("billLastName", new ActionError("errors.required", bundle.getString("twoForOne.form.bill.lastName.displayname")));
        }

        if (getBillAddress1() == null || getBillAddress1().trim().length() < 1) {
            errors.add("billAddress1", new ActionError("errors.required", bundle.getString("twoForOne.form.bill.address1.displayname")));
        }

        if (getBillCity() == null || getBillCity().trim().length() < 1) {
            errors.add("billCity", new ActionError("errors.required", bundle.getString("twoForOne.form.bill.city.displayname")));
        }

        if (getBillState() == null || getBillState().trim().length() < 1) {
            errors.add("billState", new ActionError("errors.required", bundle.getString("twoForOne.form.bill.state.displayname")));
        }

        if (getBillPostalCode() == null || getBillPostalCode().trim().length() < 1) {
            errors.add("billPostalCode", new ActionError("errors.required", bundle.getString("twoForOne.form.bill.postalCode.displayname")));

        } else {
            // The validator's own messages go into a discarded ActionErrors; only its boolean
            // result decides whether the format error below is added with the entered code.
            boolean isValidZip = ZipCodeFormatValidator.validateZipCodeFormat(this, null, getField("billPostalCode"), new ActionErrors(), request);
            if (!isValidZip) {
                errors.add("billPostalCode", new ActionError("errors.zipCode.format", "", getBillPostalCode()));

            }
        }

        if (getBillEmailAddress() == null || getBillEmailAddress().trim().length() < 1) {
            errors.add("billEmailAddress", new ActionError("errors.required", bundle.getString("twoForOne.form.bill.email.displayname")));

        } else {
            // Format is checked only for a non-blank address, so the required and format errors
            // never both appear for one field.
            EmailValidator validator = new EmailValidator();
            boolean isValid = validator.isValid(getBillEmailAddress());

            if (!isValid) {
                errors.add("billEmailAddress", new ActionError("errors.email", getBillEmailAddress()));
            }
        }

        
        // An empty collection means every billing check passed.
        return errors;
    }
}
