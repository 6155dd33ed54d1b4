/*
 * Validates a landing-page offer order only when the request carries createOrder.x, returning null
 * for any other request. On that button it checks the billing name, address, postal code and
 * email, and requires a payment type. For payment type "2" it also checks the card number, the
 * name on card and the expiry against the current time. Each failing field adds one ActionError
 * keyed by the field, with message arguments from the offer resource bundle in the session locale.
 * A non-numeric expiry year or month ends validation at once with a required-date error.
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

public class OwnLandingOfferForm extends BaseOfferForm {

    /**
     * Struts treats a null or empty result as passing, which is what any request without
     * createOrder.x receives.
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

        // Stays null unless the order button was pressed.
        ActionErrors errors = null;
        ResourceBundle resource = null;



        // An image submit button named createOrder sends createOrder.x, so its presence marks a
        // click on that button.
        if (request.getParameter("createOrder.x") != null) {

            errors = new ActionErrors();
            // Requires a Locale in the session under Globals.LOCALE_KEY, because getBundle rejects
            // a null locale.
            resource = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources",
                    (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY));

            // trim makes a value of only spaces count as missing, so "  " fails like null.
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

            // A present code is format-checked and a blank one is reported as required, so the
            // field gets at most one error.
            if (getBillPostalCode() != null && getBillPostalCode().trim().length() >= 1) {
                // validate using ZipCodeFormatValidator
                boolean isValidZip =
                    ZipCodeFormatValidator.validateZipCodeFormat(this, null, getField("billPostalCode"), new ActionErrors(), request);
                // Only the boolean result matters. The ActionErrors passed to the validator is a
                // fresh one that is discarded.
                if (!isValidZip) {
                    errors.add("billPostalCode", new ActionError("errors.zipCode.format", "billing", getBillPostalCode()));
                }

            } else {

                errors.add("billPostalCode", new ActionError("errors.billing.required", resource
                        .getString("twoForOne.form.bill.postalCode.displayname")));
            }

            // Blank gives the required error; otherwise EmailValidator decides.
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


            // A missing payment type gets its own error. Any non-null value other than "2" passes
            // with no card checks.
            if (getPaymentType() == null) {

                errors.add("paymentType", new ActionError("errors.paymentType.required"));
            }

            // This is an exact string match, so " 2" or "02" skip all card checks.
            if (getPaymentType() != null && getPaymentType().equals("2")) {

                if (getCreditCardNumber() != null && getCreditCardNumber().trim().length() >= 1) {

                    // GenericTypeValidator signals an invalid card by returning null. The scratch
                    // ActionErrors passed in is not used afterwards.
                    Long isValidCard =
                        GenericTypeValidator.formatCreditCard(getCreditCardNumber());
                    if (isValidCard == null) {
                        errors.add("creditCardNumber", new ActionError("errors.creditcard", getCreditCardNumber()));
                    }
                } else {
                    // A blank number uses errors.required rather than the billing-specific key.
                    errors.add("creditCardNumber", new ActionError("errors.required", resource
                            .getString("twoForOne.form.payment.creditCardNumber.displayname")));
                }

                // trim makes a name of only spaces count as missing.
                if (getNameOnCard() == null || getNameOnCard().trim().length() < 1) {
                    errors.add("nameOnCard", new ActionError("errors.required", resource
                            .getString("twoForOne.form.payment.nameOnCard.displayname")));
                }

                // parseInt requires both expiry fields to be numeric whenever payment type "2" is
                // chosen, otherwise an expiration date error is reported.
                int expYearInt;
                int expMonthInt;
                try {
                    expYearInt = Integer.parseInt(getExpYear());

                    // Zero-based conversion: "1" gives 0 (January) and "12" gives 11. "0" gives
                    // -1, which the lenient default Calendar treats as December of the year
                    // before.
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
                    // The early return skips only the date comparison. Billing and card errors
                    // already added are still returned.
                    return errors;
                }
                // today is taken before the calendar below, so the current month and year give a
                // calendar instant not earlier than today and pass.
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


        // Null without createOrder.x. Otherwise non-null, and empty when every check passed.
        return errors;
    }


}
