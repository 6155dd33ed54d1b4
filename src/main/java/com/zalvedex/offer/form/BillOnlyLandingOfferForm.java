/*
 * Checks the billing name, address, postal code and email of an offer form, but only when the
 * request was submitted through the createOrder image button. Any other request returns null,
 * which Struts treats as passing validation. Each missing field adds an errors.billing.required
 * message whose argument is a localized display name from the ApplicationResources bundle. The
 * postal code and email are format-checked only once they are present. All messages collect in one
 * ActionErrors keyed by property, so several fields can fail in the same submit.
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

public class BillOnlyLandingOfferForm extends BaseOfferForm {
    
    @Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        
        ActionErrors errors = null;
        ResourceBundle bundle = null;
        
        // createOrder.x is the x coordinate that an image submit named createOrder sends, so its
        // presence marks an order submit; without it errors stays null.
        if (request.getParameter("createOrder.x") != null) {        
        
            errors = new ActionErrors();
            // The locale comes from the session attribute under which Struts keeps the user's
            // locale; getBundle throws NullPointerException if that attribute is absent, and
            // getString throws MissingResourceException for an unknown key.
            bundle = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE"));
            
            // bill first name
            if (this.getBillFirstName() == null || this.getBillFirstName().trim().length() < 1 ) {
                // Whitespace-only input counts as missing because the value is trimmed before its
                // length is tested; every field below follows the same rule.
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
            	 // The validator gets a throwaway ActionErrors, so only its boolean result
            	 // matters, and the one message shown is the errors.zipCode.format below, with
            	 // arguments "billing" and the entered code.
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
            	// The format check runs only for a non-blank email, so the field gets at most one
            	// message: required or format, never both.
            	EmailValidator validator = new EmailValidator();
            	boolean isValid = validator.isValid(this.getBillEmailAddress()); 
            	if(!isValid) {
            		errors.add("billEmailAddress", new ActionError("errors.email", this.getBillEmailAddress()));
            	}
            }    
        }
        
        // Null when createOrder.x was absent; otherwise an ActionErrors that is empty when every
        // field passed.
        return errors;        
    }
}
