/*
 * Validates the renewal-only variant of the renewal plus gift form. Checks run only when the
 * createOrder image button's x coordinate is in the request; otherwise null is returned. On submit
 * it requires billing name, address, postal code and email, checks postal code and email formats,
 * and requires a payment type. For payment type 2 it also checks the card number, the name on card
 * and the expiry. It uses the same renewalPlusGift bundle keys and message keys as the landing
 * form but has no gift recipient or address-match checks.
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
 * Renewal plus gift renewal-only offer form
 */
public class RenewalPlusGiftRenewalOnlyOfferForm extends BaseOfferForm {

    /**
     * Validates form values
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

        ActionErrors errors = null;
        ResourceBundle bundle = null;

        // validate when submitting form
        if (request.getParameter("createOrder.x") != null) {
            // Errors exist only for submit requests; for any other request the null set above is
            // returned unchanged.
            errors = new ActionErrors();
            // A Locale must be stored in the session under the Struts locale key, because
            // getBundle rejects null. A missing label key makes getString throw
            // MissingResourceException.
            bundle = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources",
                    (Locale) request.getSession().getAttribute(org.apache.struts.Globals.LOCALE_KEY));

            // A whitespace-only entry is trimmed to length 0 and reported as required.
            if (getBillFirstName() == null || getBillFirstName().trim().length() < 1) {
                errors.add("billFirstName",
                        new ActionError("errors.billing.required", bundle.getString("renewalPlusGift.form.bill.firstName.displayname")));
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
                // The validator's own messages land in a discarded ActionErrors. Only its boolean
                // decides whether the error below is added with the billing label and the entered
                // code.
                boolean isValidZip = ZipCodeFormatValidator.validateZipCodeFormat(this, null, getField("billPostalCode"), new ActionErrors(), request);
                if (!isValidZip) {
                    errors.add("billPostalCode", new ActionError("errors.zipCode.format", "billing", getBillPostalCode()));

                }
            }

            if (getBillEmailAddress() == null || getBillEmailAddress().trim().length() < 1) {
                errors.add("billEmailAddress", new ActionError("errors.billing.required", bundle.getString("renewalPlusGift.form.bill.email.displayname")));

            } else {
                // The email format is checked only for a non-blank value, so one property never
                // gets both the required and the format error.
                EmailValidator validator = new EmailValidator();
                boolean isValid = validator.isValid(getBillEmailAddress());

                if (!isValid) {
                    errors.add("billEmailAddress", new ActionError("errors.email", getBillEmailAddress()));
                }
            }

            // When the payment type is null, this is the only payment error, because the card
            // block below also requires a non-null type.
            if (getPaymentType() == null ) {
                errors.add("paymentType",
                        new ActionError("errors.paymentType.required")
                );
            }
            
            // Only the exact string "2" triggers card checks. Comparing strings means a
            // non-numeric payment type never throws here.
            if (getPaymentType() != null && getPaymentType().equals("2")) {

                // If payment is credit card, check these
                if (getCreditCardNumber() == null || getCreditCardNumber().trim().length() < 1) {
                    errors.add("creditCardNumber",
                            new ActionError("errors.required", bundle.getString("renewalPlusGift.form.payment.creditCardNumber.displayname")));
                } else {
                    // A null result means the number failed Commons Validator's card-number check.
                    Long isValidCard = GenericTypeValidator.formatCreditCard(getCreditCardNumber());
                    if (isValidCard == null) {
                        errors.add("creditCardNumber", new ActionError("errors.creditcard", getCreditCardNumber()));
                    }
                }

                if (getNameOnCard() == null || getNameOnCard().trim().length() < 1) {
                    errors.add("nameOnCard", new ActionError("errors.required", bundle.getString("renewalPlusGift.form.payment.nameOnCard.displayname")));
                }

                // Null expiry fields also land in the catch, because parseInt throws
                // NumberFormatException for null. The catch reports them with the required
                // message, not the expired one.
                try {
                    // Blank or non-numeric expiry fields add the expiration date error.
                    int expYearInt = Integer.parseInt(getExpYear());
                    // Subtracting one converts the entered month of 1 to 12 into Calendar's
                    // zero-based month.
                    int expMonthInt = Integer.parseInt(getExpMonth()) - 1;

                    Date today = new Date();
                    // The calendar keeps the current day and time and takes only the entered year
                    // and month. It is created after today, so the current month passes and any
                    // earlier month is flagged as expired.
                    Calendar expirationDate = Calendar.getInstance();
                    expirationDate.set(Calendar.YEAR, expYearInt);
                    expirationDate.set(Calendar.MONTH, expMonthInt);

                    if (today.after(expirationDate.getTime())) {
                        errors.add("expirationDate",
                                new ActionError("errors.expirationDate", bundle.getString("renewalPlusGift.form.payment.expirationDate.displayname")));
                    }
                } catch (NumberFormatException e) {
                    errors.add("expirationDate",
                            new ActionError("errors.required", bundle.getString("renewalPlusGift.form.payment.expirationDate.displayname")));
                }
            }

        }

        // This is null when the button coordinate is absent, and otherwise a collection that may
        // be empty.
        return errors;
    }
}
