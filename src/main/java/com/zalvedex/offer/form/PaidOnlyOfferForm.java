/*
 * Validates a submitted paid offer form under Struts. Each call builds a fresh ActionErrors and
 * resolves field labels from the offer resource bundle in the session's locale. It checks billing
 * name, address, postal code and email, and then the payment details. A missing value adds a
 * required error keyed by the form property. A present postal code or email is also checked by
 * ZipCodeFormatValidator or EmailValidator. A payment type is required, and types 2 and 9 also
 * require a card number, a name on card and an unexpired expiry month. The result is never null,
 * so an empty collection means the form passed.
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
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.commons.validator.GenericTypeValidator;

/**
 * Two for One campaign offer form
 */
public class PaidOnlyOfferForm extends BaseOfferForm {

    /**
     * Validates billing and payment values
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

        ActionErrors errors = null;
        ResourceBundle bundle = null;

        errors = new ActionErrors();
        // The session must hold a Locale under the Struts locale key, because getBundle rejects a
        // null locale. Every display-name key looked up below must exist in the bundle, or
        // getString throws MissingResourceException.
        bundle = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources",
                (Locale) request.getSession().getAttribute(org.apache.struts.Globals.LOCALE_KEY));

        // A value made only of whitespace counts as missing, because it is trimmed before the
        // length check. The display name fills the message's placeholder.
        if (getBillFirstName() == null || getBillFirstName().trim().length() < 1) {
            errors.add("billFirstName", new ActionError("errors.billing.required", bundle.getString("twoForOne.form.bill.firstName.displayname")));
        }

        if (getBillLastName() == null || getBillLastName().trim().length() < 1) {
            errors.add("billLastName", new ActionError("errors.billing.required", bundle.getString("twoForOne.form.bill.lastName.displayname")));
        }

        if (getBillAddress1() == null || getBillAddress1().trim().length() < 1) {
            errors.add("billAddress1", new ActionError("errors.billing.required", bundle.getString("twoForOne.form.bill.address1.displayname")));
        }

        if (getBillCity() == null || getBillCity().trim().length() < 1) {
            errors.add("billCity", new ActionError("errors.billing.required", bundle.getString("twoForOne.form.bill.city.displayname")));
        }

        if (getBillState() == null || getBillState().trim().length() < 1) {
            errors.add("billState", new ActionError("errors.billing.required", bundle.getString("twoForOne.form.bill.state.displayname")));
        }

        if (getBillPostalCode() == null || getBillPostalCode().trim().length() < 1) {
            errors.add("billPostalCode", new ActionError("errors.billing.required", bundle.getString("twoForOne.form.bill.postalCode.displayname")));

        } else {
            // The validator writes its own messages into a new ActionErrors that is not kept, and
            // it gets no ValidatorAction. Only its boolean result is used. The error added below,
            // with the billing label and the entered code, is the only postal-code format error
            // that goes into errors.
            boolean isValidZip = ZipCodeFormatValidator.validateZipCodeFormat(this, null, getField("billPostalCode"), new ActionErrors(), request);
            if (!isValidZip) {
                errors.add("billPostalCode", new ActionError("errors.zipCode.format", "billing", getBillPostalCode()));

            }
        }

        if (getBillEmailAddress() == null || getBillEmailAddress().trim().length() < 1) {
            errors.add("billEmailAddress", new ActionError("errors.billing.required", bundle.getString("twoForOne.form.bill.email.displayname")));

        } else {
            // Format is checked only for a non-blank address, so an empty field reports the
            // required error alone and never both.
            EmailValidator validator = new EmailValidator();
            boolean isValid = validator.isValid(getBillEmailAddress());

            if (!isValid) {
                errors.add("billEmailAddress", new ActionError("errors.email", getBillEmailAddress()));
            }
        }

        // When the payment type is missing, only this error is added; the block below is skipped,
        // so no card field is checked.
        if (getPaymentType() == null ) {
                errors.add("paymentType",
                        new ActionError("errors.paymentType.required")
                );
        }
        
        if (getPaymentType() != null) {
        	// The payment type must be numeric. A non-numeric value throws NumberFormatException
        	// out of validate instead of becoming a form error. Types other than 2 and 9 skip card
        	// validation entirely.
        	int paymentTypeInt = Integer.parseInt(getPaymentType());
            // If payment is credit card, check these fields.
            if (paymentTypeInt == 2 || paymentTypeInt == 9) {
                if (getCreditCardNumber() == null || getCreditCardNumber().trim().length() < 1) {
                    errors.add("creditCardNumber", new ActionError("errors.required", bundle.getString("twoForOne.form.payment.creditCardNumber.displayname")));
                } else {
                    // formatCreditCard returns null when the number fails Commons Validator's
                    // card-number check. Only the null test matters here; the returned Long is not
                    // kept.
                    Long isValidCard = GenericTypeValidator.formatCreditCard(getCreditCardNumber());
                    if (isValidCard == null) {
                        errors.add("creditCardNumber", new ActionError("errors.creditcard", getCreditCardNumber()));
                    }
                }

                if (getNameOnCard() == null || getNameOnCard().trim().length() < 1) {
                    errors.add("nameOnCard", new ActionError("errors.required", bundle.getString("twoForOne.form.payment.nameOnCard.displayname")));
                }

                // If either the year or the month is blank, one expirationDate required error is
                // reported.
                if (getExpYear() == null || getExpYear().trim().length() < 1
                        || getExpMonth() == null || getExpMonth().trim().length() < 1) {
                    errors.add("expirationDate", new ActionError("errors.required", bundle.getString("twoForOne.form.payment.expirationDate.displayname")));
                } else {
                    // Expiry month and year are parsed only when present, so non-numeric
                    // values still throw instead of becoming form errors.
                    int expYearInt = Integer.parseInt(getExpYear());
                    // The month is entered as 1 to 12, but Calendar months start at 0, so an
                    // entered 3 becomes 2.
                    int expMonthInt = Integer.parseInt(getExpMonth()) - 1;

                    Date today = new Date();
                    // The calendar starts at the current moment, and only the year and month are
                    // replaced, so the day of month and time of day stay as now. It is created
                    // after today, so an expiry in the current month gives a time at or after
                    // today and is not flagged; any earlier month is flagged.
                    Calendar expirationDate = Calendar.getInstance();
                    expirationDate.set(Calendar.YEAR, expYearInt);
                    expirationDate.set(Calendar.MONTH, expMonthInt);

                    if (today.after(expirationDate.getTime())) {
                        errors.add("expirationDate", new ActionError("errors.expirationDate", bundle.getString("twoForOne.form.payment.expirationDate.displayname")));
                    }
                }
            }
        }
        
        return errors;
    }
}
