/*
 * Handles checkout submission for the store: submitOrder reads the store id and cart from the
 * session, builds cart and payment details from the customer form through the private fill
 * helpers, and hands them to OrderManager for processing. The card is charged only after
 * processing succeeds; then a confirmation is fetched, and an email is sent unless the billing
 * email is the no-confirmation address. The email uses a total recomputed from the session cart.
 * The cart must stay in the session until the email step, because fillCartInfo writes each item's
 * shipping share into it and getEmailParams reads those shares back; it is removed only at the
 * end.
 */
package com.zalvedex.rdyfstore.action;

import com.zalvedex.commerce.order.CreditCardChargeHandler;
import com.zalvedex.commerce.order.Order;
import com.zalvedex.rdyfstore.RDYFCartInfo;
import com.zalvedex.rdyfstore.bean.RDYFCart;
import com.zalvedex.rdyfstore.bean.RDYFCartItem;
import com.zalvedex.store.AddressInfo;
import com.zalvedex.store.EmailConfirmationException;
import com.zalvedex.store.EmailConfirmationManager;
import com.zalvedex.store.OrderConfirmationManager;
import com.zalvedex.store.OrderManager;
import com.zalvedex.store.PaymentInfo;
import com.zalvedex.store.PaymentMethodManager;
import com.zalvedex.store.bean.OrderConfirmation;
import com.zalvedex.store.bean.PaymentMethod;
import com.zalvedex.struts.action.ImageButtonDispatchAction;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.WPCartInfo;
import com.zalvedex.wordpowerstore.WPStoreUtils;
import com.zalvedex.wordpowerstore.form.WPCustInfoForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Dispatches to changeOrder or submitOrder; the session attribute "storeid" is a decimal string,
 * and it is parsed again by changeOrder, submitOrder, fillCartInfo and sendConfirmationEmail.
 */
public class RDYFOrderDispatchAction extends ImageButtonDispatchAction {

	public static final String ORDER_CONFIRMATION_PARAM    = "orderConfirmation";
	public static final String ORDER_CONFIRMATION_ORDER_ID = "orderConfOrderId";
	public static final String PAYMENT_PARAM               = "payment";

	public static final String PAYMENT_APPLICATION  = "rdyfstore";
	/**
	 * Values of the request parameter "payment" that select email template 1, 2 or 3 in
	 * sendConfirmationEmail; any other value sends nothing.
	 */
	public static final String CREDIT_CARD_VALUE    = "444";
	public static final String DIRECT_DEBIT_VALUE   = "777";
	public static final String BILL_ME_VALUE        = "888";
	/**
	 * A billing email equal to this, ignoring case, suppresses the confirmation email and is
	 * stored as an empty string in the billing address.
	 */
	public static final String NO_CONFIRMATION_EMAIL_ADDR = "resolve@xxx.com";

	/**
	 * Order types chosen in submitOrder by isSameAsBilling; the remaining ints are passed
	 * unchanged to Order, PaymentInfo and the cart info.
	 */
	public static final int OWN_ORDER_TYPE         = 1;
	public static final int GIFT_ORDER_TYPE        = 2;
	public static final int ORDER_CALCULATION_METHOD = 5;
	public static final int CREDIT_CARD_AUTH_ONLY  = 9;
	public static final int NON_INSTALLMENT        = 1;

	/**
	 * Only checks that the session still holds a store id; a non-numeric id throws out of this
	 * method since nothing here catches it, otherwise it forwards to "change".
	 */
	public ActionForward changeOrder(ActionMapping mapping, ActionForm form, 
	HttpServletRequest request, HttpServletResponse response) throws Exception {
		LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());
		
		String storeIdStr = (String) request.getSession().getAttribute("storeid");

		if (storeIdStr == null) {
			return mapping.findForward("timeout");
		}
		int storeId = (Integer.parseInt(storeIdStr)); 		
		LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);
			
		return mapping.findForward("change");
	}


	public ActionForward submitOrder(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {

		// Any exception from the steps below, including parse errors and null form fields, ends in
		// the "failure" forward.
		try {
			LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());
			
			String storeIdStr = (String) request.getSession().getAttribute("storeid");
			
			LoggerImpl.log(LoggerImpl.INFO,"request.getSession().getAttribute(StoreConstants.SESSION_STORE_ID_KEY): " + request.getSession().getAttribute("storeid"));
			LoggerImpl.log(LoggerImpl.INFO,"storeIdStr: " + storeIdStr);
			
			if (storeIdStr == null) {
				return mapping.findForward("timeout");
			}
			
			int storeId = (Integer.parseInt(storeIdStr));
			LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);
			
			ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.rdyfstore.ApplicationResources",
					(Locale) request.getSession().getAttribute(Globals.LOCALE_KEY));

			// The cart is only checked for presence here; fillCartInfo and getEmailParams cast and
			// use it later.
			Object cartObject = request.getSession().getAttribute("cart");

			if (cartObject == null) {
				return mapping.findForward("emptycart");
			}

			
			WPCustInfoForm custInfoForm = (WPCustInfoForm) form;			
			RDYFCartInfo cartInfo = new RDYFCartInfo();
			fillCartInfo(cartInfo, custInfoForm, request, response);

			PaymentInfo paymentInfo = new PaymentInfo();
			fillPaymentInfo(paymentInfo, custInfoForm, request, response);
				
			OrderManager orderManager = new OrderManager();
			// The order's id is read only after processOrder has run, from this same instance.
			Order order = orderManager.getOrder();

			// Same shipping as billing marks an own order; a separate shipping address marks a
			// gift order.
			if (custInfoForm.isSameAsBilling()) {
				order.setOrderType(OWN_ORDER_TYPE);
			} else {
				order.setOrderType(GIFT_ORDER_TYPE);
			}

			order.setOrderCalculationMethodId(ORDER_CALCULATION_METHOD);
			
			orderManager.setCartInfo(cartInfo);
			orderManager.setPaymentInfo(paymentInfo);
			// The store id is recorded as the order comment text, e.g. store 12 gives "12".
			orderManager.setOrderComments("" + storeId);

			// The card charge below runs only when processOrder reports success.
			boolean isSubmitted = orderManager.processOrder(storeId);
			
			if (!isSubmitted) {
				return mapping.findForward("failure");
			}

			CreditCardChargeHandler ccHandler = new CreditCardChargeHandler();
			ccHandler.chargeOrder(order, PAYMENT_APPLICATION);

			OrderConfirmationManager orderConfirmationManager = new OrderConfirmationManager();
			orderConfirmationManager.setOrderManager(orderManager);
			int orderId = order.getOrderId();
			OrderConfirmation orderConfirmation = orderConfirmationManager.getOrderConfirmation(orderId);

			// send email confirmation unless the no-confirmation address was given
			LoggerImpl.log(LoggerImpl.INFO,"custInfoForm.getBillEmailAddress(): " + custInfoForm.getBillEmailAddress());
			// A null billing email throws here and submitOrder turns that into the "failure"
			// forward.
			if (!custInfoForm.getBillEmailAddress().equalsIgnoreCase(NO_CONFIRMATION_EMAIL_ADDR)) {
				sendConfirmationEmail(custInfoForm,request,response,cartInfo,orderConfirmation.getConfirmationId());
			}

			// The confirmation goes to the session for later pages; the order id goes to the
			// request as a string.
			request.getSession().setAttribute(ORDER_CONFIRMATION_PARAM,orderConfirmation);
			request.setAttribute(ORDER_CONFIRMATION_ORDER_ID,String.valueOf(orderId));
			
            // The cart is copied into the request before it leaves the session so the success page
            // can still show it; once removed, a repeated submit forwards to "emptycart".
            RDYFCart cart = (RDYFCart) request.getSession().getAttribute("cart");
            request.setAttribute("cart", cart);
			
			request.getSession().removeAttribute("cart");
			return mapping.findForward("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return mapping.findForward("failure");
		}
	}

	/**
	 * Copies every session cart item into cartInfo with the default payment and no installment,
	 * and spreads the cart's shipping charge over items as their extended price.
	 */
	private void fillCartInfo(RDYFCartInfo cartInfo, WPCustInfoForm custInfoForm, HttpServletRequest request, HttpServletResponse response) {

		int storeId = Integer.parseInt((String) request.getSession().getAttribute("storeid"));
		cartInfo.setInstallmentId(NON_INSTALLMENT);
		cartInfo.setPromoKey(custInfoForm.getCatalogCode());

        RDYFCart cart = (RDYFCart) request.getSession().getAttribute("cart");
        Set cartItemsSet = cart.getAllCartItem();
        Iterator cartItems = null;
        
    	int cartQty = WPStoreUtils.calculateCartQtyForShipping(cart);
    	double cartTotal = WPStoreUtils.calculateCartTotal(cart);
    	ArrayList shippingRateList = (ArrayList) request.getSession().getAttribute("shippingRateList");
    	double cartShipping = WPStoreUtils.calculateShipping(cartTotal, shippingRateList);
    	
    	// Worked case: 10.00 shipping over 3 units gives 333.33, truncated to 333, so 3.33 per
    	// unit and a remainder of 10.00 − 9.99 = 0.01.
    	double shippingPerBook = (cartShipping / cartQty) * 100;// truncate to whole cents
    	int shippingPerBookInt = (new Double(shippingPerBook)).intValue();
    	shippingPerBook = shippingPerBookInt/100.0;
    	double remainder = cartShipping - (shippingPerBook * cartQty);
    	
    	// The default payment method is looked up once per session and then reused from the
    	// "defaultPayment" attribute.
    	Object obj = request.getSession().getAttribute("defaultPayment");
    	PaymentMethod payment = null;
    	if (obj == null) {
    		PaymentMethodManager paymentMan = new PaymentMethodManager();
    		payment = paymentMan.getDefaultPaymentMethod(storeId);
    		request.getSession().setAttribute("defaultPayment", payment);
    	} else {
    		payment = (PaymentMethod) obj;
    	}
    	
        // A null item set leaves cartInfo with no items.
        if (cartItemsSet != null) {
            cartItems = cartItemsSet.iterator();
            
            while (cartItems.hasNext()) {
                RDYFCartItem cartItem = (RDYFCartItem) cartItems.next();
                cartItem.setPayment(payment);
                cartItem.setInstallment(false);
                // Items with a zero unit price get no shipping share; the remainder is added only
                // to the last item iterated, so with 3.33 per unit and quantity 2 that item gets
                // 6.66 + 0.01 = 6.67.
                if (cartItem.getPriceUnit() != 0.0) {
                	if (cartItems.hasNext()) {
                		cartItem.setPriceExtended(shippingPerBook * cartItem.getQuantity());
                	} else {
                		cartItem.setPriceExtended(shippingPerBook * cartItem.getQuantity() + remainder);
                	}
                }
                cartInfo.addCartItem(cartItem);
            }
        }
		
	}
	
	/**
	 * Uses the same email test as submitOrder, so the stored billing email is blank exactly when
	 * the no-confirmation address is given.
	 */
	private void fillBillingAddressInfo(AddressInfo addressInfo, WPCustInfoForm custInfoForm, HttpServletRequest request, HttpServletResponse response) throws Exception {

		addressInfo.setFirstName(custInfoForm.getBillFirstName());
		addressInfo.setLastName(custInfoForm.getBillLastName());
		addressInfo.setAddress1(custInfoForm.getBillAddress1());
		addressInfo.setAddress2(custInfoForm.getBillAddress2());
		addressInfo.setCity(custInfoForm.getBillCity());
		addressInfo.setState(custInfoForm.getBillState());
		addressInfo.setPostalCode(custInfoForm.getBillPostalCode());
		addressInfo.setTelephone(custInfoForm.getBillPhone());
		if (!custInfoForm.getBillEmailAddress().equalsIgnoreCase(NO_CONFIRMATION_EMAIL_ADDR)) {
			addressInfo.setEmail(custInfoForm.getBillEmailAddress());
		} else {
			addressInfo.setEmail("");
		}
	}

	/**
	 * Copies only name and postal fields; unlike billing, no telephone or email is set.
	 */
	private void fillShippingAddressInfo(AddressInfo addressInfo, WPCustInfoForm custInfoForm, HttpServletRequest request, HttpServletResponse response) throws Exception {

		addressInfo.setFirstName(custInfoForm.getShipFirstName());
		addressInfo.setLastName(custInfoForm.getShipLastName());
		addressInfo.setAddress1(custInfoForm.getShipAddress1());
		addressInfo.setAddress2(custInfoForm.getShipAddress2());
		addressInfo.setCity(custInfoForm.getShipCity());
		addressInfo.setState(custInfoForm.getShipState());
		addressInfo.setPostalCode(custInfoForm.getShipPostalCode());
	}


	/**
	 * Billing is filled first because, when shipping matches billing, the same AddressInfo serves
	 * as the shipping address.
	 */
	private void fillPaymentInfo(PaymentInfo paymentInfo, WPCustInfoForm custInfoForm, HttpServletRequest request, HttpServletResponse response) throws Exception {

		AddressInfo billingAddressInfo = new AddressInfo();
		fillBillingAddressInfo(billingAddressInfo, custInfoForm, request, response);

		// if same as billing address
		if (custInfoForm.isSameAsBilling()) {
			paymentInfo.setBillingShipping(true);
			paymentInfo.setShippingAddressInfo(billingAddressInfo);
		} else {
			paymentInfo.setBillingShipping(false);
			AddressInfo shippingAddressInfo = new AddressInfo();
			fillShippingAddressInfo(shippingAddressInfo, custInfoForm, request, response);
			paymentInfo.setShippingAddressInfo(shippingAddressInfo);
		}

		paymentInfo.setBillingAddressInfo(billingAddressInfo);
	
		// credit card authorization only
		paymentInfo.setPaymentType(CREDIT_CARD_AUTH_ONLY);

		paymentInfo.setNameOnCard(custInfoForm.getNameOnCard());
		// A non-numeric card type id throws NumberFormatException, which submitOrder turns into
		// the "failure" forward.
		paymentInfo.setCreditCardType(Integer.valueOf(custInfoForm.getCreditCardTypeId()));
		paymentInfo.setCreditCardNumber(custInfoForm.getCreditCardNumber());
		paymentInfo.setExpirationMount(custInfoForm.getExpMonth());
		paymentInfo.setExpirationYear(custInfoForm.getExpYear());

		paymentInfo.setInstallment(NON_INSTALLMENT);
	}


	/**
	 * Only EmailConfirmationException is caught and logged, so a failed send still lets
	 * submitOrder reach "success"; other exceptions, such as a missing session cart in
	 * getEmailParams, propagate to submitOrder.
	 */
	private void sendConfirmationEmail(WPCustInfoForm custInfoForm, HttpServletRequest request, HttpServletResponse response, WPCartInfo cartInfo, String confirmationId) {

		String email = custInfoForm.getBillEmailAddress();
		LoggerImpl.log(LoggerImpl.INFO, "Sending email confirmation... ");

		EmailConfirmationManager emailConfirmationManager = new EmailConfirmationManager();
		LoggerImpl.log(LoggerImpl.INFO, "email = " + email + " with id " + confirmationId);

		int storeId = Integer.parseInt((String) request.getSession().getAttribute("storeid"));
		
		try {
			HashMap emailParams = getEmailParams(custInfoForm, request, response, cartInfo);
			String payment = request.getParameter(PAYMENT_PARAM);
			
			// A missing "payment" parameter matches none of the values, so no email is sent.
			if (CREDIT_CARD_VALUE.equals(payment)) {
				emailConfirmationManager.sendEmail(email, 1, storeId, emailParams);
			} else if (DIRECT_DEBIT_VALUE.equals(payment)) {
				emailConfirmationManager.sendEmail(email, 2, storeId, emailParams);
			} else if (BILL_ME_VALUE.equals(payment)) {
				emailConfirmationManager.sendEmail(email, 3, storeId, emailParams);
			}
		} catch (EmailConfirmationException e) {
			LoggerImpl.log(LoggerImpl.INFO, "EmailConfirmationException while sending email to: " + email + " with id " + confirmationId);
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the template values from the form's billing and shipping fields plus a total taken
	 * from the session cart, so it must run before submitOrder removes the cart.
	 */
	public HashMap getEmailParams(WPCustInfoForm custInfoForm, HttpServletRequest request, 
		HttpServletResponse response, WPCartInfo cartInfo) {

		HashMap emailParams = new HashMap();
		double totalAmount = 0.0;
		
		emailParams.put("billAddress1", custInfoForm.getBillAddress1());
		emailParams.put("billAddress2", custInfoForm.getBillAddress2());
		emailParams.put("billCity", custInfoForm.getBillCity());
		emailParams.put("billFirstName", custInfoForm.getBillFirstName());
		emailParams.put("billLastName", custInfoForm.getBillLastName());
		emailParams.put("billPostalCode", custInfoForm.getBillPostalCode());
		emailParams.put("billState", custInfoForm.getBillState());
		
		emailParams.put("shipAddress1", custInfoForm.getShipAddress1());
		emailParams.put("shipAddress2", custInfoForm.getShipAddress2());
		emailParams.put("shipCity", custInfoForm.getShipCity());
		emailParams.put("shipFirstName", custInfoForm.getShipFirstName());
		emailParams.put("shipLastName", custInfoForm.getShipLastName());
		emailParams.put("shipPostalCode", custInfoForm.getShipPostalCode());
		emailParams.put("shipState", custInfoForm.getShipState());
		
        RDYFCart cart = (RDYFCart) request.getSession().getAttribute("cart");
        Set cartItemsSet = cart.getAllCartItem();
        Iterator cartIter = cartItemsSet.iterator();
		
		// Each item adds unit price × quantity plus the extended price fillCartInfo set as its
		// shipping share, e.g. 2 × 5.00 + 6.67 = 16.67.
		while (cartIter.hasNext()) {
			RDYFCartItem cartItem = (RDYFCartItem) cartIter.next();
			totalAmount += cartItem.getPriceUnit() * cartItem.getQuantity();
			totalAmount += cartItem.getPriceExtended();
		}
		
		// The total is stored as plain String.valueOf text, not currency-formatted.
		emailParams.put("totalAmount", String.valueOf(totalAmount));
	
		return emailParams;
	}

}
