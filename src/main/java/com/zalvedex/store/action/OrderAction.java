package com.zalvedex.store.action;

import com.zalvedex.commerce.order.Order;
import com.zalvedex.preferencecenter.PreferenceCenterManager;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.PreferenceManager;
import com.zalvedex.preferences.bean.UserPreference;
import com.zalvedex.store.AddressInfo;
import com.zalvedex.store.CartInfo;
import com.zalvedex.store.EmailConfirmationException;
import com.zalvedex.store.EmailConfirmationManager;
import com.zalvedex.store.OrderConfirmationManager;
import com.zalvedex.store.OrderException;
import com.zalvedex.store.OrderManager;
import com.zalvedex.store.PaymentInfo;
import com.zalvedex.store.PaymentMethodManager;
import com.zalvedex.store.StoreManager;
import com.zalvedex.store.StoreUtils;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.store.bean.FormField;
import com.zalvedex.store.bean.OrderConfirmation;
import com.zalvedex.store.bean.PaymentMethod;
import com.zalvedex.store.bean.Store;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.LookupDispatchAction;
import com.zalvedex.store.StoreConstants;

/**
 * Struts dispatches to submit or update by the pressed button's label key. Per-request state is
 * kept in instance fields (email, bundle, orderConfirmation, the managers) and passed between
 * helper calls, so both entry points are synchronized to keep two requests from mixing that state.
 */
public class OrderAction extends LookupDispatchAction {
	// Prefix of the parameter that holds the chosen installment option;
	// the payment method value is appended to it
	public static final String INSTALLMENT_PARAM = "installment";
	// The name of the attribute that holds the Cart
	public static final String CART_PARAM = "cart";
	// The name of the parameter tha holds an OrderConfirmation object
	public static final String ORDER_CONFIRMATION_PARAM = "orderConfirmation";
	// The name of the attribute that holds the confirmed order id
	public static final String ORDER_CONFIRMATION_ORDER_ID = "orderConfOrderId";
	// The name of the parameter tha holds user billing name (the name on the
	// account)
	public static final String BILLING_NAME_PARAM = "billingName";
	// The name of the parameter that holds billing address
	public static final String BILLING_ADDRESS_1_PARAM = "billingAddress1";
	public static final String BILLING_ADDRESS_2_PARAM = "billingAddress2";
	// The name of the parameter that holds billing city
	public static final String BILLING_CITY_PARAM = "billingCity";
	// The name of the parameter that holds billing state
	public static final String BILLING_STATE_PARAM = "billingState";
	// The name of the parameter that holds the billing postal code
	public static final String BILLING_POSTAL_CODE_PARAM = "billingPostalCode";
	// The name of the parameter that holds billing email address
	public static final String BILLING_EMAIL_PARAM = "billingEmail";
	// The name of the parameter tha holds user shipping name (the name on the
	// account)
	public static final String SHIPPING_NAME_PARAM = "shippingName";
	// The name of the parameter that holds shipping address
	public static final String SHIPPING_ADDRESS_1_PARAM = "shippingAddress1";
	public static final String SHIPPING_ADDRESS_2_PARAM = "shippingAddress2";
	// The name of the parameter that holds shipping city
	public static final String SHIPPING_CITY_PARAM = "shippingCity";
	// The name of the parameter that holds shipping state
	public static final String SHIPPING_STATE_PARAM = "shippingState";
	// The name of the parameter that holds the shipping postal code
	public static final String SHIPPING_POSTAL_CODE_PARAM = "shippingPostalCode";
	// The name of the parameter that holds shipping email address
	public static final String SHIPPING_EMAIL_PARAM = "shippingEmail";
	// The name of the parameter that indicates if shipping and billing address
	// are the same
	public static final String IS_BILLING_SHIPPING_PARAM = "isBillingShipping";
	// The name of the parameter that holds the credit card holder name
	public static final String NAME_ON_CARD_PARAM = "nameOnCard";
	// The name of the parameter that holds credit card type
	public static final String CREDIT_CARD_TYPE_PARAM = "creditCardType";
	// The name of the parameter that holds credit card number
	public static final String CREDIT_CARD_NUMBER_PARAM = "creditCardNumber";
	// The name of the parameter that holds credit card expiration month
	public static final String EXPIRATION_MONTH_PARAM = "expirationMonth";
	// The name of the parameter that holds credit card expiration year
	public static final String EXPIRATION_YEAR_PARAM = "expirationYear";
	// The name of the parameter that holds bank account name for debit
	public static final String BANK_ACCOUNT_NAME_PARAM = "bankAccountName";
	// The name of the parameter that holds bank account number for debit
	public static final String BANK_ACCOUNT_NUMBER_PARAM = "bankAccountNumber";
	// The name of the parameter that holds the bank code for debit
	public static final String BANK_CODE_PARAM = "bankCode";
	// The name of the parameter that holds the bank location for debit
	public static final String BANK_LOCATION_PARAM = "bankLocation";
	// The name of the parameter that holds the bank name for debit
	public static final String BANK_NAME_PARAM = "bankName";
	// The name of the parameter that holds the country code forn debit
	public static final String COUNTY_CODE_PARAM = "countryCode";
	// Opt-out check box parameter name
	public static final String OPT_OUT_CHECK = "optOutCheck";
	// Partner's opt-out check box parameter name
	public static final String PARTNER_OPT_OUT_CHECK = "optOutCheckPartner";
	// The name of the parameter that holds the chosen payment method
	public static final String PAYMENT_PARAM = "payment";
	// The name of the parameter that holds the opt-out value
	public static final String OPT_OUT_PARAM = "opt-out";
	// The parameter values of the payment method choice
	public static final String CREDIT_CARD_VALUE = "444";
	public static final String DIRECT_DEBIT_VALUE = "777";
	public static final String BILL_ME_VALUE = "888";
	/**
	 * Name used both as the entry in the tracking parameter list and as the session attribute
	 * holding the tracking id.
	 */
	public static final String TRKID = "trkid";
	private String email = null;
	private OrderManager orderManager = null;
	private ResourceBundle bundle = null;
	private OrderConfirmation orderConfirmation = null;
	private EmailConfirmationManager emailConfirmationManager = null;
	private OrderConfirmationManager orderConfirmationManager = null;

	/**
	 * Map our keys (defined in ApplicationResources.properties to form drop
	 * buttons) to struts methods containing code corresponding to key
	 * 
	 * @return Map mapping key to struts method name
	 */
	protected Map getKeyMethodMap() {
		Map map = new HashMap();

		map.put("orderForm.submit", "submit");
		map.put("orderForm.update", "update");

		return map;
	} // getKeyMethodMap

	/**
	 * Called with key=orderForm.submit from the struts configuration. It
	 * processes the order and saves the cart and the order confirmation
	 * upon form submission
	 * 
	 * @param mapping
	 *            An ActionMapping class that will be used by the Action class
	 *            to tell the ActionServlet where to send the end-user.
	 * @param form
	 *            The ActionForm class that will contain any data submitted
	 *            by the end-user via a form.
	 * @param request
	 *            A standard Servlet HttpServletRequest class.
	 * @param response
	 *            A standard Servlet HttpServletResponse class.
	 * @return ActionForward to display
	 * @throws Exception
	 */
	public synchronized ActionForward submit(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		// Reset so that an address from an earlier request is never reused. The field is set again
		// only if the billing form fields include "Email". Otherwise it stays null for the
		// preference update and the confirmation email.
		email = null;
		bundle =
			ResourceBundle.getBundle(
				"com.zalvedex.store.ApplicationResources",
				(Locale) request.getSession().getAttribute(
					org.apache.struts.Globals.LOCALE_KEY));
		// Check that there is a cart in the session
		Object cartObject = request.getSession().getAttribute(CART_PARAM);

		// Checked before any parsing, so a session without a cart goes straight to "emptycart".
		if (cartObject == null)
			return mapping.findForward("emptycart");

		// Get the store id
		int storeId = Integer.parseInt((String) request.getSession().getAttribute("storeid"));

		//Set the mode of payment for the cart
		setPaymentOptionsInSession(request);

		// Set cart into the CartInfo object
		CartInfo cartInfo = new CartInfo();
		// setPaymentOptionsInSession must run first. This step reads the defaultPayment,
		// chosenInstallment and chosenInstallmentCode session attributes that it writes.
		fillCartInfo(cartInfo, request, response);

		// Set the PaymentInfo bean
		PaymentInfo paymentInfo = new PaymentInfo();
		// This also fills the billing address, which sets the email field and writes the opt-in
		// preferences. So preferences are written before processOrder runs, even when the order
		// then fails, and email must be set here before sendConfirmationEmail reads it.
		fillPaymentInfo(paymentInfo, request, response);

		// Create the OrderManager and process the order
		orderManager = new OrderManager();

		// With no tracking id, the manager's tracking id is left as it is.
		String trkid = getSessionTrackingId(request);
		if (trkid != null) {
			orderManager.setTrackingId(trkid);
		}

		// Set cart info in the order manager
		orderManager.setCartInfo(cartInfo);

		// Set the payment info in the OrderManager
		orderManager.setPaymentInfo(paymentInfo);

		//Set the order comments
		orderManager.setOrderComments("" + storeId);

		// submit form and get confirmation back
		boolean isSubmitted = orderManager.processOrder(storeId);
		// On failure the cart stays in the session, so the user can submit again.
		if (isSubmitted == false)
			return mapping.findForward("failure");

		// Get the order confirmation from the OrderConfirmationManager
		orderConfirmationManager = new OrderConfirmationManager();
		orderConfirmationManager.setOrderManager(orderManager);

		// Now get and set confirmation id so that we can use email
		// confirmation manager
		Order order = orderManager.getOrder();
		int orderId = order.getOrderId();
		// This must be assigned before sendConfirmationEmail, which reads the confirmation id from
		// this field.
		orderConfirmation =
			orderConfirmationManager.getOrderConfirmation(orderId);

		try {
			// send order confirmation email
			sendConfirmationEmail(request, response, orderManager);
		} catch (EmailConfirmationException ece) {
			mapping.findForward("failure");
		}

		// Set up the orderConfirmation in the session for repeated display
		request.getSession().setAttribute(
			ORDER_CONFIRMATION_PARAM,
			orderConfirmation);

		//Now set the order id in the request
		//so that it can be used in the confirmation page
		request.setAttribute(ORDER_CONFIRMATION_ORDER_ID, String.valueOf(orderId));

		// Copied into the request before it leaves the session, so the confirmation page can still
		// show the items that were ordered.
		Cart cart = (Cart) request.getSession().getAttribute(CART_PARAM);
		request.setAttribute(CART_PARAM, cart);

		// Removing the cart means a repeated submit finds no cart and goes to "emptycart" instead
		// of processing the order again.
		request.getSession().removeAttribute(CART_PARAM);

		return mapping.findForward("success");

	} // submit

	/**
	 * Get tracking id from session so that it can be added to the order
	 * manager.
	 */
	private String getSessionTrackingId(HttpServletRequest httpRequest) {
		String trackingId = null;

		String[] trackingParamNames = getTrackingParameters(httpRequest);
		for (int i = 0; i < trackingParamNames.length; i++) {
			// The configured list only switches tracking on. Only the name "trkid" is used, and
			// its value comes from the session, not the request.
			if (trackingParamNames[i].equals(TRKID)) {
				trackingId =
					(String) httpRequest.getSession().getAttribute(
						trackingParamNames[i]);
				break;
			}
		}

		LoggerImpl.log(LoggerImpl.INFO, "trackingId: " + trackingId);

		return trackingId;
	}

	/**
	 * Get the tracking parameter String[] from web application context
	 */
	private String[] getTrackingParameters(HttpServletRequest httpRequest) {
		String paramList =
			httpRequest.getSession().getServletContext().getInitParameter(
				"trackingParameterList");
		// The init parameter is a comma-separated list of names; for example "src,trkid" gives
		// {"src", "trkid"}. Empty entries are dropped and spaces are not trimmed. If the parameter
		// is absent, StringTokenizer throws NullPointerException.
		StringTokenizer tokens = new StringTokenizer(paramList, ",");
		String[] trackingParams = new String[tokens.countTokens()];
		int i = 0;
		while (tokens.hasMoreTokens()) {
			trackingParams[i++] = tokens.nextToken();
		}
		return trackingParams;
	}

	/**
	 * Called with key=orderForm.update from the struts configuration. It
	 * saves the chosen payment options in the session
	 * 
	 * @param mapping
	 *            An ActionMapping class that will be used by the Action class
	 *            to tell the ActionServlet where to send the end-user.
	 * @param form
	 *            The ActionForm class that will contain any data submitted
	 *            by the end-user via a form.
	 * @param request
	 *            A standard Servlet HttpServletRequest class.
	 * @param response
	 *            A standard Servlet HttpServletResponse class.
	 * @return ActionForward to display
	 * @throws Exception
	 */
	public synchronized ActionForward update(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {

		// The bundle must be loaded before setPaymentOptionsInSession, which looks up the payment
		// labels in it. A session with no Struts locale attribute makes getBundle throw
		// NullPointerException.
		bundle = 
			ResourceBundle.getBundle("com.zalvedex.store.ApplicationResources", 
				(Locale) request.getSession().getAttribute(org.apache.struts.Globals.LOCALE_KEY));
		
		setPaymentOptionsInSession(request);
		return mapping.findForward("update");
	}

	/**
	 * sets the mode of payment (full payment, installments, bill)
	 * for the cart items 
	 * @param request
	 */
	private void setPaymentOptionsInSession(HttpServletRequest request){
		String output = "";
		String payment = request.getParameter(PAYMENT_PARAM);
		// The installment parameter name carries the payment value as a suffix. For example,
		// payment "444" is read from "installment444".
		String installment = request.getParameter(INSTALLMENT_PARAM + payment);

		LoggerImpl.log(LoggerImpl.INFO, "installment: " + installment);

		int storeId =
	        Integer.parseInt(
	            (String) request.getSession().getAttribute("storeid"));
		
		// The payment parameter must be present. Any value other than the credit card or direct
		// debit codes is saved as bill-me.
		if (payment.equals(CREDIT_CARD_VALUE)) {
			savePaymentMethodAndInstallmentInfo(CREDIT_CARD_VALUE, request,storeId,installment);
			
		} else if (payment.equals(DIRECT_DEBIT_VALUE)) {
			savePaymentMethodAndInstallmentInfo(DIRECT_DEBIT_VALUE, request,storeId,installment);
		} else {
			savePaymentMethodAndInstallmentInfo(BILL_ME_VALUE, request,storeId,installment);
		}
		
	}
	
	/**
	 * Saves the payment method and if installment option, the 
	 * installment number for the cart items into session
	 * @param payment
	 * @param request
	 * @param storeId
	 * @param installment
	 */
	private void savePaymentMethodAndInstallmentInfo(String payment, HttpServletRequest request, int storeId, String installment){
		PaymentMethodManager paymentMan = new PaymentMethodManager();
	    // The payment value is also the numeric id of the payment method looked up for the store.
	    PaymentMethod paymentMeth = paymentMan.getPaymentMethod(Integer.parseInt(payment), storeId);
	    
	    request.getSession().setAttribute("defaultPayment", paymentMeth);
		//Now set the payment mode - installment or full
		String type = "";
		// "1" is full payment; every other value is labelled as installments. The installment
		// parameter must be present, and bundle must already be loaded for the current locale.
		if(installment.equals("1")){
			type = bundle.getString("billing.payment.full");
		}else{
			type = bundle.getString("billing.payment.installments");
		}
			request.getSession().setAttribute("chosenInstallment", type);
			// The raw code is kept beside the label because fillCartInfo tests the code, not the
			// text.
			request.getSession().setAttribute("chosenInstallmentCode", installment);
	}
	
	/**
	 * Fill in the Cart info by the cart, payment type (installment)
	 * 
	 * @param cartInfo
	 *            CartInfo to fill in
	 * @param request
	 *            context for session
	 * @param response
	 *            getting outputstream
	 */
	private void fillCartInfo(
		CartInfo cartInfo,
		HttpServletRequest request,
		HttpServletResponse response) {
		//Get the store id
		int storeId =
			Integer.parseInt(
				(String) request.getSession().getAttribute("storeid"));
		
		// Get the payment parameter
		String paymentParam =
			request.getParameter(PAYMENT_PARAM);

		// Set the installment application
		String installmentId = request.getParameter(INSTALLMENT_PARAM + paymentParam);
		// A missing or non-numeric installment parameter throws NumberFormatException and aborts
		// the submit.
		cartInfo.setInstallmentId(Integer.valueOf(installmentId));

		// Set cart information
		Cart cart = (Cart)request.getSession().getAttribute(CART_PARAM);		
		Set cartItemsSet = cart.getAllCartItem();
		Iterator cartItems = null;

		//Get the default payment from the session (set on cart page) 
		Object obj = request.getSession().getAttribute("defaultPayment");
		
		PaymentMethod payment = null;
		// Falls back to the store's default method and caches it, so later calls in this session
		// use the same one.
		if(obj == null){
			//Get the default payment method of the store
			PaymentMethodManager paymentMan = new PaymentMethodManager();
			payment =
				 paymentMan.getDefaultPaymentMethod(storeId);
			request.getSession().setAttribute("defaultPayment", payment);
		}else{
			payment = (PaymentMethod)obj;
		}
		
		//Get the chosen installment set on the cart page
		Object chosenInstallment = request.getSession().getAttribute("chosenInstallment");
		Object chosenInstallmentCode = request.getSession().getAttribute("chosenInstallmentCode");
		
		// A null item set gives a CartInfo with no items. The cart itself must not be null here.
		if (cartItemsSet != null) {
			cartItems = cartItemsSet.iterator();
			while (cartItems.hasNext()) {
				CartItem cartItem = (CartItem) cartItems.next();
				// Every item gets the same payment method: the one chosen on the cart page or,
				// failing that, the store default.
				cartItem.setPayment(payment);

				// Items are flagged as installment only when the stored code is exactly "2" and a
				// label was also stored. Any other code leaves the flag unset, even though it is
				// labelled as installments.
				if (chosenInstallment != null && chosenInstallmentCode != null && chosenInstallmentCode.equals("2")) {					
					cartItem.setInstallment(true);									
				}
				cartInfo.addCartItem(cartItem);
			}
		}

	}

	/**
	 * Fill in the AddressInfo by the parameter values in the request
	 * @param addressInfo
	 *            AddressInfo to fill in for the purpose of billing
	 * @param request
	 *            <code>HttpServletRequest</code> from which to get the
	 *            parameters
	 * @param response
	 *            <code>HttpServletResponse</code>
	 */
	private void fillBillingAddressInfo(
		AddressInfo addressInfo,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		// The session list decides which parameters are read. Billing fields use bare names, while
		// shipping fields use a "ship_" prefix. Fields not in the list are left unset.
		ArrayList formFields =(ArrayList)request.getSession().getAttribute("billingFormFields");
		LoggerImpl.log(LoggerImpl.INFO, "billingFormFields:" + formFields);
		Iterator iterator = formFields.iterator(); 
		while(iterator.hasNext()){
		      FormField formField = (FormField)iterator.next();
		      if(formField.getName().equals("AccountNumber")){
		      		String accountNumber = request.getParameter(formField.getName());
		      		addressInfo.setAccountNumber(accountNumber);
		      	}
		      if(formField.getName().equals("FirstName")){
	      		String billingFirstName = request.getParameter(formField.getName());
	      		addressInfo.setFirstName(billingFirstName);
	      	}
		      if(formField.getName().equals("LastName")){
	      		String billingLastName = request.getParameter(formField.getName());
	      		addressInfo.setLastName(billingLastName);
	      	}
		      
		      if(formField.getName().equals("Address1")){
	      		String address1 = request.getParameter(formField.getName());
	      		addressInfo.setAddress1(address1);
	      	}
		      if(formField.getName().equals("Address2")){
	      		String address2 = request.getParameter(formField.getName());
	      		addressInfo.setAddress2(address2);
	      	}
		      
		      if(formField.getName().equals("Address3")){
	      		String address3 = request.getParameter(formField.getName());
	      		addressInfo.setAddress3(address3);
	      	}
		      
		      
		      if(formField.getName().equals("Address4")){
	      		String address4 = request.getParameter(formField.getName());
	      		addressInfo.setAddress4(address4);
	      	}
		      
		      if(formField.getName().equals("City")){
	      		String city = request.getParameter(formField.getName());
	      		addressInfo.setCity(city);
	      	}
		      
		      if(formField.getName().equals("StateProvince")){
	      		String state = request.getParameter(formField.getName());
	      		addressInfo.setState(state);
	      	}
		      
		      if(formField.getName().equals("ZipCode")){
	      		String postalCode = request.getParameter(formField.getName());
	      		addressInfo.setPostalCode(postalCode);
	      	}
		      
		      if(formField.getName().equals("Email")){
		    	  	// Assigns the instance field, not a local, because the preference update and
		    	  	// the confirmation email both use it. The shipping email below does not affect
		    	  	// it.
		    	  	email = request.getParameter(formField.getName());
	      		addressInfo.setEmail(email);
	      	}
		      
		      if(formField.getName().equals("Birthday")){
	      		String birthday = request.getParameter(formField.getName());
	      		String dateFormat = bundle.getString("store.dateFormat");
	      		SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
		      	Date date;
                        // Any failure, including an absent parameter, leaves the birthday null, so
                        // the order still goes through.
                        try {
                            date = dateFormatter.parse(birthday);
                        } catch (Exception e) {
                            date = null;
                        } 
	      		addressInfo.setBirthday(date);
	      	}
		      if(formField.getName().equals("Mobile Phone")){
	      		String mobilePhone = request.getParameter(formField.getName());
	      		addressInfo.setMobilePhone(mobilePhone);
	      	}
		      if(formField.getName().equals("Region")){
	      		String region = request.getParameter(formField.getName());
	      		addressInfo.setRegion(region);
	      	}
		      if(formField.getName().equals("Telephone")){
	      		String telephone = request.getParameter(formField.getName());
	      		addressInfo.setTelephone(telephone);
	      	}
		      if(formField.getName().equals("Title")){
	      		String title = request.getParameter(formField.getName());
	      		addressInfo.setTitle(title);
	      	}
		  
		      //Manually set country
		      addressInfo.setCountry(bundle.getString("order.country"));
		}
		
		String storeIdStr = (String)request.getSession().getAttribute("storeid");
		StoreManager storeManager = new StoreManager();
		Store store = storeManager.getStore(Integer.parseInt(storeIdStr));
		List preferenceListName = new ArrayList();
   		List optList = new ArrayList();
		try{
			PreferenceManager mgr = new PreferenceManager();
			UserPreference ownPreference = null;
			UserPreference partnerPreference = null;
			
			// An id of -1 means the store has no such preference, and both the name and its flag
			// are skipped.
			if(store.getOwnPreferenceId()!=-1){
				ownPreference = mgr.getUserPreference(new Integer(store.getOwnPreferenceId()));
				String optOut = request.getParameter(OPT_OUT_CHECK);
				// optList is matched to preferenceListName by position, own preference first, then
				// partner. Each name added here must be paired with exactly one boolean below.
				preferenceListName.add(ownPreference.getUserPreferenceName());
				String ownOptValue = (String)request.getSession().getAttribute("ownOptValue");
				
				// The check box sends "on" when ticked. A session value of "O" inverts its
				// meaning. Ticked with "O" gives false; ticked otherwise gives true. Unticked with
				// "O" gives true; unticked otherwise gives false.
				if(optOut != null && optOut.equals("on")){
				
					if (ownOptValue != null && ownOptValue.equals("O")){
						optList.add(new Boolean("false"));
					}else{
						optList.add(new Boolean("true"));
					}
					
				}else{
					
					if (ownOptValue != null && ownOptValue.equals("O")){
						optList.add(new Boolean("true"));
					}else{
						optList.add(new Boolean("false"));
					}
					
				}
			}
	
			if(store.getPartnerPreferenceId()!=-1){
				partnerPreference = mgr.getUserPreference(new Integer(store.getPartnerPreferenceId()));
				String optOutPartner = request.getParameter(PARTNER_OPT_OUT_CHECK);
				preferenceListName.add(partnerPreference.getUserPreferenceName());
				String partnerOptValue = (String)request.getSession().getAttribute("partnerOptValue");
				
				if(optOutPartner != null && optOutPartner.equals("on")){
					if (partnerOptValue != null && partnerOptValue.equals("O")){
						optList.add(new Boolean("false"));
					}else{
						optList.add(new Boolean("true"));
					}					
				}else{					
					if (partnerOptValue != null && partnerOptValue.equals("O")){
						optList.add(new Boolean("true"));
					}else{
						optList.add(new Boolean("false"));
					}					
				}
			}
			// Called only when at least one preference is configured. The email passed may be null
			// if the form had no "Email" field.
			if(preferenceListName.size()>0){
			   	PreferenceCenterManager.updateOptPreference(email, 
			   				preferenceListName, optList, "0", new Integer(StoreConstants.SOURCE_ID), new Integer(0));			
		   	}
		  
		}catch (PreferenceException pe) {  
			LoggerImpl.log(LoggerImpl.INFO,
					"PreferenceException while setting preferences for : " + email);
			pe.printStackTrace();
	     }catch(Exception e){
	    	 LoggerImpl.log(LoggerImpl.INFO,
				"Exception while setting preferences for : " + email);
	    	 e.printStackTrace();
	     }
	}

	/**
	 * Fill in the AddressInfo by the parameter values in the request
	 * @param addressInfo
	 *            AddressInfo to fill in for the purpose of shipping
	 * @param request
	 *            <code>HttpServletRequest</code> from which to get the
	 *            parameters
	 * @param response
	 *            <code>HttpServletResponse</code>
	 */
	private void fillShippingAddressInfo(
		AddressInfo addressInfo,
		HttpServletRequest request,
		HttpServletResponse response) {
		
		ArrayList formFields =(ArrayList)request.getSession().getAttribute("shippingFormFields");
		LoggerImpl.log(LoggerImpl.INFO, "shippingFormFields:" + formFields);
		Iterator iterator = formFields.iterator(); 
		while(iterator.hasNext()){
		      FormField formField = (FormField)iterator.next();
		      if(formField.getName().equals("ship_AccountNumber")){
		      		String accountNumber = request.getParameter(formField.getName());
		      		addressInfo.setAccountNumber(accountNumber);
		      	}
		      if(formField.getName().equals("ship_FirstName")){
	      		String shippingFirstName = request.getParameter(formField.getName());
	      		addressInfo.setFirstName(shippingFirstName);
	      	}
		      if(formField.getName().equals("ship_LastName")){
	      		String shippingLastName = request.getParameter(formField.getName());
	      		addressInfo.setLastName(shippingLastName);
	      	}
		      
		      if(formField.getName().equals("ship_Address1")){
	      		String address1 = request.getParameter(formField.getName());
	      		addressInfo.setAddress1(address1);
	      	}
		      
		      if(formField.getName().equals("ship_Address2")){
	      		String address2 = request.getParameter(formField.getName());
	      		addressInfo.setAddress2(address2);
	      	}
		      
		      if(formField.getName().equals("ship_Address3")){
	      		String address3 = request.getParameter(formField.getName());
	      		addressInfo.setAddress3(address3);
	      	}
		      
		      
		      if(formField.getName().equals("ship_Address4")){
	      		String address4 = request.getParameter(formField.getName());
	      		addressInfo.setAddress4(address4);
	      	}
		      
		      if(formField.getName().equals("ship_City")){
	      		String city = request.getParameter(formField.getName());
	      		addressInfo.setCity(city);
	      	}
		      
		      if(formField.getName().equals("ship_StateProvince")){
	      		String state = request.getParameter(formField.getName());
	      		addressInfo.setState(state);
	      	}
		      
		      if(formField.getName().equals("ship_ZipCode")){
	      		String postalCode = request.getParameter(formField.getName());
	      		addressInfo.setPostalCode(postalCode);
	      	}
		      
		      if(formField.getName().equals("ship_Birthday")){
	      		String birthday = request.getParameter(formField.getName());
	      		String dateFormat = bundle.getString("store.dateFormat");
	      		SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
		      	Date date;
			    // Text that does not match the store date format leaves the birthday null.
			    try {
					date = dateFormatter.parse(birthday);
				} catch (ParseException e) {
					date = null;
				} 
	      		addressInfo.setBirthday(date);
	      	}
		      if(formField.getName().equals("ship_Mobile Phone")){
	      		String mobilePhone = request.getParameter(formField.getName());
	      		addressInfo.setMobilePhone(mobilePhone);
	      	}
		      if(formField.getName().equals("ship_Region")){
	      		String region = request.getParameter(formField.getName());
	      		addressInfo.setRegion(region);
	      	}
		      if(formField.getName().equals("ship_Telephone")){
	      		String telephone = request.getParameter(formField.getName());
	      		addressInfo.setTelephone(telephone);
	      	}
		      if(formField.getName().equals("ship_Title")){
	      		String title = request.getParameter(formField.getName());
	      		addressInfo.setTitle(title);
	      	}
		      if(formField.getName().equals("ship_Email")){
	      		String email = request.getParameter(formField.getName());
	      		addressInfo.setEmail(email);
	      	}
		}
	}

	/**
	 * Fill in the PaymentInfo object by the parameter values in the request
	 * 
	 * @param paymentInfo
	 *            PaymentInfo to fill in
	 * @param request
	 *            <code>HttpServletRequest</code> from which to get the
	 *            parameters
	 * @param response
	 *            <code>HttpServletResponse</code>
	 */
	private void fillPaymentInfo(
		PaymentInfo paymentInfo,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {

		// Get the payment and installment parameters
		String payment = request.getParameter(PAYMENT_PARAM);

		String installmentString =
			request.getParameter(INSTALLMENT_PARAM + payment);
		// The installment parameter for the chosen payment must be numeric. The same value was
		// already parsed for the cart.
		int installment = Integer.parseInt(installmentString);

		// First decide whether the shipping and billing is to the same
		// address
		String isBillingShipping =
			request.getParameter(IS_BILLING_SHIPPING_PARAM);

		// Get the credit card parameters
		String nameOnCard = request.getParameter(NAME_ON_CARD_PARAM);
		String creditCardType = request.getParameter(CREDIT_CARD_TYPE_PARAM);
		String creditCardNumber =
			request.getParameter(CREDIT_CARD_NUMBER_PARAM);
		String expirationMonth = request.getParameter(EXPIRATION_MONTH_PARAM);
		String expirationYear = request.getParameter(EXPIRATION_YEAR_PARAM);

		// Get the debit parameters
		String bankAccountName =
			request.getParameter(BANK_ACCOUNT_NAME_PARAM);
		String bankAccountNumber =
			request.getParameter(BANK_ACCOUNT_NUMBER_PARAM);
		String bankCode = request.getParameter(BANK_CODE_PARAM);
		String bankLocation = request.getParameter(BANK_LOCATION_PARAM);
		String bankName = request.getParameter(BANK_NAME_PARAM);
		String countryCode = request.getParameter(COUNTY_CODE_PARAM);

		// Get billing AddressInfo
		AddressInfo billingAddressInfo = new AddressInfo();
		fillBillingAddressInfo(billingAddressInfo, request, response);

		// Get shipping AddressInfo
		if (isBillingShipping != null) {
			paymentInfo.setBillingShipping(true);
			paymentInfo.setShippingAddressInfo(billingAddressInfo);
		} else {
			// If we were not given the indication that shipping and
			// billing
			// addresses are the same, get the shipping address
			paymentInfo.setBillingShipping(false);
			AddressInfo shippingAddressInfo = new AddressInfo();
			fillShippingAddressInfo(shippingAddressInfo, request, response);
			paymentInfo.setShippingAddressInfo(shippingAddressInfo);
		}
		paymentInfo.setBillingAddressInfo(billingAddressInfo);

		// Get either credit card or debit card info
		if (payment.equals(CREDIT_CARD_VALUE)) {
			paymentInfo.setPaymentType(PaymentInfo.CREDIT_CARD_PAYMENT);
			paymentInfo.setNameOnCard(nameOnCard);
			// The card type must be numeric, or Integer.valueOf throws NumberFormatException.
			paymentInfo.setCreditCardType(Integer.valueOf(creditCardType));
			paymentInfo.setCreditCardNumber(creditCardNumber);
			paymentInfo.setExpirationMount(expirationMonth);
			paymentInfo.setExpirationYear(expirationYear);
		} else if (payment.equals(DIRECT_DEBIT_VALUE)) {
			paymentInfo.setPaymentType(PaymentInfo.DIRECT_DEBIT_PAYMENT);
			paymentInfo.setBankAccountName(bankAccountName);
			paymentInfo.setBankAccountNumber(bankAccountNumber);
			paymentInfo.setBankCode(bankCode);
			paymentInfo.setBankLocation(bankLocation);
			paymentInfo.setBankName(bankName);
			paymentInfo.setCountryCode(countryCode);
		} else if (payment.equals(BILL_ME_VALUE)){ //Bill later
			paymentInfo.setPaymentType(PaymentInfo.BILL_ME_PAYMENT);
		}

		paymentInfo.setInstallment(installment);

	} // fillPaymentInfo

	/**
	 * Sends an email confirmation message to the user
	 * 
	 * @param request
	 *            <code>HttpServletRequest</code> from which to get the
	 *            parameters
	 * @param response
	 *            <code>HttpServletResponse</code>
	 */
	private void sendConfirmationEmail(
		HttpServletRequest request,
		HttpServletResponse response,
		OrderManager orderManager)
		throws EmailConfirmationException {
		LoggerImpl.log(LoggerImpl.INFO, "Sending email confirmation... ");
		emailConfirmationManager = new EmailConfirmationManager();

		// Relies on orderConfirmation having been set by submit just before this call.
		String confirmationId = orderConfirmation.getConfirmationId();
		LoggerImpl.log(
			LoggerImpl.INFO,
			"email = " + email + " with id " + confirmationId);

		// Get the store id
		int storeId =
			Integer.parseInt(
				(String) request.getSession().getAttribute("storeid"));

		try {
			// Get the form data, etc. in a HashMap format
			HashMap emailParams =
				StoreUtils.getEmailParams(
					request,
					response,
					confirmationId,
					orderManager);

			String payment =
				request.getParameter(PAYMENT_PARAM);

			// The second argument is chosen by payment method. A payment value matching none of
			// the three codes sends no email.
			if (payment.equals(CREDIT_CARD_VALUE)) {
				emailConfirmationManager.sendEmail(
					email,
					1,
					storeId,
					emailParams);
			} else if (payment.equals(DIRECT_DEBIT_VALUE)) {
				emailConfirmationManager.sendEmail(
					email,
					2,
					storeId,
					emailParams);
			} else if (payment.equals(BILL_ME_VALUE)) {
				emailConfirmationManager.sendEmail(
					email,
					3,
					storeId,
					emailParams);
			}

		} catch (OrderException e) {
			LoggerImpl.log(
				LoggerImpl.INFO,
				"OrderException while sending email to: "
					+ email
					+ " with id "
					+ confirmationId);
			e.printStackTrace();
		} catch (EmailConfirmationException e) {
			LoggerImpl.log(
				LoggerImpl.INFO,
				"EmailConfirmationException while sending email to: "
					+ email
					+ " with id "
					+ confirmationId);
			e.printStackTrace();
		}

	}

}
