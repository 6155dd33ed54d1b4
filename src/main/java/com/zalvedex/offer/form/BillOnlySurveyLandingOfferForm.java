/*
 * Checks the billing name, address, postal code and email on every request, with no submit-button
 * test, so it always returns a non-null ActionErrors. Missing fields get the generic
 * errors.required message, whose argument is a display name looked up in the ApplicationResources
 * bundle under keys built from FORM_BUNDLE_PREFIX. A non-blank postal code then goes through the
 * zip-code format check, and a non-blank email goes through EmailValidator, and each adds its own
 * format message on failure.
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

public class BillOnlySurveyLandingOfferForm extends BaseOfferForm {
    
    /**
     * Joined to suffixes such as ".form.bill.firstName.displayname" to build bundle keys, so the
     * first key used is "twoForOne.form.bill.firstName.displayname"; changing it requires matching
     * keys in the bundle.
     */
    public static final String FORM_BUNDLE_PREFIX = "twoForOne";
    
    @Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        
        ActionErrors errors = null;
        ResourceBundle bundle = null;
        
        errors = new ActionErrors();
        // Looked up on every call, whichever button submitted the form, so a missing session
        // locale attribute makes getBundle throw NullPointerException here.
        bundle = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE"));
        
        // bill first name
        if (this.getBillFirstName() == null || this.getBillFirstName().trim().length() < 1 ) {
            // Blank after trim counts as missing; unlike the landing forms this uses
            // errors.required rather than errors.billing.required.
            errors.add("billFirstName", new ActionError("errors.required",
                    bundle.getString(FORM_BUNDLE_PREFIX + ".form.bill.firstName.displayname")));
        }

        // bill last name
        if (this.getBillLastName() == null || this.getBillLastName().trim().length() < 1) {
            errors.add("billLastName", new ActionError("errors.required",
                    bundle.getString(FORM_BUNDLE_PREFIX + ".form.bill.lastName.displayname")));
        }

        // bill address1
        if (this.getBillAddress1() == null || this.getBillAddress1().trim().length() < 1) {
            errors.add("billAddress1", new ActionError("errors.required",
                    bundle.getString(FORM_BUNDLE_PREFIX + ".form.bill.address1.displayname")));
        }

        // bill city
        if (this.getBillCity() == null|| this.getBillCity().trim().length() < 1) {
            errors.add("billCity", new ActionError("errors.required",
                    bundle.getString(FORM_BUNDLE_PREFIX + ".form.bill.city.displayname")));
        }

        // bill state
        if (this.getBillState() == null|| this.getBillState().trim().length() < 1) {
            errors.add("billState", new ActionError("errors.required",
                    bundle.getString(FORM_BUNDLE_PREFIX + ".form.bill.state.displayname")));
        }

        // bill postalCode
        if (this.getBillPostalCode() == null|| this.getBillPostalCode().trim().length() < 1) {
            errors.add("billPostalCode", new ActionError("errors.required",
                    bundle.getString(FORM_BUNDLE_PREFIX + ".form.bill.postalCode.displayname")));
         } else {
        	 // Only the returned boolean is used, because any messages the validator adds go into
        	 // a new ActionErrors that is then dropped.
        	 boolean isValidZip = ZipCodeFormatValidator.validateZipCodeFormat(this, null, this.getField("billPostalCode"), new ActionErrors(), request);
        	 if(!isValidZip) {
        		 errors.add("billPostalCode", new ActionError("errors.zipCode.format", "billing", this.getBillPostalCode()));
             } 
         }

        // bill email address
        if (this.getBillEmailAddress() == null|| this.getBillEmailAddress().trim().length() < 1) {
            errors.add("billEmailAddress", new ActionError("errors.required",
                    bundle.getString(FORM_BUNDLE_PREFIX + ".form.bill.email.displayname")));
        } else { 
        	// Reached only for a non-blank email, so the field never receives both a required and
        	// a format message.
        	EmailValidator validator = new EmailValidator();
        	boolean isValid = validator.isValid(this.getBillEmailAddress()); 
        	if(!isValid) {
        		errors.add("billEmailAddress", new ActionError("errors.email", this.getBillEmailAddress()));
        	}
        }
        
        // Empty, not null, when all checks pass; Struts treats both as success.
        return errors;        
    }
}
