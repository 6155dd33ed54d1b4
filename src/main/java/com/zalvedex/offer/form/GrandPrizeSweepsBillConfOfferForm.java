/*
 * Validates the billing-confirmation update as a Struts form. When the request carries the
 * updateOrder.x parameter, it checks the card number, the name on the card and the expiration,
 * then the first recipient's shipping name, address, city, state and postal code. Each failure is
 * added under its property name with a message key, and the display-name argument comes from the
 * locale-specific application resource bundle. Without that parameter nothing is checked and null
 * is returned.
 */
package com.zalvedex.offer.form;

import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.util.validator.ZipCodeFormatValidator;

import java.util.Calendar;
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

public class GrandPrizeSweepsBillConfOfferForm extends BaseOfferForm {

	/**
	 * Returns null when updateOrder.x is absent, otherwise an ActionErrors that is empty if every
	 * check passed; all checks run, so one submission can report several fields at once.
	 */
	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
	   ActionErrors errors = null;
	   ResourceBundle resources = null;
    	
		if(request.getParameter("updateOrder.x") != null) {
			errors = new ActionErrors();
			// The bundle locale is read from the Struts session locale attribute, and the bundle
			// is loaded only after the submit parameter is known to be present.
			resources = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale)request.getSession().getAttribute(Globals.LOCALE_KEY));

   	     	//******************************************************
	     	//
	     	//      CC VALIDATION
	     	//
	     	//******************************************************
			if (this.getCreditCardNumber() == null || this.getCreditCardNumber().trim().length() < 1) {
				errors.add("creditCardNumber", new ActionError("errors.required", resources.getString("twoForOne.form.payment.creditCardNumber.displayname")));
			} 
			else {
				// A blank number was already reported as required above; here a non-blank value is
				// reported as invalid when formatCreditCard returns null, so the two messages
				// never both appear for one field.
				Long ccResult = GenericTypeValidator.formatCreditCard(getCreditCardNumber());
				if (ccResult==null) {
					errors.add("creditCardNumber", new ActionError("errors.creditcard", this.getCreditCardNumber()));
				}
			}
	        
	    	  if( (this.getNameOnCard() == null || this.getNameOnCard().trim().length() < 1) ) {
	        	  errors.add("nameOnCard", new ActionError("errors.required", resources.getString("twoForOne.form.payment.nameOnCard.displayname")));
	        }
	          
	    	  // A null or non-numeric year or month is reported as a missing expiration date.
	    	  // Only the card number and name are checked for blanks first.
	    	  try {
	    	  int expYearInt = Integer.parseInt(this.getExpYear());
			  // Example: expMonth "03" gives 2, which Calendar uses for March.
			  int expMonthInt = Integer.parseInt(this.getExpMonth()) - 1; //really 0-11;
			  Date today = new Date();
			  // The calendar starts at the current moment and only year and month are replaced, so
			  // day and time of day stay as now; a card expiring in the current month compares
			  // equal or later and passes, while any earlier month fails.
			  Calendar expirationDate = Calendar.getInstance();
			  expirationDate.set(Calendar.YEAR,expYearInt);
			  expirationDate.set(Calendar.MONTH,expMonthInt);
			  if ( today.after(expirationDate.getTime())) {
				errors.add("expirationDate", new ActionError("errors.expirationDate", resources.getString("twoForOne.form.payment.expirationDate.displayname")));
	       			    	  
			  }
	    	  } catch (NumberFormatException e) {
				errors.add("expirationDate", new ActionError("errors.required", resources.getString("twoForOne.form.payment.expirationDate.displayname")));
	    	  }
        	
		   //******************************************************
	       //
	       //      RECIPIENT 1 VALIDATION
	       //
	       //******************************************************
	         
		   if (this.getShipFirstNameA() == null || this.getShipFirstNameA().trim().length() < 1) {
		        errors.add("shipFirstNameA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.firstName.displayname")));
		   }
		   	
		   if (this.getShipLastNameA() == null || this.getShipLastNameA().trim().length() < 1) {
		   		errors.add("shipLastNameA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.lastName.displayname")));
		   }
   			
		   if (this.getShipAddress1A() == null || this.getShipAddress1A().trim().length() < 1) {
		   		errors.add("shipAddress1A", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.address1.displayname")));
		   }
   			
		   if (this.getShipCityA() == null || this.getShipCityA().trim().length() < 1) {
			   	errors.add("shipCityA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.city.displayname")));
		   }
   				
		   if (this.getShipStateA() == null || this.getShipStateA().trim().length() < 1) {
			   	errors.add("shipStateA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.state.displayname")));
		   }
   				
		   // A non-blank postal code goes to the format validator; a null or blank one is reported
		   // as required instead.
		   if (this.getShipPostalCodeA() != null && this.getShipPostalCodeA().trim().length() >= 1) {
			   	// A fresh ActionErrors is passed and then dropped, so only the boolean result is
			   	// used and any messages the validator adds there are discarded; the reported error
			   	// is errors.zipCode.format with the entered value.
			   	boolean zipResult = ZipCodeFormatValidator.validateZipCodeFormat(this, null, this.getField("shipPostalCodeA"), new ActionErrors(), request);
			   	if (!zipResult) {
			   		errors.add("shipPostalCodeA", new ActionError("errors.zipCode.format", "recipient 1", this.getShipPostalCodeA()));
			   	}
		   } else {
			   	errors.add("shipPostalCodeA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.postalCode.displayname")));
		   }
	   		
		}   

	    return errors;
		}

}
