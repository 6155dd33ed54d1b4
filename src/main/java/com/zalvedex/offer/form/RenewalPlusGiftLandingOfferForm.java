/*
 * Validates the renewal plus gift landing form, but only when the request carries the createOrder
 * image button's x coordinate. Any other request returns null, which Struts treats as no errors.
 * On submit it checks billing name, address, postal code and email, the payment type, and card
 * details when the payment type is the string 2. It also checks the first gift recipient's name
 * and address. Labels come from the renewalPlusGift keys of the offer resource bundle in the
 * session's locale. Only when every other check passes does it compare the recipient address with
 * the billing address, adding a general error on an exact match.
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
 * Renewal plus gift landing campaign offer form
 */
public class RenewalPlusGiftLandingOfferForm extends BaseOfferForm {

    /**
     * Validates form values
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

        ActionErrors errors = null;
        ResourceBundle bundle = null;

        // validate when submitting form
        if (request.getParameter("createOrder.x") != null) {
            // The errors and the bundle are created only inside this branch, so nothing is looked
            // up for requests without the button coordinate.
            errors = new ActionErrors();
            // The session must hold a Locale under the Struts locale key, because getBundle
            // rejects a null locale, and each label key must exist in the bundle.
            bundle = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources",
                    (Locale) request.getSession().getAttribute(org.apache.struts.Globals.LOCALE_KEY));

            // Trimming makes a whitespace-only entry count as missing.
            if (getBillFirstName() == null || getBillFirstName().trim().length() < 1) {
                errors.add("billFirstName", new ActionError("errors.billing.required", bundle.getString("renewalPlusGift.form.bill.firstName.displayname")));
            }

            if (getBillLastName() == null || getBillLastName().trim().length() < 1) {
                errors.add("billLastName", new ActionError("errors.billing.required", bundle.getString("renewalPlusGift.form.bill.lastName.displayname")));
            }

            if (getBillAddress1() == null || getBillAddress1().trim().length() < 1) {
                errors.add("billAddress1", new ActionError("errors.billing.required", bundle.getString("renewalPlusGift.form.bill.address1.displayname")));
            }

            if (getBillCity() == null || getBillCity().trim().length() < 1) {
                errors.add("billCity", new ActionError("errors.billing.required", bundle.getString("renewalPlusGift.form.bill.city.displayname")));
            }

            if (getBillState() == null || getBillState().trim().length() < 1) {
                errors.add("billState", new ActionError("errors.billing.required", bundle.getString("renewalPlusGift.form.bill.state.displayname")));
            }

            if (getBillPostalCode() == null || getBillPostalCode().trim().length() < 1) {
                errors.add("billPostalCode", new ActionError("errors.billing.required", bundle.getString("renewalPlusGift.form.bill.postalCode.displayname")));

            } else {
                // The validator's own messages go into a new ActionErrors that is discarded, and
                // only its boolean result is used. The error below names the billing section and
                // repeats the entered code.
                boolean isValidZip = ZipCodeFormatValidator.validateZipCodeFormat(this, null, getField("billPostalCode"), new ActionErrors(), request);
                if (!isValidZip) {
                    errors.add("billPostalCode", new ActionError("errors.zipCode.format", "billing", getBillPostalCode()));

                }
            }

            if (getBillEmailAddress() == null || getBillEmailAddress().trim().length() < 1) {
                errors.add("billEmailAddress", new ActionError("errors.billing.required", bundle.getString("renewalPlusGift.form.bill.email.displayname")));

            } else {
                // The email format is checked only when the field is non-blank, so each billing
                // property gets at most one error.
                EmailValidator validator = new EmailValidator();
                boolean isValid = validator.isValid(getBillEmailAddress());

                if (!isValid) {
                    errors.add("billEmailAddress", new ActionError("errors.email", getBillEmailAddress()));
                }
            }

            // A null payment type adds only this error, and the card block below is then skipped.
            if (getPaymentType() == null ) {
                errors.add("paymentType",
                        new ActionError("errors.paymentType.required")
                );
            }
            
            // Exact string comparison with "2" needs no parsing, so a non-numeric payment type
            // skips the card checks instead of throwing. A value such as "02" or " 2" also skips
            // them.
            if (getPaymentType() != null && getPaymentType().equals("2")) {

                // If payment is credit card, check these
                if (getCreditCardNumber() == null || getCreditCardNumber().trim().length() < 1) {
                    errors.add("creditCardNumber", new ActionError("errors.required", bundle.getString("renewalPlusGift.form.payment.creditCardNumber.displayname")));
                } else {
                    // formatCreditCard returns null when the number fails Commons Validator's
                    // card-number check; the returned Long is not used otherwise.
                    Long isValidCard = GenericTypeValidator.formatCreditCard(getCreditCardNumber());
                    if (isValidCard == null) {
                        errors.add("creditCardNumber", new ActionError("errors.creditcard", getCreditCardNumber()));
                    }
                }

                if (getNameOnCard() == null || getNameOnCard().trim().length() < 1) {
                    errors.add("nameOnCard", new ActionError("errors.required", bundle.getString("renewalPlusGift.form.payment.nameOnCard.displayname")));
                }

                // A null expiry field also ends up in the catch, because Integer.parseInt throws
                // NumberFormatException for null. When the year fails to parse, the month is never
                // read.
                try {
                    // Blank or non-numeric expiry values throw NumberFormatException, which is
                    // reported as a required expiration date.
                    int expYearInt = Integer.parseInt(getExpYear());
                    // Calendar months start at 0, so an entered month of 12 becomes 11.
                    int expMonthInt = Integer.parseInt(getExpMonth()) - 1;

                    Date today = new Date();
                    // Only the year and month of the current moment are replaced, so the day and
                    // time stay as now. The calendar is created after today, so the current month
                    // is never reported as expired, while any earlier month is.
                    Calendar expirationDate = Calendar.getInstance();
                    expirationDate.set(Calendar.YEAR, expYearInt);
                    expirationDate.set(Calendar.MONTH, expMonthInt);

                    if (today.after(expirationDate.getTime())) {
                        errors.add("expirationDate", new ActionError("errors.expirationDate", bundle.getString("renewalPlusGift.form.payment.expirationDate.displayname")));
                    }
                } catch (NumberFormatException e) {
                    // The required message is reused here, so an expiry that is present but
                    // non-numeric reads as missing.
                    errors.add("expirationDate", new ActionError("errors.required", bundle.getString("renewalPlusGift.form.payment.expirationDate.displayname")));
                }
            }

            // Recipient messages take the recipient number 1 as their first argument and the label
            // as the second. The recipient's second address line is not required.
            if ((getShipFirstNameA() == null || getShipFirstNameA().trim().length() < 1)) {
                errors.add("shipFirstNameA", new ActionError("errors.recipient.required", "1", bundle.getString("renewalPlusGift.form.recipient.firstName.displayname")));
            }

            if ((getShipLastNameA() == null || getShipLastNameA().trim().length() < 1)) {
                errors.add("shipLastNameA", new ActionError("errors.recipient.required", "1", bundle.getString("renewalPlusGift.form.recipient.lastName.displayname")));
            }

            if ((getShipAddress1A() == null || getShipAddress1A().trim().length() < 1)) {
                errors.add("shipAddress1A", new ActionError("errors.recipient.required", "1", bundle.getString("renewalPlusGift.form.recipient.address1.displayname")));
            }

            if ((getShipCityA() == null || getShipCityA().trim().length() < 1)) {
                errors.add("shipCityA", new ActionError("errors.recipient.required", "1", bundle.getString("renewalPlusGift.form.recipient.city.displayname")));
            }

            if ((getShipStateA() == null || getShipStateA().trim().length() < 1)) {
                errors.add("shipStateA", new ActionError("errors.recipient.required", "1", bundle.getString("renewalPlusGift.form.recipient.state.displayname")));
            }

            if ((getShipPostalCodeA() == null || getShipPostalCodeA().trim().length() < 1)) {
                errors.add("shipPostalCodeA", new ActionError("errors.recipient.required", "1", bundle.getString("renewalPlusGift.form.recipient.postalCode.displayname")));
            } else{
                // As with billing, only the validator's boolean is used. The added error names
                // "recipient 1" and repeats the entered code.
                boolean isValidZip = ZipCodeFormatValidator.validateZipCodeFormat(this, null, getField("shipPostalCodeA"), new ActionErrors(), request);
                if (!isValidZip) {
                    errors.add("shipPostalCodeA", new ActionError("errors.zipCode.format", "recipient 1", getShipPostalCodeA()));

                }
            }    

            //
            // Validate recipient address info
            //
            if (errors.isEmpty()) {

                // Check that the recipient address is not the same as the
                // billing address
                if (isExactAddressMatch(getShipFirstNameA(), getShipLastNameA(), getShipAddress1A(), getShipAddress2A(), getShipCityA(), getShipStateA(), getShipPostalCodeA(),
                        getBillFirstName(), getBillLastName(), getBillAddress1(), getBillAddress2(), getBillCity(), getBillState(), getBillPostalCode())) {
                    // This comparison runs only when no other error was recorded, so every
                    // required value among its fourteen arguments is non-blank, and a match error
                    // never appears alongside field errors. It is filed under generalError because
                    // it concerns no single field.
                    errors.add("generalError", new ActionError("errors.address.ship1MatchBill"));
                }
            }
        }

        // This is null for a request without the button coordinate, and otherwise a collection
        // that may be empty.
        return errors;
    }
}
