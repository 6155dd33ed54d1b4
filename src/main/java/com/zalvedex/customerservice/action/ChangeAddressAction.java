/*
 * Processes a submitted change-of-address form in one pass: it saves the user's contact
 * preferences through UserPreferenceFormTool, then resolves the current and new addresses through
 * AddressManager, submits the change, and mails a confirmation built from token values. Session
 * attributes carry state between requests: "account" (absent for anonymous users), "trkid", "lid"
 * and "userPreferenceGroupList" are read, while "optStatTransId", "sid" and "newAddress" are
 * written. Order matters here. Without a preference transaction id the action returns the failure
 * forward before any address is looked up or submitted. The email goes out only after the submit.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.AddressManager;
import com.zalvedex.customerservice.EmailException;
import com.zalvedex.customerservice.EmailManager;
import com.zalvedex.customerservice.ProductManager;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.AddressBean;
import com.zalvedex.customerservice.bean.ConfirmationBean;
import com.zalvedex.customerservice.bean.ProductBean;
import com.zalvedex.customerservice.util.PreferenceUtil;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.AddressType;
import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.struts.action.BaseAction;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.customerservice.Constants;

/**
 * Handles the address change submission
 * 
 * 
 */
public class ChangeAddressAction extends BaseAction {

	/**
	 * Session attribute key for the link id; its value is stored as a String and converted to an
	 * Integer in execute.
	 */
	private final static String PARAM_LINK_ID = "lid";
	
	/**
	 * Resource bundle name passed to every LoggerImpl.log call in this class.
	 */
	private final static String BUNDLE_NAME = "resources.com.zalvedex.customerservice.action.ChangeAddressAction";


	/**
	 * executes the action.
	 * 
	 * @param form
	 *            the form
	 * @param request
	 *           used to get account and trkid attributes
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Runs the shared BaseAction processing first; its returned forward is ignored, so this
		// action chooses its own forward below.
		super.execute(mapping, form, request, response);

		ChangeAddressForm addressForm = (ChangeAddressForm) form;
		String accountNumber = addressForm.getAccountNumber();

		String currentFirstName = addressForm.getCurrentFirstName();
		String currentLastName = addressForm.getCurrentLastName();
		String currentAddress1 = addressForm.getCurrentAddress1();
		String currentAddress2 = addressForm.getCurrentAddress2();
		String currentCity = addressForm.getCurrentCity();
		String currentState = addressForm.getCurrentState();
		String currentCountryId = addressForm.getCurrentCountry();
		String currentPostalCode = addressForm.getCurrentPostalCode();
		String currentPhone = addressForm.getCurrentPhone();

		String newFirstName = addressForm.getNewFirstName();
		String newLastName = addressForm.getNewLastName();
		String newAddress1 = addressForm.getNewAddress1();
		String newAddress2 = addressForm.getNewAddress2();
		String newCity = addressForm.getNewCity();
		String newState = addressForm.getNewState();
		String newCountryId = addressForm.getNewCountry();
		String newPostalCode = addressForm.getNewPostalCode();
		String newPhone = addressForm.getNewPhone();

		String addressEffectiveMonth = addressForm.getAddressEffectiveMonth();
		String addressEffectiveDay = addressForm.getAddressEffectiveDay();
		String addressEffectiveYear = addressForm.getAddressEffectiveYear();
		String email = addressForm.getEmailAddress();


		Calendar effectiveCalendar = Calendar.getInstance();
		effectiveCalendar.clear();
		// Integer.parseInt throws NumberFormatException for empty or non-digit date parts, which
		// ends execute before any preference or address is saved.
		effectiveCalendar.set(Integer.parseInt(addressEffectiveYear), Integer
				.parseInt(addressEffectiveMonth), Integer
				.parseInt(addressEffectiveDay));
		/*
		 Build the profile address from the form; the result is not used further.
		 */
		getProfileAddressFromForm(addressForm);
		
		/*
		   Retrieve the account from session.  This will be null if this is not a logged-in subscriber.
		 */
		AccountBean account = (AccountBean) request.getSession().getAttribute("account");
		// The tracking id is handed both to the preference save and to the address submit, and is
		// null if the session lacks it.
		String trackingId = (String) request.getSession().getAttribute("trkid");
		
		/*
		  Save the user preferences to the optstatus table via the user preference API. 
		 */
		Long optStatusTransactionId = null;
		// Only PreferenceException is caught; it is logged and leaves optStatusTransactionId null,
		// which sends the request to the failure forward below.
		try {

			// Retrieve the link id, if it exists
			Integer lid = null;
			// The session value is parsed with new Integer(String); a non-numeric value throws
			// NumberFormatException, which this catch does not handle, so it propagates out of
			// execute.
			if (request.getSession().getAttribute(PARAM_LINK_ID) != null)
				lid = new Integer((String) request.getSession().getAttribute(
						PARAM_LINK_ID));			
			
			/*
			 For source ID 76 the submitted preferences are adjusted before saving.
			*/
			if(addressForm.getSourceId() == Constants.ADDRESS_CHANGE_SOURCE_ID) {
							
				// The adjusted array replaces the form's preferences before saving, because
				// saveUserPreferences reads them from the same form object.
				Integer[]  updPrefs = PreferenceUtil.updatePrefsForChangeOne(addressForm.getPreferences());
				addressForm.setPreferences(updPrefs);	
			
				
			}
	
			// The preference group list is taken from the session as is and passed unchanged to
			// the save call.
			List groups = (List) request.getSession().getAttribute("userPreferenceGroupList");
					
			UserPreferenceFormTool upft = new UserPreferenceFormTool();			
			// A non-null id is also kept in the session as a string under "optStatTransId" for
			// later requests.
			optStatusTransactionId = upft.saveUserPreferences(
					groups, addressForm, lid, trackingId);
			if (optStatusTransactionId != null)
				request.getSession().setAttribute("optStatTransId",
						optStatusTransactionId.toString());

		} catch (PreferenceException pe) {
			
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass()
					.getName(), "execute",
					"PreferenceException inserting opt status:  "
							+ pe.getMessage());

		}

		LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this
				.getClass().getName(), "execute",
				"optStatusTransactionId=" + optStatusTransactionId);

		// Without a transaction id nothing else runs: no address lookup, no submit and no email.
		if (optStatusTransactionId == null)
			return mapping.findForward("failure");
        
		AddressManager addressManager = new AddressManager();
		EmailManager emailManager = new EmailManager();
		ProductManager productManager = new ProductManager();					
		
		AddressBean currentAddress;
		ProductBean product;
		
		// A logged-in account supplies both the current address and the selected product;
		// anonymous users supply them through the form's current fields and productId, which
		// Integer.valueOf parses and which throws NumberFormatException if it is not numeric.
		if(account!=null) {
			
			currentAddress = addressManager
					.getAddressInformation(account);
			
			product = account
					.getSelectedProduct();
		} else {
			currentAddress = addressManager
					.getAddressInformation(accountNumber, currentFirstName,
							currentLastName, currentAddress1, currentAddress2,
							currentCity, currentState, currentCountryId, currentPostalCode,
							currentPhone,null,null,null,email,null);
			
			Integer productId = Integer.valueOf(addressForm.getProductId());
			product = productManager.getProductInfo(productId);
		}
		
		// The new address always comes from the form, with the effective month, day and year
		// strings and the email attached.
		AddressBean newAddress = addressManager.getAddressInformation(accountNumber,
				newFirstName, newLastName, newAddress1, newAddress2, newCity,
				newState, newCountryId, newPostalCode,
				newPhone, addressEffectiveMonth, addressEffectiveDay, addressEffectiveYear,email,null);
				
		addressManager.setCurrentAddress(currentAddress);
		addressManager.setNewAddress(newAddress);
		// The return above ensures a non-null id here; intValue narrows the Long to an int,
		// keeping only its low 32 bits.
		if (optStatusTransactionId != null) {
			addressManager.setOptStatusTransactionId(new Integer(optStatusTransactionId
					.intValue()));
		}
		// getSession(true) creates a session if none exists; the fixed "sid" value is stored
		// before the submit call.
		request.getSession(true).setAttribute("sid", "76");
		/*
		  Submit the address change.
		*/
		
		addressManager.submitChangeAddress(
                addressEffectiveMonth,
                addressEffectiveDay,
                addressEffectiveYear, 
                product, 
                trackingId);	
			
		// Tokens are built only after the submit, from the same current and new AddressBean
		// objects handed to the manager.
		Map tokes = createTokes(currentAddress, newAddress, account);
		
		
			
		// The locale comes from the Struts session key and is null when none has been stored.
		Locale locale = (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY);
		// A mail failure records errors.mailer and returns failure, but by then the address change
		// has already been submitted.
		try {
				emailManager
						.sendEmail(
								email, tokes,Constants.CHANGE_OF_ADDRESS_MESSAGE,locale);
		} catch (EmailException ee) {
				ee.printStackTrace();
				addError("errors.mailer");
				return mapping.findForward("failure");
		}
		// On success the new address is kept in the session, while the manager's confirmation goes
		// only into this request for the success view.
		request.getSession().setAttribute("newAddress", newAddress);
		ConfirmationBean confirmation = addressManager.getConfirmation();		
		request.setAttribute("confirmation", confirmation);
		return mapping.findForward("success");
	}

	/*
	 * creates tokes for email 
	 * */
	private Map createTokes(AddressBean currentAddress, AddressBean newAddress, AccountBean account) {
		// A Hashtable throws NullPointerException on a null value, so a null city, state or postal
		// code from either address makes put fail; concatenated name fields instead turn a null
		// into the text "null".
		Map tokes = new Hashtable();
		String name = currentAddress.getFirstName()+" "+currentAddress.getLastName();
		// A logged-in account's full name overrides the first and last name taken from the current
		// address.
		if(account!=null)
			name =	account.getFullName();			
		
		String currentFirstName =  currentAddress.getFirstName();
		String currentLastName =  currentAddress.getLastName();
		String currentAddress1 = currentAddress.getAddress1();
		String currentAddress2 = currentAddress.getAddress2();
		// A missing second line is replaced by a single space so the address token holds no "null"
		// text; for example "12 Elm St" with no second line gives "12 Elm St" followed by two
		// spaces.
		if(currentAddress2==null) {
			currentAddress2=" ";
		}
		String currentCity = currentAddress.getCity();
		String currentState = currentAddress.getState();
		String currentPostalCode = currentAddress.getPostalCode();
	
		
		String newFirstName =  newAddress.getFirstName();
		String newLastName = newAddress.getLastName();
		String newAddress1 =  newAddress.getAddress1();
		String newAddress2 = newAddress.getAddress2();
		if(newAddress2==null) {
			newAddress2=" ";
		}
		String newCity =  newAddress.getCity();
		String newState = newAddress.getState();
		String newPostalCode= newAddress.getPostalCode();
		
		tokes.put("name", name);
				
		
		// Keys ending in 1 describe the current address and keys ending in 2 the new one.
		tokes.put("name1",currentFirstName+" "+currentLastName);
		tokes.put("address1",currentAddress1+" "+currentAddress2);
		tokes.put("city1",currentCity);
		tokes.put("state1",currentState);
		tokes.put("zip1",currentPostalCode);
	
		tokes.put("name2",newFirstName+" "+newLastName);
		tokes.put("address2", newAddress1+" "+newAddress2);
		tokes.put("city2", newCity);
		tokes.put("state2",newState);
		tokes.put("zip2",newPostalCode);
		return tokes;
	}
	
	/**
	 * Builds a profile Address from the form's new-address fields, resolving country, subdivision
	 * and address type through the profile AddressManager; the declared ProfileManagerException
	 * propagates out of execute.
	 */
	private Address getProfileAddressFromForm(
			ChangeAddressForm addressForm) throws ProfileManagerException {
		com.zalvedex.profile.dao.AddressManager addressManager = new com.zalvedex.profile.dao.AddressManager();
		Address newProfileAddress = null;
		
		/* get and configure the new address passed in */
		newProfileAddress = new Address();
		newProfileAddress.setAddress1(addressForm.getNewAddress1());
		newProfileAddress.setAddress2(addressForm.getNewAddress2());
		newProfileAddress.setCity(addressForm.getNewCity());
		newProfileAddress.setFirstName(addressForm.getNewFirstName());
		newProfileAddress.setLastName(addressForm.getNewLastName());
		newProfileAddress.setPostalCode(addressForm.getNewPostalCode());
		
		String countryId = addressForm.getNewCountry();
		String subdivisionCode = null;
		
		Country country;
		// Country id "2" selects the CA country and any other id the US one; a null newCountry
		// throws NullPointerException here.
		if (countryId.equals("2"))
		{
			country = com.zalvedex.profile.dao.AddressManager.getCountryForCode("CA");
		}
		else
		{
			country = com.zalvedex.profile.dao.AddressManager.getCountryForCode("US");
		}
		subdivisionCode = addressForm.getNewState();
		// The subdivision key joins the country's code, a hyphen and the state, so a country code
		// "US" with state "NY" gives "US-NY".
		Subdivision subdivision = (com.zalvedex.profile.dao.AddressManager.getSubdivisionForCode(country.getCountryCode() + "-" + subdivisionCode));		
		
		newProfileAddress.setCountry(country);
		newProfileAddress.setSubdivision(subdivision);
		
		// The effective date is set to the current time, not to the effective date entered on the
		// form.
		newProfileAddress.setEffectiveDate(new Date());
		
		AddressType addressType = addressManager.getAddressType(Constants.CCC_ADDRESS_TYPE);
		newProfileAddress.setType(addressType);

		return newProfileAddress;
	}

}
