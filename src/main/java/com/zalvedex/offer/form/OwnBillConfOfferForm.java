package com.zalvedex.offer.form;

import com.zalvedex.offer.action.BaseOfferForm;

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
 * Validates card details on the billing confirmation form, only when the update button is
 * submitted.
 */
public class OwnBillConfOfferForm extends BaseOfferForm {

    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

        // Stays null, so validation passes, when the update button was not pressed.
        ActionErrors errors = null;
        ResourceBundle resource = null;

        // if user clicked update, do the form validations
        if (request.getParameter("updateOrder.x") != null) {

            errors = new ActionErrors();
            resource = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources",
                    (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY));

            // An empty or blank number is reported as required. Otherwise GenericTypeValidator checks it,
            // and a null result means invalid.
            if (getCreditCardNumber() != null && getCreditCardNumber().trim().length() >= 1) {

                Long isValidCard =
                    GenericTypeValidator.formatCreditCard(getCreditCardNumber());
                if (isValidCard == null) {
                    errors.add("creditCardNumber", new ActionError("errors.creditcard", getCreditCardNumber()));
                }
            } else {
                errors.add("creditCardNumber", new ActionError("errors.required", resource
                        .getString("twoForOne.form.payment.creditCardNumber.displayname")));
            }

            if (getNameOnCard() == null || getNameOnCard().trim().length() < 1) {
                errors.add("nameOnCard", new ActionError("errors.required", resource
                        .getString("twoForOne.form.payment.nameOnCard.displayname")));
            }

            // Expiry year and month must be numeric, or an expiration date error is reported. There is no payment-type
            // guard, so these fields are always required on update.
            try {
            int expYearInt = Integer.parseInt(getExpYear());

            int expMonthInt = Integer.parseInt(getExpMonth()) - 1; // set it
                                                                    // zero based
                                                                    // for later
                                                                    // Calendar
                                                                    // comparisons
            Date today = new Date(); // the current date is the "now" value to
                                        // check against
            java.util.Calendar expirationDate = java.util.Calendar.getInstance();

            // Setting only YEAR and MONTH keeps today's day and time. For example, month "06" maps
            // to Calendar.MONTH 5, and the card is flagged once the current date passes that
            // day-of-month in June.
            expirationDate.set(java.util.Calendar.YEAR, expYearInt); // set the
                                                                        // expiration
                                                                        // year
            expirationDate.set(java.util.Calendar.MONTH, expMonthInt); // set
                                                                        // the
                                                                        // expiration
                                                                        // month,
                                                                        // make
                                                                        // it
                                                                        // zero-based

            if (today.after(expirationDate.getTime())) { // compare with "now"
                                                            // date
                errors.add("expirationDate", new ActionError("errors.expirationDate", resource
                        .getString("twoForOne.form.payment.expirationDate.displayname")));
            }
            } catch (NumberFormatException e) {
                errors.add("expirationDate", new ActionError("errors.required", resource
                        .getString("twoForOne.form.payment.expirationDate.displayname")));
            }

        }

        return errors;
    }

}
