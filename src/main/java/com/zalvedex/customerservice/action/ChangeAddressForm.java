/*
 * Holds the fields of the change-of-address page as Struts form properties and checks them before
 * ChangeAddressAction reads them. The fields fall into current-address, new-address,
 * effective-date, email, product and preference groups; all are strings except the Integer
 * preference array and the int source id. validate requires the current-address fields and a
 * product only when the session has no "account". It always requires the new address, a complete
 * effective date that is not in the past, and a well-formed email. reset empties the string fields
 * between requests and sets each preference entry to -1, and the action passes the whole form to
 * UserPreferenceFormTool.saveUserPreferences.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.preferences.business.UserPreferenceForm;
import com.zalvedex.tools.form.validation.EmailValidator;

import java.sql.Date;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * This form object captures information submitted on the Change Address action
 * page when a user updates an address.
 * 
 * 
 */
public class ChangeAddressForm extends ActionForm implements UserPreferenceForm {

	/**
	 * Current-address fields; the action uses them only when no account is in the session, and
	 * validate checks them only in that case, never requiring currentAddress2 or currentPhone.
	 */
	private String accountNumber = null;
	private String currentFirstName = null;
	private String currentLastName = null;
	private String currentAddress1 = null;
	private String currentAddress2 = null;
	private String currentCity = null;
	private String currentState = null;
	private String currentCountry = null;
	private String currentPostalCode = null;
	private String currentPhone = null;

	/**
	 * Effective date parts as typed text; the month is one-based here and is converted to
	 * Calendar's zero-based month in validate.
	 */
	private String addressEffectiveMonth = null;
	private String addressEffectiveDay = null;
	private String addressEffectiveYear = null;

	/**
	 * New-address fields, required on every submission except newAddress2 and newPhone.
	 */
	private String newFirstName = null;
	private String newLastName = null;
	private String newAddress1 = null;
	private String newAddress2 = null;
	private String newCity = null;
	private String newState = null;
	private String newCountry = null;
	private String newPostalCode = null;
	private String newPhone = null;
	/**
	 * Preference values; reset overwrites each entry with -1 in place instead of replacing the
	 * array, and the action may replace the whole array before saving.
	 */
	private Integer[] preferences;
    private String emailAddress;
    /**
     * The source id is not touched by reset, so it keeps its last set value.
     */
    private int      sourceId;
    /**
     * Product id as text, parsed as an integer in validate and in the action when no account is in
     * the session.
     */
    private String productId = null;

    public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String inAccountNumber) {
		accountNumber = inAccountNumber;
	}

	public String getCurrentFirstName() {
		return currentFirstName;
	}

	public void setCurrentFirstName(String inCurrentFirstName) {
		currentFirstName = inCurrentFirstName;
	}

	public String getCurrentLastName() {
		return currentLastName;
	}

	public void setCurrentLastName(String inCurrentLastName) {
		currentLastName = inCurrentLastName;
	}

	public String getCurrentAddress1() {
		return currentAddress1;
	}

	public void setCurrentAddress1(String inCurrentAddress1) {
		currentAddress1 = inCurrentAddress1;
	}

	public String getCurrentAddress2() {
		return currentAddress2;
	}

	public void setCurrentAddress2(String inCurrentAddress2) {
		currentAddress2 = inCurrentAddress2;
	}

	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String inCurrentCity) {
		currentCity = inCurrentCity;
	}

	public String getCurrentState() {
		return currentState;
	}

	public void setCurrentState(String inCurrentState) {
		currentState = inCurrentState;
	}

	public String getCurrentCountry() {
		return currentCountry;
	}

	public void setCurrentCountry(String inCurrentCountry) {
		currentCountry = inCurrentCountry;
	}

	public String getCurrentPostalCode() {
		return currentPostalCode;
	}

	public void setCurrentPostalCode(String inCurrentPostalCode) {
		currentPostalCode = inCurrentPostalCode;
	}

	public String getCurrentPhone() {
		return currentPhone;
	}

	public void setCurrentPhone(String inCurrentPhone) {
		currentPhone = inCurrentPhone;
	}

	public String getAddressEffectiveMonth() {
		return addressEffectiveMonth;
	}

	public void setAddressEffectiveMonth(String inAddressEffectiveMonth) {
		addressEffectiveMonth = inAddressEffectiveMonth;
	}

	public String getAddressEffectiveDay() {
		return addressEffectiveDay;
	}

	public void setAddressEffectiveDay(String inAddressEffectiveDay) {
		addressEffectiveDay = inAddressEffectiveDay;
	}

	public String getAddressEffectiveYear() {
		return addressEffectiveYear;
	}

	public void setAddressEffectiveYear(String inAddressEffectiveYear) {
		addressEffectiveYear = inAddressEffectiveYear;
	}

	public String getNewFirstName() {
		return newFirstName;
	}

	public void setNewFirstName(String inNewFirstName) {
		newFirstName = inNewFirstName;
	}

	public String getNewLastName() {
		return newLastName;
	}

	public void setNewLastName(String inNewLastName) {
		newLastName = inNewLastName;
	}

	public String getNewAddress1() {
		return newAddress1;
	}

	public void setNewAddress1(String inNewAddress1) {
		newAddress1 = inNewAddress1;
	}

	public String getNewAddress2() {
		return newAddress2;
	}

	public void setNewAddress2(String inNewAddress2) {
		newAddress2 = inNewAddress2;
	}

	public String getNewCity() {
		return newCity;
	}

	public void setNewCity(String inNewCity) {
		newCity = inNewCity;
	}

	public String getNewState() {
		return newState;
	}

	public void setNewState(String inNewState) {
		newState = inNewState;
	}

	public String getNewCountry() {
		return newCountry;
	}

	public void setNewCountry(String inNewCountry) {
		newCountry = inNewCountry;
	}

	public String getNewPostalCode() {
		return newPostalCode;
	}

	public void setNewPostalCode(String inNewPostalCode) {
		newPostalCode = inNewPostalCode;
	}

	public String getNewPhone() {
		return newPhone;
	}

	public void setNewPhone(String inNewPhone) {
		newPhone = inNewPhone;
	}

	public Integer[] getPreferences() {
		return preferences;
	}

	/**
	 * Stores the given array reference itself, so later changes to its entries are seen through
	 * both references.
	 */
	public void setPreferences(Integer[] preferences) {
		this.preferences = preferences;
	}
    
    public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String email) {
		this.emailAddress = email;
	}
	
	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

    /** Validate the form data. */
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		// Errors from every failing check are collected together rather than stopping at the first
		// one.
		ActionErrors errors = new ActionErrors();

		/* if we have an account, don't validate the current address; we already have it */
		AccountBean account = (AccountBean)
				request.getSession().getAttribute("account");
		
		// Display names for the messages come from the application resource bundle in the
		// session's Struts locale; ResourceBundle.getBundle throws NullPointerException if that
		// locale attribute is missing.
		ResourceBundle bundle =
			ResourceBundle.getBundle("resources.com.zalvedex.customerservice.ApplicationResources", 
					(Locale) request.getSession().getAttribute(Globals.LOCALE_KEY));		
						
		// Without a logged-in account the current address must come from the form, so only then is
		// it validated here.
		if (account == null) {
			/*
			 * Validate the product ID; -1 means no product was selected.
			 */
			if (Integer.parseInt(productId) == -1) {
				// productId must be numeric text by this point, because Integer.parseInt above
				// throws NumberFormatException rather than adding an error; reset leaves it as an
				// empty string until a value is posted.
				errors.add("productId", new ActionError(
						"errors.selectProduct.required"));
			}
			
			/* Validate current first name on form. */
			if ( (currentFirstName == null) ||
				 (currentFirstName.length() < 1) ) {
				errors.add("currentFirstName", new ActionError(
						"errors.required", (bundle.getString("changeAddressForm.currentFirstName.displayname"))));
			}
	        
			/* Validate current last name on form. */
			if ( (currentLastName == null) ||
				 (currentLastName.length() < 1) ) {
				errors.add("currentLastName", new ActionError(
						"errors.required", (bundle.getString("changeAddressForm.currentLastName.displayname"))));
			}
	    
			/* Validate current first address line on form. */
			if ( (currentAddress1 == null) ||
				 (currentAddress1.length() < 1) ) {
				errors.add("currentAddress1", new ActionError(
						"errors.required", (bundle.getString("changeAddressForm.currentAddress1.displayname"))));
			}
	    
			/* Validate current city on form. */
			if ( (currentCity == null) ||
				 (currentCity.length() < 1) ) {
				errors.add("currentCity", new ActionError(
						"errors.required", (bundle.getString("changeAddressForm.currentCity.displayname"))));
			}
	    
			/* Validate current state on form. */
			if ( (currentState == null) ||
				 (currentState.length() < 1) ) {
				errors.add("currentState", new ActionError(
						"errors.required", (bundle.getString("changeAddressForm.currentState.displayname"))));
			}
	    
			/* Validate current country on form. */
			if ( (currentCountry == null) ||
				 (currentCountry.length() < 1) ) {
				errors.add("currentCountry", new ActionError(
						"errors.required", (bundle.getString("changeAddressForm.currentCountry.displayname"))));
			}
	    
			/* Validate current postal code on form. */
			if ( (currentPostalCode == null) ||
				 (currentPostalCode.length() < 1) ) {
				errors.add("currentPostalCode", new ActionError(
						"errors.required", (bundle.getString("changeAddressForm.currentPostalCode.displayname"))));
			}
	    
		}

		/* Validate address effective month on form. */
		if ( (addressEffectiveMonth == null) ||
			 (addressEffectiveMonth.length() < 1) ) {
			// Each empty date part gets its own required error; the date comparison below runs
			// only when all three parts are present.
			errors.add("addressEffectiveMonth", new ActionError(
					"errors.required", (bundle.getString("changeAddressForm.addressEffectiveMonth.displayname"))));
		}
    
		/* Validate address effective day on form. */
		if ( (addressEffectiveDay == null) ||
			 (addressEffectiveDay.length() < 1) ) {
			errors.add("addressEffectiveDay", new ActionError(
					"errors.required", (bundle.getString("changeAddressForm.addressEffectiveDay.displayname"))));
		}
    
		/* Validate address effective year on form. */
		if ( (addressEffectiveYear == null) ||
			 (addressEffectiveYear.length() < 1) ) {
			errors.add("addressEffectiveYear", new ActionError(
					"errors.required", (bundle.getString("changeAddressForm.addressEffectiveYear.displayname"))));
		}
    
		/* Validate that the combined effective date of the address change
		 * is not in the past.
		 */
		if ( (addressEffectiveYear != null) && (addressEffectiveYear.length() >= 1) &&
			 (addressEffectiveMonth != null) && (addressEffectiveMonth.length() >= 1) &&
			 (addressEffectiveDay != null) && (addressEffectiveDay.length() >= 1) ) {
		 
			// Parsing expects digits; a non-numeric part throws NumberFormatException rather than
			// producing an error.
			int ae_year = Integer.parseInt(addressEffectiveYear);
			// Calendar months are zero-based, so form month "1" becomes 0 (January); Calendar is
			// lenient, so "13" becomes 12 and rolls into January of the next year.
			int ae_month = Integer.parseInt(addressEffectiveMonth) - 1;
			int ae_day = Integer.parseInt(addressEffectiveDay);
        
			// java.sql.Date is used here only as a java.util.Date holding the current instant.
			Date current_date =
				new Date(System.currentTimeMillis());
			// Calendar.getInstance keeps the current time of day and set changes only the year,
			// month and day, so today's date lies a few milliseconds after current_date and
			// passes, while yesterday's date is earlier and fails.
			Calendar address_effective_date = Calendar.getInstance();
			address_effective_date.set(ae_year, ae_month, ae_day);
        
			if (current_date.after(address_effective_date.getTime())) {
			    errors.add("addressEffectiveDate", new ActionError(
			        "errors.effectiveDate", (bundle.getString("changeAddressForm.addressEffectiveDate.displayname"))));
			}
		}
    
		/* Validate new first name on form. */
		if ( (newFirstName == null) ||
			 (newFirstName.length() < 1) ) {
			// New-address fields are checked whether or not an account is present.
			errors.add("newFirstName", new ActionError(
					"errors.required", (bundle.getString("changeAddressForm.newFirstName.displayname"))));
		}

		/* Validate new last name on form. */
		if ( (newLastName == null) ||
			 (newLastName.length() < 1) ) {
			errors.add("newLastName", new ActionError(
					"errors.required", (bundle.getString("changeAddressForm.newLastName.displayname"))));
		}

		/* Validate new first address line on form. */
		if ( (newAddress1 == null) ||
			 (newAddress1.length() < 1) ) {
			errors.add("newAddress1", new ActionError(
					"errors.required", (bundle.getString("changeAddressForm.newAddress1.displayname"))));
		}
	    
		/* Validate new city on form. */
		if ( (newCity == null) ||
			 (newCity.length() < 1) ) {
			errors.add("newCity", new ActionError(
					"errors.required", (bundle.getString("changeAddressForm.newCity.displayname"))));
		}
	    
		/* Validate new state on form. */
		if ( (newState == null) ||
			 (newState.length() < 1) ) {
			errors.add("newState", new ActionError(
					"errors.required", (bundle.getString("changeAddressForm.newState.displayname"))));
		}
	    
		/* Validate new country on form. */
		if ( (newCountry == null) ||
			 (newCountry.length() < 1) ) {
			errors.add("newCountry", new ActionError(
					"errors.required", (bundle.getString("changeAddressForm.newCountry.displayname"))));
		}
	    
		/* Validate new postal code on form. */
		if ( (newPostalCode == null) ||
			 (newPostalCode.length() < 1) ) {
			errors.add("newPostalCode", new ActionError(
					"errors.required", (bundle.getString("changeAddressForm.newPostalCode.displayname"))));
		}
			
		/*
		Validate email address for whether it was entered or not.
		*/	
		if ((emailAddress!=null) && (emailAddress.length() >= 1)) {
			// A non-empty email is checked by EmailValidator and gets errors.email if it is
			// rejected; an empty or missing one gets errors.required.
			EmailValidator emailValidator = new EmailValidator();
			boolean isEmailValid = emailValidator.isValid(emailAddress);
			if (isEmailValid == false){
				errors.add("email", new ActionError(
					"errors.email",(bundle.getString("changeAddressForm.email.displayname"))));
			}
		}
		else {
			errors.add("email", new ActionError(
					"errors.required",(bundle.getString("changeAddressForm.email.displayname"))));
		}		

		return errors;

	}

	/**
	 * Struts calls reset before populating the form, so any field not posted in the request keeps
	 * the value set here.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {

        // These setters set the effective date parts to null, but the assignments below replace
        // them with empty strings, which is the value that remains.
        setAddressEffectiveMonth(null);
		setAddressEffectiveDay(null);
		setAddressEffectiveYear(null);
		
		currentFirstName = "";
		currentLastName = "";
		currentAddress1 = "";
		currentAddress2 = "";
		currentCity = "";
		currentState = "";
		currentCountry = "";
		currentPostalCode = "";
		currentPhone = "";

		addressEffectiveMonth = "";
		addressEffectiveDay = "";
		addressEffectiveYear = "";

		newFirstName = "";
		newLastName = "";
		newAddress1 = "";
		newAddress2 = "";
		newCity = "";
		newState = "";
		newCountry = "";
		newPostalCode = "";
		newPhone = "";
		
		emailAddress = "";
		
		productId = "";

		// Only an existing array is touched; its length stays the same and every entry becomes -1.
		if (preferences != null) {
			for (int i = 0; i < preferences.length; i++) {
				preferences[i] = new Integer(-1);
			}
		}
	}

	/**
	 * @return String
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * Sets the productId.
	 * 
	 * @param productId
	 *            The productId to set
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}

}
