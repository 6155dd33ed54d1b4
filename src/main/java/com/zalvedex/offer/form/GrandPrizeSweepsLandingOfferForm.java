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
import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.commons.validator.GenericTypeValidator;

public class GrandPrizeSweepsLandingOfferForm extends BaseOfferForm {

	/**
	 * Returns null when the order is skipped or not submitted, otherwise an ActionErrors
	 * collecting every failure under its property name.
	 */
	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
	   ActionErrors errors = null;
	   ResourceBundle resources = null;
    	
		// Checked before the submit parameter, so a skipped order returns without touching the
		// fields or their watermarks.
		if(getDoNotOrder()) {
			return errors;
		}

		//createOrder.x is only passed as a parameter if we actually click our submit button
	    if(request.getParameter("createOrder.x") != null) {
			errors = new ActionErrors();
			resources = ResourceBundle.getBundle("resources.com.zalvedex.offer.ApplicationResources", (Locale)request.getSession().getAttribute(Globals.LOCALE_KEY));
    	     
	     	//******************************************************
    	     //
    	     //      BILLING VALIDATION
    	     //
    	     //******************************************************
    	     
    	     	//Remove watermark text from form fields
    	     	
    	     	if(getBillFirstName()!=null && getBillFirstName().trim().equalsIgnoreCase("Enter First Name")) {
      	  		// Each field still holding its hint text is set to null so the blank checks below
      	  		// treat it as empty; without this the hint would pass as a real value. The
      	  		// comparison trims and ignores case, so " ENTER CITY " is cleared too.
      	  		setBillFirstName(null);
      	  	}
    	     	if(getBillLastName()!=null && getBillLastName().trim().equalsIgnoreCase("Enter Last Name")) {
      	  		setBillLastName(null);
      	  	}
    	     	if(getBillAddress1()!=null && getBillAddress1().trim().equalsIgnoreCase("Enter Street Address")) {
      	  		setBillAddress1(null);
      	  	}
    	     	if(getBillAddress2()!=null && getBillAddress2().trim().equalsIgnoreCase("Enter Apt. Number")) {
      	  		setBillAddress2(null);
      	  	}
    	     	if(getBillCity()!=null && getBillCity().trim().equalsIgnoreCase("Enter City")) {
      	  		setBillCity(null);
      	  	}
    	     	if(getBillPostalCode()!=null && getBillPostalCode().trim().equalsIgnoreCase("Enter zip")) {
      	  		setBillPostalCode(null);
      	  	}
    	     	if(getBillEmailAddress()!=null && getBillEmailAddress().trim().equalsIgnoreCase("Enter Email Address")) {
      	  		setBillEmailAddress(null);
      	  	}
    	     	
    	     	
	          if( (getBillFirstName() == null || getBillFirstName().trim().length() < 1) ) {
	       		errors.add("billFirstName", new ActionError("errors.billing.required", resources.getString("renewalPlusGift.form.bill.firstName.displayname")));
	       		// Restoring the hint after reporting the error lets the redisplayed page show the
	       		// watermark again instead of an empty box.
	       		setBillFirstName("Enter First Name");
	          }
	          
	          if( (getBillLastName() == null || getBillLastName().trim().length() < 1) ) {
		     	errors.add("billLastName", new ActionError("errors.billing.required", resources.getString("renewalPlusGift.form.bill.lastName.displayname")));
		     	setBillLastName("Enter Last Name");
	          }
	          
	          if( (getBillAddress1() == null || getBillAddress1().trim().length() < 1) ) {
		     	errors.add("billAddress1", new ActionError("errors.billing.required", resources.getString("renewalPlusGift.form.bill.address1.displayname")));
		     	setBillAddress1("Enter Street Address");
	          }
	          
	          if( (getBillCity() == null || getBillCity().trim().length() < 1) ) {
		     	errors.add("billCity", new ActionError("errors.billing.required", resources.getString("renewalPlusGift.form.bill.city.displayname")));
		     	setBillCity("Enter City");
	          }
	          
	          // State has no hint text to clear or restore, only the blank check.
	          if( (getBillState() == null || getBillState().trim().length() < 1) ) {
		     	errors.add("billState", new ActionError("errors.billing.required", resources.getString("renewalPlusGift.form.bill.state.displayname")));
	          }
	          
	          if( (getBillPostalCode() != null && getBillPostalCode().trim().length() >= 1) ) {
	        	  	// Only the boolean result is used, since the fresh ActionErrors is dropped; a
	        	  	// failure is reported with the billing label and the entered value.
	        	  	boolean zipResult = ZipCodeFormatValidator.validateZipCodeFormat(this, null, this.getField("billPostalCode"), new ActionErrors(), request);
		   			if (!zipResult) {
		   				errors.add("billPostalCode", new ActionError("errors.zipCode.format", "billing", this.getBillPostalCode()));
		   			}
		   		} else {
		       		errors.add("billPostalCode", new ActionError("errors.billing.required", resources.getString("renewalPlusGift.form.bill.postalCode.displayname")));
		       		setBillPostalCode("Enter zip");
		       	}
	          
	          if( (getBillEmailAddress() != null && getBillEmailAddress().trim().length() >= 1) ) {
	        	    
	        	    EmailValidator val = new EmailValidator();
	        	    // A present but invalid address keeps its typed value for correction; only a
	        	    // blank one is replaced by the hint below.
	        	    boolean valResult = val.isValid(this.getBillEmailAddress());
	        	    if(!valResult) {
	        	    	errors.add("billEmailAddress", new ActionError("errors.email", this.getBillEmailAddress()));
	        	    }
	          }
	          else {
	         	  errors.add("billEmailAddress", new ActionError("errors.billing.required", resources.getString("renewalPlusGift.form.bill.email.displayname")));
	         	  setBillEmailAddress("Enter Email Address");
	          }

		      //******************************************************
		      //
		      //      PAYMENT VALIDATION
		      //
		      //******************************************************
	      	
		      	if(this.getPaymentType() == null) {
		    	  errors.add("paymentType", new ActionError("errors.paymentType.required"));
		      	}
		      	
		      	// Card number, name and expiration are checked only for payment type "2"; a null
		      	// type was reported just above, and any other value skips these checks entirely.
		      	if( this.getPaymentType() != null && this.getPaymentType().equals("2") ) {

			    	  if (this.getCreditCardNumber() == null || this.getCreditCardNumber().trim().length() < 1) {
			    		  errors.add("creditCardNumber", new ActionError("errors.required", resources.getString("renewalPlusGift.form.payment.creditCardNumber.displayname")));
			    	  } 
			    	  else {
			    		  // A blank number was already reported as required, so this only flags a
			    		  // non-blank number that formatCreditCard rejects with null.
			    		  Long ccResult = GenericTypeValidator.formatCreditCard(getCreditCardNumber());
			    		  if (ccResult==null) {
			    			  errors.add("creditCardNumber", new ActionError("errors.creditcard", this.getCreditCardNumber()));
			    		  }
			    	  }
			      
			    	  if( (this.getNameOnCard() == null || this.getNameOnCard().trim().length() < 1) ) {
			    		  errors.add("nameOnCard", new ActionError("errors.required", resources.getString("renewalPlusGift.form.payment.nameOnCard.displayname")));
			      	}
			        	
			      	// A missing or non-numeric month or year is reported as an expiration date error,
			      	// and the month is shifted to zero-based.
			      	try {
			      	int expYearInt = Integer.parseInt(this.getExpYear());
			    	// Example: "12" becomes 11, December. The calendar keeps today's day and time,
			    	// so an expiration in the current month passes and an earlier month fails. A
			    	// null or non-numeric field is caught below as a required-date error.
			    	int expMonthInt = Integer.parseInt(this.getExpMonth()) - 1; //really 0-11;
			    	Date today = new Date();
			    	Calendar expirationDate = Calendar.getInstance();
			    	expirationDate.set(Calendar.YEAR,expYearInt);
			    	expirationDate.set(Calendar.MONTH,expMonthInt);
			    	if ( today.after(expirationDate.getTime())) {
			    		errors.add("expirationDate", new ActionError("errors.expirationDate", resources.getString("renewalPlusGift.form.payment.expirationDate.displayname")));
			    	}
			      	} catch (NumberFormatException e) {
			    		errors.add("expirationDate", new ActionError("errors.required", resources.getString("renewalPlusGift.form.payment.expirationDate.displayname")));
			      	}
    	
				}
		      	
	     }
	    
	    //Ensure watermark is displayed on load of the page
    	if( (getBillAddress2() == null || getBillAddress2().trim().length() < 1) && errors !=null && !errors.isEmpty()) {
      	  	setBillAddress2("Enter Apt. Number");
    	}

	    return errors;
		}

}
