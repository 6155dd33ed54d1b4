/*
 * Validates a paid order form on every request, starting with the billing name, address, postal
 * code and email and then moving to payment details. A missing payment type adds its own error.
 * Payment types 2 and 9 also require three things: a card number that passes
 * GenericTypeValidator's card check, a name on card, and a numeric expiry month and year that do
 * not place the expiry before now. Other numeric payment types skip the card checks. Every failure
 * goes into one ActionErrors, so the result lists all problems together, except that unparseable
 * expiry fields end validation early.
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

public class BillPaidOfferForm extends BaseOfferForm {
        
    @Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        
        ActionErrors errors = null;
        ResourceBundle bundle = null;
        
        errors = new ActionErrors();
        // The locale is read from the session attribute Struts uses for the user's locale; if it
        // is absent, getBundle throws NullPointerException.
        bundle = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE"));
        
        // bill first name
        if (this.getBillFirstName() == null || this.getBillFirstName().trim().length() < 1 ) {
            // Missing billing fields use errors.billing.required with the localized display name
            // as argument; whitespace-only values count as missing because of trim.
            errors.add("billFirstName", new ActionError("errors.billing.required",
                    bundle.getString("twoForOne.form.bill.firstName.displayname")));
        }

        // bill last name
        if (this.getBillLastName() == null || this.getBillLastName().trim().length() < 1) {
            errors.add("billLastName", new ActionError("errors.billing.required",
                    bundle.getString("twoForOne.form.bill.lastName.displayname")));
        }

        // bill address1
        if (this.getBillAddress1() == null || this.getBillAddress1().trim().length() < 1) {
            errors.add("billAddress1", new ActionError("errors.billing.required",
                    bundle.getString("twoForOne.form.bill.address1.displayname")));
        }

        // bill city
        if (this.getBillCity() == null|| this.getBillCity().trim().length() < 1) {
            errors.add("billCity", new ActionError("errors.billing.required",
                    bundle.getString("twoForOne.form.bill.city.displayname")));
        }

        // bill state
        if (this.getBillState() == null|| this.getBillState().trim().length() < 1) {
            errors.add("billState", new ActionError("errors.billing.required",
                    bundle.getString("twoForOne.form.bill.state.displayname")));
        }

        // bill postalCode
        if (this.getBillPostalCode() == null|| this.getBillPostalCode().trim().length() < 1) {
            errors.add("billPostalCode", new ActionError("errors.billing.required",
                    bundle.getString("twoForOne.form.bill.postalCode.displayname")));
         } else {
        	 // A throwaway ActionErrors is passed, so only the boolean result decides whether the
        	 // errors.zipCode.format message is added.
        	 boolean isValidZip = ZipCodeFormatValidator.validateZipCodeFormat(this, null, this.getField("billPostalCode"), new ActionErrors(), request);
        	 if(!isValidZip) {
        		 errors.add("billPostalCode", new ActionError("errors.zipCode.format", "billing", this.getBillPostalCode()));
             } 
         }

        // bill email address
        if (this.getBillEmailAddress() == null|| this.getBillEmailAddress().trim().length() < 1) {
            errors.add("billEmailAddress", new ActionError("errors.billing.required",
                    bundle.getString("twoForOne.form.bill.email.displayname")));
        } else { 
        	// Reached only for a non-blank email, so the field gets either the required or the
        	// format message, not both.
        	EmailValidator validator = new EmailValidator();
        	boolean isValid = validator.isValid(this.getBillEmailAddress()); 
        	if(!isValid) {
        		errors.add("billEmailAddress", new ActionError("errors.email", this.getBillEmailAddress()));
        	}
        }

        // payment type         
        if (this.getPaymentType() == null) {
            // This message takes no argument, unlike the other required messages; the card block
            // is skipped for a null type, so no card errors accompany it.
            errors.add("paymentType", new ActionError("errors.paymentType.required"));                
        }

        if (this.getPaymentType() != null) {
            // The type is compared as an integer, so a value such as "02" also selects the card
            // checks, since it parses to 2.
            int paymentTypeInt = Integer.parseInt(this.getPaymentType());
            // Only types 2 and 9 need card data; any other numeric type leaves the method with
            // just the billing errors.
            if (paymentTypeInt == 2 || paymentTypeInt == 9) {
            
                // credit card number
                if (this.getCreditCardNumber() == null || this.getCreditCardNumber().trim().length() < 1) {
                    // A blank card number gets errors.required with the localized card-number
                    // display name, and no card check is attempted.
                    errors.add("creditCardNumber", new ActionError("errors.required",
                            bundle.getString("twoForOne.form.payment.creditCardNumber.displayname")));
                } else {
                	// GenericTypeValidator returns null when the card number fails the check. Its own
                	// messages go to a discarded ActionErrors, so only the error added below is
                	// shown.
                	Long isValidCard = GenericTypeValidator.formatCreditCard(getCreditCardNumber());
                	if(isValidCard == null) {
                		errors.add("creditCardNumber", new ActionError("errors.creditcard", this.getCreditCardNumber()));
                    } 
                }
                    
                // name on card
                if (this.getNameOnCard() == null || this.getNameOnCard().trim().length() < 1) {
                    // Name on card is required whether or not the card number passed.
                    errors.add("nameOnCard", new ActionError("errors.required",
                            bundle.getString("twoForOne.form.payment.nameOnCard.displayname")));
                }

                // check for expiration date
                int expYearInt;
                // Declared outside the try so that both values stay in scope for the date
                // comparison after the catch.
                int expMonthInt;
                try {
                    expYearInt = Integer.parseInt(this.getExpYear());
                    // Calendar months are zero-based, so a form month of "1" becomes 0 (January). The
                    // expiry fields are parsed even when the card number is blank, and a null or
                    // non-numeric value is reported as an expiration date error.
                    expMonthInt = Integer.parseInt(this.getExpMonth()) - 1;
                } catch (NumberFormatException e) {
                    errors.add("expirationDate", new ActionError("errors.required",
                            bundle.getString("twoForOne.form.payment.expirationDate.displayname")));
                    // Returning here keeps the unassigned ints away from the comparison; nothing
                    // else is checked after the expiry date, so the errors collected so far are
                    // complete.
                    return errors;
                }
                // today is taken before Calendar.getInstance(), so when the expiry month and year
                // are the current ones the two instants differ only by elapsed milliseconds and
                // today is not after expirationDate, which lets a card expiring this month pass.
                Date today = new java.util.Date();
                Calendar expirationDate = Calendar.getInstance();
                // Only year and month are replaced, so day of month and time of day stay at now;
                // the default lenient Calendar rolls an out-of-range month forward, so a form
                // month of "13" becomes 12, which is January of the following year.
                expirationDate.set(Calendar.YEAR, expYearInt);
                expirationDate.set(Calendar.MONTH, expMonthInt);

                // compare dates
                if (today.after(expirationDate.getTime())) {
                    // This fires only when the expiry month, taken at today's day and time, is
                    // already behind now, for example a month earlier in the current year.
                    errors.add("expirationDate", new ActionError("errors.expirationDate",
                            bundle.getString("twoForOne.form.payment.expirationDate.displayname")));
                }
            }
        }
        
        // Never null, because this form validates on every request.
        return errors;
        
    }
}
