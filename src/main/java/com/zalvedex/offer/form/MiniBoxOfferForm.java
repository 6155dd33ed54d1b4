/*
 * Validates an offer form in two stages. The billing name, address, postal code and email are
 * checked on every call, and payment details are checked only when the request carries
 * updateOrder.x. A fresh ActionErrors is always built and returned, so a passing form yields an
 * empty collection rather than null. The payment type must parse as an integer, and the values 2
 * and 9 require a valid card number, a name on card and an expiry that is not in the past. A parse
 * failure of the payment type or expiry adds one error and returns at once, skipping the remaining
 * payment checks.
 */
package com.zalvedex.offer.form;

import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.tools.form.validation.EmailValidator;
import com.zalvedex.util.validator.ZipCodeFormatValidator;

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

public class MiniBoxOfferForm extends BaseOfferForm {

    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

        // Printed to standard output on every call, before any check, including calls that pass.
        System.out.println("MiniBoxOfferForm request.getRequestURL() " + request.getRequestURL());
        ActionErrors errors = null;
        ResourceBundle resource = null;
            // Created unconditionally, so this method never returns null. The billing checks below
            // run on every submission, whichever button was used.
            errors = new ActionErrors();
            // Needs a Locale in the session under Globals.LOCALE_KEY, since getBundle rejects a
            // null locale.
            resource = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources",
                    (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY));

            // trim makes a value of only spaces count as missing.
            if (getBillFirstName() == null || getBillFirstName().trim().length() < 1) {
                errors.add(
                    "billFirstName",
                    new ActionError("errors.billing.required", resource
                            .getString("twoForOne.form.bill.firstName.displayname")));
            }

            if (getBillLastName() == null || getBillLastName().trim().length() < 1) {
                errors.add("billLastName", new ActionError("errors.billing.required", resource
                        .getString("twoForOne.form.bill.lastName.displayname")));
            }

            if (getBillAddress1() == null || getBillAddress1().trim().length() < 1) {
                errors.add("billAddress1", new ActionError("errors.billing.required", resource
                        .getString("twoForOne.form.bill.address1.displayname")));
            }

            if (getBillCity() == null || getBillCity().trim().length() < 1) {
                errors.add("billCity", new ActionError("errors.billing.required", resource
                        .getString("twoForOne.form.bill.city.displayname")));
            }

            if (getBillState() == null || getBillState().trim().length() < 1) {
                errors.add("billState", new ActionError("errors.billing.required", resource
                        .getString("twoForOne.form.bill.state.displayname")));
            }

            // A present code is format-checked and a blank one is reported as required, giving at
            // most one error for the field.
            if (getBillPostalCode() != null && getBillPostalCode().trim().length() >= 1) {
                // validate using ZipCodeFormatValidator
                boolean isValidZip =
                    ZipCodeFormatValidator.validateZipCodeFormat(this, null, getField("billPostalCode"), new ActionErrors(), request);
                // Only the boolean is used. The ActionErrors passed to the validator is fresh and
                // dropped afterwards.
                if (!isValidZip) {
                    errors.add("billPostalCode", new ActionError("errors.zipCode.format", "billing", getBillPostalCode()));
                }

            } else {

                errors.add("billPostalCode", new ActionError("errors.billing.required", resource
                        .getString("twoForOne.form.bill.postalCode.displayname")));
            }

            // Blank gives the required error; otherwise EmailValidator decides whether the address
            // is accepted.
            if (getBillEmailAddress() != null && getBillEmailAddress().trim().length() >= 1) {

                EmailValidator validator = new EmailValidator();
                boolean isValid = validator.isValid(getBillEmailAddress());

                if (!isValid) {
                    errors.add("billEmailAddress", new ActionError("errors.email", getBillEmailAddress()));
                }

            } else {
                errors.add("billEmailAddress", new ActionError("errors.billing.required", resource
                        .getString("twoForOne.form.bill.email.displayname")));
            }

        // Only requests carrying updateOrder.x, as an image submit button named updateOrder sends,
        // reach the payment checks. Other submissions are judged on billing alone.
        if (request.getParameter("updateOrder.x") != null) {

            // The payment type must be numeric here. A null or non-numeric value is reported as
            // a missing payment type.
            int paymentTypeInt;
            try {
                paymentTypeInt = Integer.parseInt(getPaymentType());
            } catch (NumberFormatException e) {
                errors.add("paymentType", new ActionError("errors.paymentType.required"));
                // Returning here skips every card check. Billing errors already collected stay in
                // the returned collection.
                return errors;
            }

            // Types 2 and 9 need card details. Any other integer, for example 1, passes with no
            // further payment checks.
            if (paymentTypeInt == 2 || paymentTypeInt == 9) {

                // A blank number is reported as required. Otherwise formatCreditCard returning
                // null marks the number as invalid.
                if (getCreditCardNumber() != null && getCreditCardNumber().trim().length() >= 1) {

                    Long isValidCard =
                        GenericTypeValidator.formatCreditCard(getCreditCardNumber());
                    if (isValidCard == null) {
                        // The message carries the number exactly as entered.
                        errors.add("creditCardNumber", new ActionError("errors.creditcard", getCreditCardNumber()));
                    }
                } else {
                    errors.add("creditCardNumber", new ActionError("errors.required", resource
                            .getString("twoForOne.form.payment.creditCardNumber.displayname")));
                }

                // trim makes a name on card of only spaces count as missing.
                if (getNameOnCard() == null || getNameOnCard().trim().length() < 1) {
                    errors.add("nameOnCard", new ActionError("errors.required", resource
                            .getString("twoForOne.form.payment.nameOnCard.displayname")));
                }

                // The expiry year and month must parse as integers whenever a card type is
                // selected. A blank or non-numeric value is reported as a missing expiry date.
                int expYearInt;
                int expMonthInt;
                try {
                    expYearInt = Integer.parseInt(getExpYear());

                    // Zero-based conversion: "1" gives 0 (January) and "12" gives 11. An
                    // out-of-range "13" gives 12, which the lenient default Calendar rolls into
                    // January of the following year.
                    expMonthInt = Integer.parseInt(getExpMonth()) - 1; // set it
                                                                        // zero
                                                                        // based
                                                                        // for
                                                                        // later
                                                                        // Calendar
                                                                        // comparisons
                } catch (NumberFormatException e) {
                    errors.add("expirationDate", new ActionError("errors.required", resource
                            .getString("twoForOne.form.payment.expirationDate.displayname")));
                    // Nothing follows the date comparison in the method, so this return only skips
                    // that comparison.
                    return errors;
                }
                // today is taken before the calendar below, so an expiry in the current month and
                // year produces a calendar instant not earlier than today and passes.
                Date today = new Date(); // the current date is the "now" value
                                            // to check against
                java.util.Calendar expirationDate = java.util.Calendar.getInstance();

                // Only year and month are replaced, so the day of month and time of day stay those
                // of the current instant.
                expirationDate.set(java.util.Calendar.YEAR, expYearInt); // set
                                                                            // the
                                                                            // expiration
                                                                            // year
                expirationDate.set(java.util.Calendar.MONTH, expMonthInt); // set
                                                                            // the
                                                                            // expiration
                                                                            // month,
                                                                            // make
                                                                            // it
                                                                            // zero-based

                if (today.after(expirationDate.getTime())) { // compare with
                                                                // "now" date
                    errors.add("expirationDate", new ActionError("errors.expirationDate", resource
                            .getString("twoForOne.form.payment.expirationDate.displayname")));
                }

            }

        }

        // Never null here. It is empty when billing and any payment checks all passed.
        return errors;
    }

}
