/*
 * Handles the order page's two buttons: changeOrder sends the customer back to edit, and
 * submitOrder turns the session cart and the WPCustInfoForm into an order. submitOrder fills a
 * WPCartInfo with the items, payment method, per-item shipping share and promo key. It also fills
 * a PaymentInfo with the addresses and card, and hands both to OrderManager. When processOrder
 * succeeds, it charges the card, fetches the confirmation, emails it and moves the cart from the
 * session to the request. The helpers read the session's "storeid" and "cart", so they must run
 * before the cart is removed.
 */
package com.zalvedex.wordpowerstore.action;

import com.zalvedex.commerce.order.CreditCardChargeHandler;
import com.zalvedex.commerce.order.Order;
import com.zalvedex.store.AddressInfo;
import com.zalvedex.store.EmailConfirmationException;
import com.zalvedex.store.EmailConfirmationManager;
import com.zalvedex.store.OrderConfirmationManager;
import com.zalvedex.store.OrderManager;
import com.zalvedex.store.PaymentInfo;
import com.zalvedex.store.PaymentMethodManager;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.CartItem;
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

public class WPOrderDispatchAction extends ImageButtonDispatchAction
{
    /**
     * Session attribute holding the OrderConfirmation shown after a successful submit.
     */
    public static final String ORDER_CONFIRMATION_PARAM = "orderConfirmation";

    /**
     * Request attribute carrying the new order id as a string.
     */
    public static final String ORDER_CONFIRMATION_ORDER_ID = "orderConfOrderId";

    /**
     * Request parameter whose value, matched against the three constants below, picks the number
     * passed to sendEmail; any other value sends no email.
     */
    public static final String PAYMENT_PARAM = "payment";

    public static final String CREDIT_CARD_VALUE = "444";

    public static final String DIRECT_DEBIT_VALUE = "777";

    public static final String BILL_ME_VALUE = "888";

    /**
     * Fixed values passed to the order, payment and installment setters. NON_INSTALLMENT serves
     * both as the cart's installment id and as the payment's installment.
     */
    public static final int OWN_ORDER_TYPE = 1;

    public static final int ORDER_CALCULATION_METHOD = 5;

    public static final int CREDIT_CARD_AUTH_ONLY = 9;

    public static final int NON_INSTALLMENT = 1;

    /**
     * Only confirms that the session still holds a store id before forwarding to "change". The id
     * is parsed and logged, and a non-numeric value forwards to "failure".
     */
    public ActionForward changeOrder(ActionMapping mapping,
           ActionForm form,
           HttpServletRequest request,
           HttpServletResponse response) throws Exception {

        try {

            LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());
            
    		// Get the current storeid
    		String currentStoreId = (String) request.getSession().getAttribute("storeid");
    		if (currentStoreId == null)
    		{
    			// Session has timed out
    			return mapping.findForward("timeout");
    		}
    		int storeId = Integer.parseInt(currentStoreId);
    		LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);

            return mapping.findForward("change");

        } catch (Exception e) {
            e.printStackTrace();
            return mapping.findForward("failure");
        }
    }

    public ActionForward submitOrder(ActionMapping mapping,
                                     ActionForm form,
                                     HttpServletRequest request,
                                     HttpServletResponse response) throws Exception
    {

        try
        {

    		LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());
    		
    		// Get the current storeid
    		String currentStoreId = (String) request.getSession().getAttribute("storeid");
    		if (currentStoreId == null)
    		{
    			// Session has timed out
    			return mapping.findForward("timeout");
    		}
    		int storeId = Integer.parseInt(currentStoreId);
    		LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);
    		
            ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.wordpowerstore.ApplicationResources",
                                               (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY) );

    		Object cartObject = request.getSession().getAttribute("cart");
    		// Without a session cart there is nothing to order, and the fill helpers below would
    		// fail on a null cart.
    		if(cartObject == null)
    		{
    			return mapping.findForward("emptycart");
    		}

            WPCustInfoForm custInfoForm = (WPCustInfoForm)form;

            // Fill the WPCartinfo object
            WPCartInfo cartInfo = new WPCartInfo();
            // Must run before processOrder, because it sets the payment method and shipping share
            // on each cart item that is added to cartInfo.
            fillCartInfo(cartInfo, custInfoForm, request, response);

            // Fill the PaymentInfo object
            PaymentInfo paymentInfo = new PaymentInfo();
            fillPaymentInfo(paymentInfo, custInfoForm, request, response);

    		// Create the order
            OrderManager orderManager = new OrderManager();

            // The Order is taken from the manager before processing so that its type and
            // calculation method are set first. Its id is read from the same object after
            // processOrder.
            Order order = orderManager.getOrder();
			order.setOrderType(OWN_ORDER_TYPE);
			order.setOrderCalculationMethodId(ORDER_CALCULATION_METHOD);
			orderManager.setCartInfo(cartInfo);
			orderManager.setPaymentInfo(paymentInfo);

			// The store id is sent as the order comment text.
			orderManager.setOrderComments("" + storeId);
			
			// A false result skips the charge, confirmation and email, and leaves the cart in the
			// session.
			boolean isSubmitted = orderManager.processOrder(storeId);

			if (isSubmitted)
			{
	            // Process Credit Card payment
				CreditCardChargeHandler ccHandler = new CreditCardChargeHandler();
				// The card is charged only after processOrder has returned true.
				ccHandler.chargeOrder(order, "wpstore");

                // Create the order confirmation manager
	            OrderConfirmationManager orderConfirmationManager = new OrderConfirmationManager();
	            orderConfirmationManager.setOrderManager(orderManager);

	    		int orderId = order.getOrderId();

	            OrderConfirmation orderConfirmation = orderConfirmationManager.getOrderConfirmation(orderId);

    			// Sent while the cart is still in the session, because getEmailParams reads it
    			// there. An EmailConfirmationException is logged inside and does not stop the
    			// success path.
    			sendConfirmationEmail(custInfoForm, request, response, cartInfo, orderConfirmation.getConfirmationId());

	            request.getSession().setAttribute(ORDER_CONFIRMATION_PARAM, orderConfirmation);
	            request.setAttribute(ORDER_CONFIRMATION_ORDER_ID, String.valueOf(orderId));

        		// Keep the cart in the request after removing it from the session
        		Cart cart = (Cart) request.getSession().getAttribute("cart");        		
        		request.setAttribute("cart", cart);

        		// The cart is copied to the request before it is removed from the session, so the
        		// confirmation page can still show it while the next visit starts with no cart.
        		request.getSession().removeAttribute("cart");

	            return mapping.findForward("success");
			}
			else
			{
				return mapping.findForward("failure");
			}
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return mapping.findForward("failure");
        }
    }

	/**
	 * Copies the session cart's items into cartInfo and sets on each one the store's default
	 * payment method, no installment, and a share of the shipping charge in priceExtended.
	 * Shipping is truncated to whole cents per book, and the cents lost go to the last item the
	 * set's iterator returns. The default payment method is looked up once per session and cached
	 * under "defaultPayment".
	 */
	private void fillCartInfo(WPCartInfo cartInfo, 
		WPCustInfoForm custInfoForm,
		HttpServletRequest request,
		HttpServletResponse response)
	{
		// Get the current storeid
		int storeId = Integer.parseInt((String)request.getSession().getAttribute("storeid"));

	    // WP uses only ONE installment (in installmentList)
		cartInfo.setInstallmentId(NON_INSTALLMENT);
		cartInfo.setPromoKey(custInfoForm.getCatalogCode());

		Cart cart =(Cart) request.getSession().getAttribute("cart");
		Set cartItemsSet = cart.getAllCartItem();
		Iterator cartItems = null;

		int cartQty = WPStoreUtils.calculateCartQty(cart);
		double cartTotal = WPStoreUtils.calculateCartTotal(cart);
		ArrayList shippingRateList = (ArrayList) request.getSession().getAttribute("shippingRateList");
		double cartShipping = WPStoreUtils.calculateShipping(cartTotal, shippingRateList);
		
		// Split the shipping charge per book, truncated to cents
		double shippingPerBook = (cartShipping/cartQty)* 100;

		// Example: 10.00 of shipping over 3 books gives 333.33, truncated to 333, so 3.33 per book
		// and a remainder of about 0.01.
		int shippingPerBookInt = new Double(shippingPerBook).intValue();
		shippingPerBook = shippingPerBookInt/100.0;
		// Each item gets shippingPerBook times its own quantity. The shares therefore add back up
		// to cartShipping when cartQty equals the sum of the item quantities.
		double remainder = cartShipping - (shippingPerBook * cartQty);

		Object obj = request.getSession().getAttribute("defaultPayment");

		PaymentMethod payment = null;
		if(obj == null)
		{
			PaymentMethodManager paymentMan = new PaymentMethodManager();
			payment = paymentMan.getDefaultPaymentMethod(storeId);
			request.getSession().setAttribute("defaultPayment", payment);
		}
		else
		{
			payment = (PaymentMethod)obj;
		}

	    if(cartItemsSet != null)
		{
			cartItems = cartItemsSet.iterator();
			while(cartItems.hasNext())
			{
				CartItem cartItem = (CartItem)cartItems.next();
				cartItem.setPayment(payment);
				cartItem.setInstallment(false);

				// hasNext is false only for the final item, which is how the last item is found
				// without counting.
				if(cartItems.hasNext())
				{
					cartItem.setPriceExtended(shippingPerBook * cartItem.getQuantity());
				}
				else
				{
					// The last item also takes the rounding remainder
					cartItem.setPriceExtended(shippingPerBook *cartItem.getQuantity() + remainder ) ;
				}
				cartInfo.addCartItem(cartItem);
			}
		}
	}

	/**
	 * Only the billing side sets the email and telephone; fillShippingAddressInfo copies neither.
	 */
	private void fillBillingAddressInfo(AddressInfo addressInfo,
		WPCustInfoForm custInfoForm,
		HttpServletRequest request,
		HttpServletResponse response) throws Exception
	{
		addressInfo.setFirstName(custInfoForm.getBillFirstName());
		addressInfo.setLastName(custInfoForm.getBillLastName());
		addressInfo.setAddress1(custInfoForm.getBillAddress1());
		addressInfo.setAddress2(custInfoForm.getBillAddress2());
		addressInfo.setCity(custInfoForm.getBillCity());
		addressInfo.setState(custInfoForm.getBillState());
		addressInfo.setPostalCode(custInfoForm.getBillPostalCode());
		addressInfo.setEmail(custInfoForm.getBillEmailAddress());
		addressInfo.setTelephone(custInfoForm.getBillPhone());
	}

	private void fillShippingAddressInfo(AddressInfo addressInfo,
		WPCustInfoForm custInfoForm,
		HttpServletRequest request,
		HttpServletResponse response) throws Exception
	{
		addressInfo.setFirstName(custInfoForm.getShipFirstName());
		addressInfo.setLastName(custInfoForm.getShipLastName());
		addressInfo.setAddress1(custInfoForm.getShipAddress1());
		addressInfo.setAddress2(custInfoForm.getShipAddress2());
		addressInfo.setCity(custInfoForm.getShipCity());
		addressInfo.setState(custInfoForm.getShipState());
		addressInfo.setPostalCode(custInfoForm.getShipPostalCode());
	}

	/**
	 * Builds the billing address first. When the form says same-as-billing, that same AddressInfo
	 * object is also set as the shipping address; otherwise a separate one is built from the ship
	 * fields. The card details come from the form, with payment type CREDIT_CARD_AUTH_ONLY and a
	 * single installment.
	 */
	private void fillPaymentInfo(PaymentInfo paymentInfo,
		WPCustInfoForm custInfoForm,
		HttpServletRequest request,
		HttpServletResponse response) throws Exception
	{
		AddressInfo billingAddressInfo = new AddressInfo();
		fillBillingAddressInfo(billingAddressInfo, custInfoForm, request, response);

		if(custInfoForm.isSameAsBilling())
		{
			paymentInfo.setBillingShipping(true);
			paymentInfo.setShippingAddressInfo(billingAddressInfo);
		}
		else
		{
			paymentInfo.setBillingShipping(false);

			AddressInfo shippingAddressInfo = new AddressInfo();
			fillShippingAddressInfo(shippingAddressInfo, custInfoForm, request, response);
			paymentInfo.setShippingAddressInfo(shippingAddressInfo);
		}

		paymentInfo.setBillingAddressInfo(billingAddressInfo);
		paymentInfo.setPaymentType(CREDIT_CARD_AUTH_ONLY);
		paymentInfo.setNameOnCard(custInfoForm.getNameOnCard());
		// A non-numeric card type id throws NumberFormatException, which submitOrder's catch turns
		// into "failure".
		paymentInfo.setCreditCardType(Integer.valueOf(custInfoForm.getCreditCardTypeId()));
		paymentInfo.setCreditCardNumber(custInfoForm.getCreditCardNumber());
		paymentInfo.setExpirationMount(custInfoForm.getExpMonth());
		paymentInfo.setExpirationYear(custInfoForm.getExpYear());
		paymentInfo.setInstallment(NON_INSTALLMENT);
	}

    /**
     * Sends the confirmation to the billing email address, with the number passed to sendEmail
     * chosen by the "payment" request parameter. An EmailConfirmationException is logged and does
     * not propagate, so the order still completes; other exceptions are not caught here.
     */
    private void sendConfirmationEmail(WPCustInfoForm custInfoForm,
                                       HttpServletRequest request,
                                       HttpServletResponse response,
                                       WPCartInfo cartInfo,
                                       String confirmationId)
    {
        String email = custInfoForm.getBillEmailAddress();

        // Send a confirmation email
        LoggerImpl.log(LoggerImpl.INFO, "Sending email confirmation... ");
        EmailConfirmationManager emailConfirmationManager = new EmailConfirmationManager();

        LoggerImpl.log(LoggerImpl.INFO, "email = " + email + " with id " + confirmationId);


  		// Get the current storeid (The current one at the time of purchase)
  		int storeId = Integer.parseInt((String)request.getSession().getAttribute("storeid"));

		try
		{
			// The params are built before the payment value is checked, so they are computed even
			// when no email is sent.
			HashMap emailParams = getEmailParams(custInfoForm, request, response, cartInfo);

            String payment = request.getParameter( PAYMENT_PARAM );
            if (CREDIT_CARD_VALUE.equals(payment))
            {
                emailConfirmationManager.sendEmail(email, 1, storeId, emailParams);
            }
            else if (DIRECT_DEBIT_VALUE.equals(payment))
            {
                emailConfirmationManager.sendEmail(email, 2, storeId, emailParams);
            }
            else if (BILL_ME_VALUE.equals(payment))
            {
                emailConfirmationManager.sendEmail(email, 3, storeId, emailParams);
            }
        }
        catch (EmailConfirmationException e)
        {
            LoggerImpl.log(LoggerImpl.INFO, "EmailConfirmationException while sending email to: " + email +
                                       " with id " + confirmationId);
            e.printStackTrace();
        }
    }

	/* Builds the data used when presenting the confirmation email.
	*/
	public HashMap getEmailParams(WPCustInfoForm custInfoForm,
		HttpServletRequest request,
		HttpServletResponse response,
		WPCartInfo cartInfo)
	{
		HashMap emailParams = new HashMap();
		double totalAmount=0.0;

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

		Cart cart =(Cart) request.getSession().getAttribute("cart");
		Set cartItemsSet = cart.getAllCartItem();
		Iterator cartIter = cartItemsSet.iterator();
  		while(cartIter.hasNext())
  		{
  			CartItem cartItem = (CartItem)cartIter.next();
			// Adds each item's goods price and its shipping share from priceExtended, so this
			// total includes shipping only after fillCartInfo has set those shares. For example,
			// two single books at 5.00 with shares of 3.33 and 3.34 give 16.67.
			totalAmount += cartItem.getPriceUnit() * cartItem.getQuantity();
			totalAmount += cartItem.getPriceExtended();
  		}
		// Stored with String.valueOf rather than a currency format, e.g. 16.67 and not $16.67.
		emailParams.put("totalAmount", String.valueOf(totalAmount));
		return emailParams;
	}
}
