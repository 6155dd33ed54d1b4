package com.zalvedex.offer.form;

import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.util.validator.ZipCodeFormatValidator;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class GrandPrizeSweepsOrderOfferForm extends BaseOfferForm {

    /**
     * Returns null for a skipped or unsubmitted order, otherwise an ActionErrors holding every
     * failure; field errors are keyed by property, while address-match errors all share the
     * generalError key.
     */
    public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
	   ActionErrors errors = null;
	   ResourceBundle resources = null;
    	
	   // Tested before the submit parameter, so a skipped order never reaches the bundle lookup or
	   // any field check.
	   if (getDoNotOrder()) { return errors; }
		   
	   //createOrder.x is only passed as a parameter if we actually click our submit button
	   if(request.getParameter("createOrder.x") != null) {
			// The list is created only once a submit is known, so errors stays null on every early
			// path.
			errors = new ActionErrors();
			resources = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale)request.getSession().getAttribute(Globals.LOCALE_KEY));
	    	     		    	      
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
   				
		   if (this.getShipPostalCodeA() != null && this.getShipPostalCodeA().trim().length() >= 1) {
			   	// Only the boolean is used; messages the validator writes into the fresh
			   	// ActionErrors are dropped, and the format error names the recipient and echoes
			   	// the entered code.
			   	boolean zipResult = ZipCodeFormatValidator.validateZipCodeFormat(this, null, this.getField("shipPostalCodeA"), new ActionErrors(), request);
			   	if (!zipResult) {
			   		errors.add("shipPostalCodeA", new ActionError("errors.zipCode.format", "recipient 1", this.getShipPostalCodeA()));
			    }
		    } else {
		       	errors.add("shipPostalCodeA", new ActionError("errors.recipient.required", "1", resources.getString("twoForOne.form.recipient.postalCode.displayname")));
		    }
	     
		   //******************************************************
		   //
		   //      RECIPIENT 2 VALIDATION
		   //
		   //******************************************************
		         
		   if (this.getShipFirstNameB() == null || this.getShipFirstNameB().trim().length() < 1) {
		        // Same required checks as recipient 1, with "2" as the recipient number so each
		        // message names the right recipient.
		        errors.add("shipFirstNameB", new ActionError("errors.recipient.required", "2", resources.getString("twoForOne.form.recipient.firstName.displayname")));
		   }
		   	
		   if (this.getShipLastNameB() == null || this.getShipLastNameB().trim().length() < 1) {
		   		errors.add("shipLastNameB", new ActionError("errors.recipient.required", "2", resources.getString("twoForOne.form.recipient.lastName.displayname")));
		   }
   			
		   if (this.getShipAddress1B() == null || this.getShipAddress1B().trim().length() < 1) {
		   		errors.add("shipAddress1B", new ActionError("errors.recipient.required", "2", resources.getString("twoForOne.form.recipient.address1.displayname")));
		   }
   			
		   if (this.getShipCityB() == null || this.getShipCityB().trim().length() < 1) {
			   	errors.add("shipCityB", new ActionError("errors.recipient.required", "2", resources.getString("twoForOne.form.recipient.city.displayname")));
		   }
   				
		   if (this.getShipStateB() == null || this.getShipStateB().trim().length() < 1) {
			   	errors.add("shipStateB", new ActionError("errors.recipient.required", "2", resources.getString("twoForOne.form.recipient.state.displayname")));
		   }
   				
		   if (this.getShipPostalCodeB() != null && this.getShipPostalCodeB().trim().length() >= 1) {
			   	boolean zipResult = ZipCodeFormatValidator.validateZipCodeFormat(this, null, this.getField("shipPostalCodeB"), new ActionErrors(), request);
			   	if (!zipResult) {
			   		errors.add("shipPostalCodeB", new ActionError("errors.zipCode.format", "recipient 2", this.getShipPostalCodeB()));
			    }
		    } else {
		       	errors.add("shipPostalCodeB", new ActionError("errors.recipient.required", "2", resources.getString("twoForOne.form.recipient.postalCode.displayname")));
		    }
	     
		    //if we don't have any validation errors to this point
			//we can do some more complex cross-validation ...
		    if (errors.isEmpty()) {
			    	// The comparisons run only when no field error was recorded above, so every
			    	// shipping field compared here is non-blank. Billing fields are passed as they
			    	// are, with no checks in this method. Recipient 1 is compared with billing
			    	// first.
			    	if (isExactAddressMatch(
			    		this.getShipFirstNameA(), 
		    			this.getShipLastNameA(), 
		    			this.getShipAddress1A(), 
		    			this.getShipAddress2A(), 
		    			this.getShipCityA(),
		    			this.getShipStateA(), 
		    			this.getShipPostalCodeA(), 
		    			this.getBillFirstName(), 
		    			this.getBillLastName(), 
		    			this.getBillAddress1(), 
		    			this.getBillAddress2(), 
		    			this.getBillCity(), 
		    			this.getBillState(), 
		    			this.getBillPostalCode()
		    	     )
		    	    ) { 		   
			    		errors.add("generalError", new ActionError("errors.address.ship1MatchBill"));
			    	}
			    	else if (isExactAddressMatch(
			    		this.getShipFirstNameB(), 
		    			this.getShipLastNameB(), 
		    			this.getShipAddress1B(), 
		    			this.getShipAddress2B(), 
		    			this.getShipCityB(),
		    			this.getShipStateB(), 
		    			this.getShipPostalCodeB(), 
		    			this.getBillFirstName(), 
		    			this.getBillLastName(), 
		    			this.getBillAddress1(), 
		    			this.getBillAddress2(), 
		    			this.getBillCity(), 
		    			this.getBillState(), 
		    			this.getBillPostalCode()
		    	     )
		    	    ) { 		   
			    		// As an else-branch, this runs only when recipient 1 did not match
			    		// billing, so at most one of the two billing-match errors is added.
			    		errors.add("generalError", new ActionError("errors.address.ship2MatchBill"));
			    	}
			    	
			    	// This check is independent of the two above and runs whatever they found, so
			    	// a submission can get both a billing-match error and this recipient-match
			    	// error under generalError. Recipient 2's fields come first here, in the slot
			    	// order used for the billing comparisons.
			    	if (isExactAddressMatch(
			    		this.getShipFirstNameB(), 
		    			this.getShipLastNameB(), 
		    			this.getShipAddress1B(), 
		    			this.getShipAddress2B(), 
		    			this.getShipCityB(),
		    			this.getShipStateB(), 
		    			this.getShipPostalCodeB(), 
		    			this.getShipFirstNameA(), 
		    			this.getShipLastNameA(), 
		    			this.getShipAddress1A(), 
		    			this.getShipAddress2A(), 
		    			this.getShipCityA(), 
		    			this.getShipStateA(), 
		    			this.getShipPostalCodeA()
		    	    ) 
		    	    ) { 		   
			    		errors.add("generalError", new ActionError("errors.address.ship1MatchShip2"));
			    	}
		    }

		}

		// Reaching here without the submit parameter returns the null set at the start.
		return errors;
	}

}
