/*
 * Handles a submitted change-of-address form. It builds the current address, either from the
 * logged-in account in the session or from the typed current fields, and builds the new address
 * from the new fields. It then records the email's opt choices for three preference lists and
 * submits the change with the Selecciones product info. The confirmation goes on the request for
 * the success view. Only a null preference transaction id sends the user to the failure forward;
 * profile and duplicate-email errors let the address change go on.
 */
package com.zalvedex.selecciones.action;

import com.zalvedex.customerservice.AddressManager;
import com.zalvedex.customerservice.ProductManager;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.AddressBean;
import com.zalvedex.customerservice.bean.ConfirmationBean;
import com.zalvedex.customerservice.bean.ProductBean;
import com.zalvedex.preferencecenter.PreferenceCenterManager;
import com.zalvedex.profile.DuplicateEmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.AddressType;
import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.selecciones.Constants;
import com.zalvedex.struts.action.BaseAction;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChangeAddressAction extends BaseAction {

    /**
     * Passed as the source id to updateOptPreference.
     */
    private static final int SOURCE_ID = 111;
    /**
     * Address type id looked up when the profile Address is built from the form.
     */
    private static final int SELECCIONES_ADDRESS_TYPE = 15;
    /**
     * Session attribute name; the value is stored as a String and parsed to an Integer.
     */
    private static final String PARAM_LINK_ID = "lid";
    /**
     * Product type passed to getProductInfo to get the product submitted with the change.
     */
    private static final int SELECCIONES_PRODUCT_TYPE = 3;

	public ActionForward execute( 
		ActionMapping mapping, 
		ActionForm form, 
		HttpServletRequest request, 
		HttpServletResponse response)
		throws Exception {
		
		// The forward returned by the base class is not used; execute always picks its own
		// forward.
		super.execute(mapping, form, request, response);
		// Kept as a typed reference so getAddressFromChangeForm can read the new-address fields.
		ChangeAddressForm addressForm = (ChangeAddressForm) form;
		String accountNumber = ((ChangeAddressForm)form).getAccountNumber();
		String currentFirstName = ((ChangeAddressForm)form).getCurrentFirstName();
		String currentLastName = ((ChangeAddressForm)form).getCurrentLastName();
		String currentAddress1 = ((ChangeAddressForm)form).getCurrentAddress1();
		String currentAddress2 = ((ChangeAddressForm)form).getCurrentAddress2();
		String currentCity = ((ChangeAddressForm)form).getCurrentCity();
		String currentState = ((ChangeAddressForm)form).getCurrentState();
		String currentCountryId = ((ChangeAddressForm)form).getCurrentCountry();
		String currentPostalCode = ((ChangeAddressForm)form).getCurrentPostalCode();
		String currentPhone = ((ChangeAddressForm)form).getCurrentPhone();

		String newFirstName = ((ChangeAddressForm)form).getNewFirstName();
		String newLastName = ((ChangeAddressForm)form).getNewLastName();
		String newAddress1 = ((ChangeAddressForm)form).getNewAddress1();
		String newAddress2 = ((ChangeAddressForm)form).getNewAddress2();
		String newCity = ((ChangeAddressForm)form).getNewCity();
		String newState = ((ChangeAddressForm)form).getNewState();
		String newCountryId = ((ChangeAddressForm)form).getNewCountry();
		String newPostalCode = ((ChangeAddressForm)form).getNewPostalCode();
		String newPhone = ((ChangeAddressForm)form).getNewPhone();
		String addressEffectiveMonth = ((ChangeAddressForm)form).getAddressEffectiveMonth();
		String addressEffectiveDay = ((ChangeAddressForm)form).getAddressEffectiveDay();
		String addressEffectiveYear = ((ChangeAddressForm)form).getAddressEffectiveYear();
		String email = ((ChangeAddressForm)form).getEmail();
		String optOut = ((ChangeAddressForm)form).getOptOut();
		String optOutPartner = ((ChangeAddressForm)form).getOptOutPartner();
        LoggerImpl.log(LoggerImpl.INFO, "Email Opt Out: " + optOut);

		//Getting the logged in user
		AccountBean account = (AccountBean) request.getSession().getAttribute(Constants.ACCOUNT_ATTRIBUTE);
		// Read from the session under the "trkid" key and may be null. It is passed to both the
		// preference update and submitChangeAddress.
		String trackingId = (String) request.getSession().getAttribute(Constants.TRACKING_ID_PARAM);

		//creates a new AddressManager object
		AddressManager addressManager = new AddressManager();
		
		// Get the address information for the current address
		AddressBean currentAddress;
		// With an account in the session, the typed current fields are ignored. This matches
		// ChangeAddressForm.validate, which requires those fields only when no account is present.
		if (account != null) {
			currentAddress = addressManager.getAddressInformation(account);
		} else {
			// The three nulls take the effective month, day and year slots, which only the new
			// address fills.
			currentAddress = addressManager.getAddressInformation(
								accountNumber, 
								currentFirstName, 
								currentLastName, 
								currentAddress1, 
								currentAddress2, 
								currentCity, 
								currentState, 
								currentCountryId, 
								currentPostalCode, 
								currentPhone, 
								null,
								null, 
								null,
								email,
								optOut);
		}

		// Get the address information for the new address
		AddressBean newAddress = addressManager.getAddressInformation(
								accountNumber, 
								newFirstName, 
								newLastName, 
								newAddress1, 
								newAddress2, 
								newCity, 
								newState, 
								newCountryId, 
								newPostalCode, 
								newPhone, 
								addressEffectiveMonth,
								addressEffectiveDay,
								addressEffectiveYear,
								email,
								optOut);
								
		// Both addresses go on the manager ahead of submitChangeAddress and getConfirmation,
		// neither of which takes an address argument.
		addressManager.setCurrentAddress(currentAddress);
		addressManager.setNewAddress(newAddress);
		
		//Update the e-mail opt preferences for this address
		try{
		    PreferenceCenterManager preferenceCenterManager = new PreferenceCenterManager();
		    Integer lid = null; 
		    // A lid value that is not numeric makes new Integer throw NumberFormatException, which
		    // neither catch below handles, so execute throws.
		    if(request.getSession().getAttribute(PARAM_LINK_ID)!=null){
		        lid = new Integer((String)request.getSession().getAttribute(PARAM_LINK_ID));
		    }
		    boolean optStatus = true;
		    // Only presence counts: any non-null optOut, even "false" or an empty string, sets the
		    // status to opted out.
		    if(optOut!= null){
		        optStatus = false;
		    }

            boolean optPartnerStatus = true;
            if(optOutPartner != null){
                optPartnerStatus = false;
            }

		    // The two lists are parallel by index: RdOffers and Selecciones both get the optOut
		    // status, and PartnerOffers gets the partner status.
		    List preferenceListName = new ArrayList();
		    List optList = new ArrayList();
		    preferenceListName.add("RdOffers");
		    optList.add(new Boolean(optStatus));
		    
		    preferenceListName.add("Selecciones");
		    optList.add(new Boolean(optStatus));

            preferenceListName.add("PartnerOffers");
            optList.add(new Boolean(optPartnerStatus));
            // Built from the new-address fields, so the preference record carries the new address.
            // Its ProfileManagerException is caught below.
            Address prefAddress = getAddressFromChangeForm(addressForm);
		    Long status_trans = preferenceCenterManager.updateOptPreference(email, preferenceListName, optList, trackingId, new Integer(SOURCE_ID), lid, prefAddress);
		    // A null transaction id ends the request at the failure forward before the address
		    // change is submitted.
		    if(status_trans==null){
			    return mapping.findForward(Constants.FAILURE_KEY);
		    }
		    request.setAttribute("optStatTransId", status_trans);
		}catch(ProfileManagerException e){
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute", e);
		}catch(DuplicateEmailException exp){
			// ignored: the address change goes on
		}

		//get the product information for this address and tracking Id
		ProductManager productManager = new ProductManager();
		// Product info depends only on the fixed product type, not on the account or the tracking
		// id.
		ProductBean product = productManager.getProductInfo(SELECCIONES_PRODUCT_TYPE);
		
		//Submit the address change for this account
		addressManager.submitChangeAddress(addressEffectiveMonth, addressEffectiveDay, 
										   addressEffectiveYear, product, trackingId);

		// Get the ConfirmationBean from the AddressManager
		ConfirmationBean confirmation = addressManager.getConfirmation();

		// The success view reads the confirmation from the request under the "confirmation" key.
		request.setAttribute(Constants.CONFIRMATION_ATTRIBUTE, confirmation);
		
		return mapping.findForward(Constants.SUCCESS_KEY);
	}
	
	/**
	 * This method would map the ChangeAddressForm to com.zalvedex.profile.bean.Address
	 * 
	 * @param addressForm the submitted form
	 * @return the new address of the form
	 */
	
	 private Address getAddressFromChangeForm(ChangeAddressForm addressForm) throws ProfileManagerException{
	        // Profile-side manager, distinct from the customer-service AddressManager of the same
	        // simple name.
	        com.zalvedex.profile.dao.AddressManager addressManager = new com.zalvedex.profile.dao.AddressManager();
		    
	        // Copies only the new name, street, city and postal code; the new phone is not carried
	        // over.
	        Address address = new Address();
		    address.setAddress1(addressForm.getNewAddress1());
		    address.setAddress2(addressForm.getNewAddress2());
		    address.setCity(addressForm.getNewCity());
		    address.setFirstName(addressForm.getNewFirstName());
		    address.setLastName(addressForm.getNewLastName());
		    address.setPostalCode(addressForm.getNewPostalCode());
		    
		    // Country id "2" maps to code CA and every other value maps to US. A null id throws
		    // NullPointerException at equals.
		    String countryId = addressForm.getNewCountry();
		    Country country = null;
		    if(countryId.equals("2")){
		        country = com.zalvedex.profile.dao.AddressManager.getCountryForCode("CA");
		    }else{
		        country = com.zalvedex.profile.dao.AddressManager.getCountryForCode("US");
		    }
		    
		    String subdivisionCode = addressForm.getNewState();
		    // The lookup key joins the country code and the state code with a hyphen; country code
		    // US and state NY give "US-NY".
		    Subdivision subdivision = com.zalvedex.profile.dao.AddressManager.getSubdivisionForCode(country.getCountryCode()+"-"+ subdivisionCode);
		    address.setCountry(country);
		    address.setSubdivision(subdivision);
		    // The effective date is set to the current time, not to the effective date entered on
		    // the form.
		    address.setEffectiveDate(new Date());
		    AddressType addressType = addressManager.getAddressType(SELECCIONES_ADDRESS_TYPE);
		    address.setType(addressType);
		    return address;
	}

}
