/*
 * Struts form bean for the change-of-address page. It carries the current address, the new
 * address, the effective date parts, the email and the two opt-out flags as plain strings.
 * validate reports every required field that is missing, an effective date before today, and a
 * missing or malformed email. Which current-address fields are required depends on whether an
 * account is in the session. reset clears only the three date parts.
 */
package com.zalvedex.selecciones.action;

import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.selecciones.Constants;
import com.zalvedex.tools.form.validation.EmailValidator;

import java.io.Serializable;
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

public class ChangeAddressForm extends ActionForm implements Serializable {

	/**
	 * Not checked by validate; it is passed as-is to the address lookups in ChangeAddressAction.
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
	 * Held as text from the date selects; validate parses the three parts as integers only when
	 * all three are present.
	 */
	private String addressEffectiveMonth = null;
	private String addressEffectiveDay = null;
	private String addressEffectiveYear = null;

	private String newFirstName = null;
	private String newLastName = null;
	private String newAddress1 = null;
	private String newAddress2 = null;
	private String newCity = null;
	private String newState = null;
	private String newCountry = null;
	private String newPostalCode = null;
	private String newPhone = null;
	private String email = null;
	/**
	 * ChangeAddressAction treats any non-null value as opting out of the RdOffers and Selecciones
	 * lists.
	 */
	private String optOut = null;
    /**
     * Any non-null value opts the email out of the PartnerOffers list.
     */
    private String optOutPartner = null;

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

	public void setAddressEffectiveYear(
			String inAddressEffectiveYear) {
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
	
	public String getEmail(){
		return this.email;
	}
	
	public void setEmail(String inEmail){
		email = inEmail;
	}
	
	public String getOptOut(){
		return this.optOut;
	}
	
	public void setOptOut(String inOptOut){
		optOut = inOptOut;
	}

    /**
     * @return Returns the optOutPartner.
     */
    public String getOptOutPartner() {
        return optOutPartner;
    }
    /**
     * @param optOutPartner The optOutPartner to set.
     */
    public void setOptOutPartner(String optOutPartner) {
        this.optOutPartner = optOutPartner;
    }

	/**
	 * Collects every failing field instead of stopping at the first one; Struts treats a non-empty
	 * result as rejection and does not run the action.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) { 
		ActionErrors errors = new ActionErrors(); 
		// The account's presence in the session decides whether the current-address fields are
		// required.
		AccountBean account = (AccountBean) request.getSession().getAttribute(Constants.ACCOUNT_ATTRIBUTE);
		
		// Uses the locale in the session; if that attribute is null, getBundle throws
		// NullPointerException, and a missing display-name key throws MissingResourceException.
		ResourceBundle bundle = 
				ResourceBundle.getBundle(
					"com.zalvedex.selecciones.ApplicationResources",
					(Locale) request.getSession().getAttribute(Globals.LOCALE_KEY));
		
		// Validate current address
		// if account information is not available on the session  
		if (null == account) {
			if (null == currentFirstName || currentFirstName.length() < 1) {
				errors.add(
					"currentFirstName", 
					new ActionError("errors.required", bundle.getString("changeAddressForm.currentFirstName.displayname"))); 
			}
			 
			if (null == currentLastName || currentLastName.length() < 1) {
				errors.add(
					"currentLastName", 
					new ActionError("errors.required", bundle.getString("changeAddressForm.currentLastName.displayname"))); 
			}
		
			if (null == currentAddress1 || currentAddress1.length() < 1) {
				errors.add(
					"currentAddress1", 
					new ActionError("errors.required", bundle.getString("changeAddressForm.currentAddress1.displayname"))); 
			}
			
			if (null == currentCity || currentCity.length() < 1) {
				errors.add(
					"currentCity", 
					new ActionError("errors.required", bundle.getString("changeAddressForm.currentCity.displayname"))); 
			}
			
			if (null == currentState || currentState.length() < 1) {
				errors.add(
					"currentState", 
					new ActionError("errors.required", bundle.getString("changeAddressForm.currentState.displayname"))); 
			}
			
			if (null == currentCountry || currentCountry.length() < 1) {
				errors.add(
					"currentCountry", 
					new ActionError("errors.required", bundle.getString("changeAddressForm.currentCountry.displayname"))); 
			}
		
			if (null == currentPostalCode || currentPostalCode.length() < 1) {
				errors.add(
					"currentPostalCode", 
					new ActionError("errors.required", bundle.getString("changeAddressForm.currentPostalCode.displayname"))); 
			}		
		}		
		
		// Validate the effective date
		if (null == addressEffectiveMonth || addressEffectiveMonth.length() < 1) {
			errors.add(
				"addressEffectiveMonth", 
				new ActionError("errors.required", bundle.getString("changeAddressForm.addressEffectiveMonth.displayname"))); 
		}

		if (null == addressEffectiveDay || addressEffectiveDay.length() < 1) {
			errors.add(
				"addressEffectiveDay", 
				new ActionError("errors.required", bundle.getString("changeAddressForm.addressEffectiveDay.displayname"))); 
		}

		if (null == addressEffectiveYear || addressEffectiveYear.length() < 1) {
			errors.add(
				"addressEffectiveYear", 
				new ActionError("errors.required", bundle.getString("changeAddressForm.addressEffectiveYear.displayname"))); 
		}
		
		// The past-date check runs only when all three parts are present, so a missing part
		// produces only its required error.
		if ((null != addressEffectiveYear && addressEffectiveYear.length() >= 1) &&
			(null != addressEffectiveMonth && addressEffectiveMonth.length() >= 1) &&
			(null != addressEffectiveDay && addressEffectiveDay.length() >= 1)) {
			// Non-numeric text makes parseInt throw NumberFormatException, which is not caught
			// here.
			int effectiveYear = Integer.parseInt(addressEffectiveYear);
			// Calendar months start at zero, so a submitted month of 3 (March) becomes 2.
			int effectiveMonth = Integer.parseInt(addressEffectiveMonth) - 1;
			int effectiveDay = Integer.parseInt(addressEffectiveDay);
			Date today = new Date(System.currentTimeMillis()); 
			Calendar effectiveDate = Calendar.getInstance();
			// set keeps the time of day taken a moment after today was created, and the calendar
			// is lenient, so day 31 of month 4 rolls over to 1 May.
			effectiveDate.set(effectiveYear, effectiveMonth, effectiveDay);
			// Because the calendar's time of day is at or after today's, today's own date passes,
			// while yesterday's date is rejected.
			if (today.after(effectiveDate.getTime()) == true) {
				errors.add(
					"addressEffectiveDate", 
					new ActionError("errors.effectiveDate", bundle.getString("changeAddressForm.addressEffectiveDate.displayname"))
				);    			
			}
		}
		
		// Validate new address
		if (null == newFirstName || newFirstName.length() < 1) {
			errors.add(
				"newFirstName", 
				new ActionError("errors.required", bundle.getString("changeAddressForm.newFirstName.displayname"))); 
		}		 

		if (null == newLastName || newLastName.length() < 1) {
			errors.add(
				"newLastName", 
				new ActionError("errors.required", bundle.getString("changeAddressForm.newLastName.displayname"))); 
		}
	
		if (null == newAddress1 || newAddress1.length() < 1) {
			errors.add(
				"newAddress1", 
				new ActionError("errors.required", bundle.getString("changeAddressForm.newAddress1.displayname"))); 
		}
		
		if (null == newCity || newCity.length() < 1) {
			errors.add(
				"newCity", 
				new ActionError("errors.required", bundle.getString("changeAddressForm.newCity.displayname"))); 
		}
		
		if (null == newState || newState.length() < 1) {
			errors.add(
				"newState", 
				new ActionError("errors.required", bundle.getString("changeAddressForm.newState.displayname"))); 
		}
		
		if (null == newCountry || newCountry.length() < 1) {
			errors.add(
				"newCountry", 
				new ActionError("errors.required", bundle.getString("changeAddressForm.newCountry.displayname"))); 
		}
	
		if (null == newPostalCode || newPostalCode.length() < 1) {
			errors.add(
				"newPostalCode", 
				new ActionError("errors.required", bundle.getString("changeAddressForm.newPostalCode.displayname"))); 
		}
		
		// Validate email 
		
		if(email != null && email.length() >= 1) { 
			// Validate e-mail address 
			EmailValidator validator = new EmailValidator(); 
			
			boolean isValid = validator.isValid(email); 
			if (!isValid) { 
				errors.add( 
					"email", 
					new ActionError("errors.email", bundle.getString("changeAddressForm.email.displayname"))); 
			} 
		} 
		else {
			errors.add( 
				"email", 
				new ActionError("errors.required", bundle.getString("changeAddressForm.email.displayname")));
		}

		return errors; 
	}

	/**
	 * Struts calls reset before it fills the form from the request, so a date part missing from
	 * the request comes back null and fails validation. Other fields are not cleared here.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		setAddressEffectiveMonth(null);
		setAddressEffectiveDay(null);
		setAddressEffectiveYear(null);
	}

}
