/*
 * Validates a gift order submitted through the createOrder image button. It covers the buyer's
 * billing details, the payment details and the first recipient's shipping details, then rejects an
 * order whose recipient address exactly matches the billing address. Requests without
 * createOrder.x return null, which Struts treats as passing. Card checks run only for payment type
 * "2", compared as a string. Recipient messages carry "1" as their first argument so that the
 * shared message can name the recipient. The address comparison runs last and only when no other
 * error was found, so its general error never appears alongside field errors.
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

public class GiftLandingOfferForm extends BaseOfferForm {

    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        
        ActionErrors errors = null;
        ResourceBundle bundle = null;
        
        // An image submit named createOrder sends createOrder.x; other submits skip validation and
        // return null.
        if (request.getParameter("createOrder.x") != null) {        
        
            errors = new ActionErrors();
            // The locale comes from the Struts session locale attribute; getBundle throws
            // NullPointerException if it is absent.
            bundle = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE"));
            
            // bill first name
            if (this.getBillFirstName() == null || this.getBillFirstName().trim().length() < 1 ) {
                // Whitespace-only values count as missing because of trim, and each missing
                // billing field adds errors.billing.required with its localized display name.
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
            	 // The validator's own messages go to a throwaway ActionErrors, so only its
            	 // boolean decides whether the "billing" format message is added.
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
            	// Runs only for a non-blank email, so the field gets either a required or a format
            	// message.
            	EmailValidator validator = new EmailValidator();
            	boolean isValid = validator.isValid(this.getBillEmailAddress()); 
            	if(!isValid) {
            		errors.add("billEmailAddress", new ActionError("errors.email", this.getBillEmailAddress()));
            	}
            }

            // payment type         
            if (this.getPaymentType() == null) {
                // A null payment type adds this message and skips the card block; an empty string
                // is not null, so it skips the card block without adding this error.
                errors.add("paymentType", new ActionError("errors.paymentType.required"));                
            }

            // credit card (2)
            if (this.getPaymentType() != null && this.getPaymentType().equals("2")) {

                // credit card number
                if (this.getCreditCardNumber() == null || this.getCreditCardNumber().trim().length() < 1) {
                    // Card checks apply only when the type equals "2" exactly, so unlike the paid
                    // form's numeric parse, "02" or " 2" would skip them.
                    errors.add("creditCardNumber", new ActionError("errors.required",
                            bundle.getString("twoForOne.form.payment.creditCardNumber.displayname")));
                } else {
                	// A null return from GenericTypeValidator means the card number failed the check. The
                	// validator's messages are discarded.
                	Long isValidCard = GenericTypeValidator.formatCreditCard(getCreditCardNumber());
                	if(isValidCard == null) {
                		errors.add("creditCardNumber", new ActionError("errors.creditcard", this.getCreditCardNumber()));
                    } 
                }
                    
                // name on card
                if (this.getNameOnCard() == null || this.getNameOnCard().trim().length() < 1) {
                    // Name on card is required whether or not the card number passed its check.
                    errors.add("nameOnCard", new ActionError("errors.required",
                            bundle.getString("twoForOne.form.payment.nameOnCard.displayname")));
                }

                // check for expiration date
                try {
                // The whole expiry check sits in one try, so a parse failure skips the date
                // comparison but validation still goes on to the recipient fields, unlike the paid
                // form's early return.
                int expYearInt = Integer.parseInt(this.getExpYear());
                // The month is shifted to Calendar's zero-based range, for example "12" becomes
                // 11. Null or non-numeric expiry fields are reported as a missing expiration date.
                int expMonthInt = Integer.parseInt(this.getExpMonth()) - 1;
                // today is created before the Calendar, so an expiry in the current month and year
                // compares as not past and passes.
                Date today = new java.util.Date();
                Calendar expirationDate = Calendar.getInstance();
                // Only year and month are replaced, keeping today's day and time; the lenient
                // Calendar turns month 12, from form month "13", into January of the next year.
                expirationDate.set(Calendar.YEAR, expYearInt);
                expirationDate.set(Calendar.MONTH, expMonthInt);

                // compare dates
                if (today.after(expirationDate.getTime())) {
                    // This fires only when the expiry month, taken at today's day and time, is
                    // already behind now.
                    errors.add("expirationDate", new ActionError("errors.expirationDate",
                            bundle.getString("twoForOne.form.payment.expirationDate.displayname")));
                }
                } catch (NumberFormatException e) {
                    // A null or non-numeric month or year is reported as a missing expiration
                    // date, not a malformed one.
                    errors.add("expirationDate", new ActionError("errors.required",
                            bundle.getString("twoForOne.form.payment.expirationDate.displayname")));
                }
            }

            // ship first name		    
            if (this.getShipFirstNameA() == null || this.getShipFirstNameA().trim().length() < 1) {
                // Recipient messages use errors.recipient.required with "1" as the recipient
                // number plus the localized field name; these checks run for every payment type.
                errors.add("shipFirstNameA", new ActionError("errors.recipient.required", "1",
                        bundle.getString("twoForOne.form.recipient.firstName.displayname")));
            }

            // ship last name
            if (this.getShipLastNameA() == null || this.getShipLastNameA().trim().length() < 1) {
                errors.add("shipLastNameA", new ActionError("errors.recipient.required", "1",
                        bundle.getString("twoForOne.form.recipient.lastName.displayname")));
            }

            // ship address1
            if (this.getShipAddress1A() == null || this.getShipAddress1A().trim().length() < 1) {
                errors.add("shipAddress1A", new ActionError("errors.recipient.required", "1",
                        bundle.getString("twoForOne.form.recipient.address1.displayname")));
            }

            // ship city
            if (this.getShipCityA() == null || this.getShipCityA().trim().length() < 1) {
                errors.add("shipCityA", new ActionError("errors.recipient.required", "1",
                        bundle.getString("twoForOne.form.recipient.city.displayname")));
            }

            // ship state
            if (this.getShipStateA() == null || this.getShipStateA().trim().length() < 1) {
                errors.add("shipStateA", new ActionError("errors.recipient.required", "1",
                        bundle.getString("twoForOne.form.recipient.state.displayname")));
            }

            // ship postalCode
            if (this.getShipPostalCodeA() == null || this.getShipPostalCodeA().trim().length() < 1) {
                errors.add("shipPostalCodeA", new ActionError("errors.recipient.required", "1",
                        bundle.getString("twoForOne.form.recipient.postalCode.displayname")));
            } else {
            	 // Only the boolean is used, because messages go to a throwaway ActionErrors; the
            	 // format error below names "recipient 1".
            	 boolean isValidZip = ZipCodeFormatValidator.validateZipCodeFormat(this, null, this.getField("shipPostalCodeA"), new ActionErrors(), request);
            	 if(!isValidZip) {
            		 errors.add("shipPostalCodeA", new ActionError("errors.zipCode.format", "recipient 1", this.getShipPostalCodeA()));
                 } 
             }
            
            // Comparing addresses only after every other check passed means the required fields
            // involved are non-blank, and the match error appears alone rather than among field
            // errors.
            if(errors.isEmpty()) {
            	// The base-form method receives the seven recipient-A values followed by the seven
            	// billing values in matching order; the address2 fields are passed without having
            	// been checked.
            	if(isExactAddressMatch(
                getShipFirstNameA(), getShipLastNameA(), getShipAddress1A(), getShipAddress2A(),
                getShipCityA(), getShipStateA(), getShipPostalCodeA(), 
                getBillFirstName(), getBillLastName(), getBillAddress1(), getBillAddress2(), 
                getBillCity(), getBillState(), getBillPostalCode())) {
	                // Keyed to generalError rather than to any field property.
	                errors.add("generalError", new ActionError("errors.address.ship1MatchBill"));
	            }
            }
            
        }
        
        // Null when createOrder.x was absent; otherwise empty when every check passed.
        return errors;        
    }
}
