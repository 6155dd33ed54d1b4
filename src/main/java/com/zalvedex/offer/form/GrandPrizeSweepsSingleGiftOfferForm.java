/*
 * Validates a single-gift order form and returns Struts ActionErrors keyed by field, with message
 * arguments taken from the offer resource bundle in the session's locale. Nothing is checked, and
 * null is returned, when getDoNotOrder is true or the request lacks createOrder.x. Otherwise it
 * checks the billing name, address, postal code and email. It checks card details only for payment
 * type "2", then the recipient 1 shipping fields, and each failing field adds one error. Only when
 * all of these pass does it call isExactAddressMatch with the recipient and billing fields, adding
 * a general error when it reports a match.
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

/**
 * getDoNotOrder, getField, isExactAddressMatch and every field getter used here are inherited,
 * since none is declared in this class.
 */
public class GrandPrizeSweepsSingleGiftOfferForm extends BaseOfferForm {

    /**
     * Struts treats a null or empty result as passing validation, so returning null on the skipped
     * paths lets the request through unchecked.
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

        // Stays null on both early paths, so Struts receives null rather than an empty collection
        // there.
        ActionErrors errors = null;
        ResourceBundle resource = null;

        // This flag overrides everything, even a press of the order button.
        if(getDoNotOrder()) {
            return errors;
        }

        // first set of validations when user clicks order button
        if (request.getParameter("createOrder.x") != null) {

            // The collection and bundle are only created once the order button is known to be
            // pressed.
            errors = new ActionErrors();
            // The session must already hold a Locale under Globals.LOCALE_KEY, because getBundle
            // rejects a null locale. The bundle supplies the display names placed into the
            // messages.
            resource = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources",
                    (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY));

            // trim makes a value of only spaces count as missing, so "   " fails the same way as
            // null.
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

            // A present postal code is format-checked and a blank one gets the required message
            // instead, so the field gets at most one error.
            if (getBillPostalCode() != null && getBillPostalCode().trim().length() >= 1) {
                // validate using ZipCodeFormatValidator
                boolean isValidZip =
                    ZipCodeFormatValidator.validateZipCodeFormat(this, null, getField("billPostalCode"), new ActionErrors(), request);
                // Only the boolean result is used. The ActionErrors handed to the validator is a
                // fresh one that is dropped, so its contents never reach the user.
                if (!isValidZip) {
                    // The arguments are the label "billing" and the code as entered, untrimmed.
                    errors.add("billPostalCode", new ActionError("errors.zipCode.format", "billing", getBillPostalCode()));
                }

            } else {

                errors.add("billPostalCode", new ActionError("errors.billing.required", resource
                        .getString("twoForOne.form.bill.postalCode.displayname")));
            }

            // Follows the postal-code pattern: blank gives the required error, otherwise
            // EmailValidator decides.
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
            // with no card checks at all.
            if (getPaymentType() == null) {

                errors.add("paymentType", new ActionError("errors.paymentType.required"));
            }

            // This is an exact string comparison, so values such as " 2" or "02" skip the card
            // checks.
            if (getPaymentType() != null && getPaymentType().equals("2")) {

                if (getCreditCardNumber() != null && getCreditCardNumber().trim().length() >= 1) {

                    // GenericTypeValidator returns null when the number is invalid. Its scratch
                    // ActionErrors is discarded, and the message here carries the entered number.
                    Long isValidCard =
                        GenericTypeValidator.formatCreditCard(getCreditCardNumber());
                    if (isValidCard == null) {
                        errors.add("creditCardNumber", new ActionError("errors.creditcard", getCreditCardNumber()));
                    }
                } else {
                    // A blank number uses errors.required, not the billing-specific key used
                    // above.
                    errors.add("creditCardNumber", new ActionError("errors.required", resource
                            .getString("twoForOne.form.payment.creditCardNumber.displayname")));
                }

                if (getNameOnCard() == null || getNameOnCard().trim().length() < 1) {
                    errors.add("nameOnCard", new ActionError("errors.required", resource
                            .getString("twoForOne.form.payment.nameOnCard.displayname")));
                }

                // Integer.parseInt throws NumberFormatException on a null or non-numeric year or
                // month. Such a value is reported as a missing expiration date.
                try {
                int expYearInt = Integer.parseInt(getExpYear());

                // Calendar months are zero-based, so "1" becomes 0 (January) and "12" becomes 11.
                // An out-of-range "13" becomes 12, which the lenient default Calendar rolls into
                // January of the next year, and "0" becomes -1, December of the year before.
                int expMonthInt = Integer.parseInt(getExpMonth()) - 1; // set it
                                                                        // zero
                                                                        // based
                                                                        // for
                                                                        // later
                                                                        // Calendar
                                                                        // comparisons
                Date today = new Date(); // the current date is the "now" value
                                            // to check against
                java.util.Calendar expirationDate = java.util.Calendar.getInstance();

                // The calendar starts at the current instant and only its year and month are
                // replaced, so the day of month and time of day stay those of now. Because today
                // is taken before the calendar, entering the current month and year yields an
                // instant not earlier than today and passes; any earlier month fails.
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
                } catch (NumberFormatException e) {
                    // A parse failure of either field is reported as a required date, not an
                    // expired one. There is no return here, so the recipient checks still run.
                    errors.add("expirationDate", new ActionError("errors.required", resource
                            .getString("twoForOne.form.payment.expirationDate.displayname")));
                }

            }

            // Recipient checks run whatever the payment type. The "1" argument names recipient 1
            // in the message.
            if (getShipFirstNameA() == null || getShipFirstNameA().trim().length() < 1) {
                errors.add("shipFirstNameA", new ActionError("errors.recipient.required", "1", resource
                        .getString("twoForOne.form.recipient.firstName.displayname")));
            }
            if (getShipLastNameA() == null || getShipLastNameA().trim().length() < 1) {
                errors.add("shipLastNameA", new ActionError("errors.recipient.required", "1", resource
                        .getString("twoForOne.form.recipient.lastName.displayname")));
            }

            if (getShipAddress1A() == null || getShipAddress1A().trim().length() < 1) {
                errors.add("shipAddress1A", new ActionError("errors.recipient.required", "1", resource
                        .getString("twoForOne.form.recipient.address1.displayname")));
            }
            if (getShipCityA() == null || getShipCityA().trim().length() < 1) {
                errors.add("shipCityA", new ActionError("errors.recipient.required", "1", resource
                        .getString("twoForOne.form.recipient.city.displayname")));
            }
            if (getShipStateA() == null || getShipStateA().trim().length() < 1) {
                errors.add("shipStateA", new ActionError("errors.recipient.required", "1", resource
                        .getString("twoForOne.form.recipient.state.displayname")));
            }
            // Same present-then-format pattern as the billing code, with the fresh validator
            // ActionErrors again discarded.
            if (getShipPostalCodeA() != null && getShipPostalCodeA().trim().length() >= 1) {
                // validate using ZipCodeFormatValidator
                boolean isValidZip =
                    ZipCodeFormatValidator.validateZipCodeFormat(this, null, getField("shipPostalCodeA"), new ActionErrors(), request);
                if (!isValidZip) {
                    // The label "recipient 1" and the raw code become the message arguments.
                    errors.add("shipPostalCodeA",
                        new ActionError("errors.zipCode.format", "recipient 1", getShipPostalCodeA()));
                }
            } else {
                errors.add("shipPostalCodeA", new ActionError("errors.recipient.required", "1", resource
                    .getString("twoForOne.form.recipient.postalCode.displayname")));
            }

            // If no errors thus far, validate to determine if any of Recipients
            // matches the Bill Name AND Bill Address
            if (errors.isEmpty()
                && (isExactAddressMatch(getShipFirstNameA(), getShipLastNameA(), getShipAddress1A(),
                    getShipAddress2A(), getShipCityA(), getShipStateA(), getShipPostalCodeA(), getBillFirstName(),
                    getBillLastName(), getBillAddress1(), getBillAddress2(), getBillCity(), getBillState(),
                    getBillPostalCode()) )) {
                // Reached only when errors is empty, so every required field passed to the match
                // check is non-blank and this general error never appears alongside field errors.
                // The second address lines are never checked here and are passed as they are.
                errors.add("generalError", new ActionError("errors.address.ship1MatchBill"));
            }

        }


        // Non-null on this path. It is empty when every check passed.
        return errors;
    }

}
