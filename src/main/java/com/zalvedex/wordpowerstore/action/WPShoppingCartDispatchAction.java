/*
 * Handles the buttons on the Shopping Cart page. updateCart recomputes the cart quantity, total,
 * shipping and order total from the cart already in the session. checkout puts into the session
 * the payment methods, card types, states, expiry months and years, and the billing and shipping
 * form fields, then forwards to "checkout". Both methods need "storeid" in the session and forward
 * to "timeout" without it. Any exception forwards to "failure".
 */
package com.zalvedex.wordpowerstore.action;

import com.zalvedex.store.BillingManager;
import com.zalvedex.store.PaymentMethodManager;
import com.zalvedex.store.StoreManager;
import com.zalvedex.store.action.OrderForm;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.store.bean.Store;
import com.zalvedex.struts.action.ImageButtonDispatchAction;
import com.zalvedex.util.address.AddressUtils;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.WPStoreUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * WPShoppingCartDispatchAction handles button actions on the Shopping Cart page.
 */
public class WPShoppingCartDispatchAction extends ImageButtonDispatchAction {

	/**
	 * Recomputes the totals for the session cart without changing its items. It writes the same
	 * session keys, with the same formatting, as the remove-from-cart action.
	 */
	public ActionForward updateCart(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			LoggerImpl.log(LoggerImpl.INFO, "Executes: " + getClass().getName());

			String sid = (String) request.getSession().getAttribute("storeid");
			if (sid == null)
				return mapping.findForward("timeout");
			int storeId = Integer.parseInt(sid);
			LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);

			Cart cart = (Cart) request.getSession().getAttribute("cart");

			LoggerImpl.log(LoggerImpl.INFO, "Cart (in update action) = " + cart);

			// A missing "cart" session attribute throws NullPointerException here, which leads to
			// "failure".
			Iterator i = cart.getAllCartItem().iterator();

			LoggerImpl.log(LoggerImpl.INFO, "Size (in update action) = " + cart.getAllCartItem().size());

			// This loop only logs each item's ids. It does not read or apply any new quantities.
			while (i.hasNext()) {
				CartItem item = (CartItem)i.next();
				int cartId = item.getCartId();
				int skuId = item.getSkuId();
				LoggerImpl.log(LoggerImpl.INFO, "cartItemId:  " + item.getCartItemId());
				LoggerImpl.log(LoggerImpl.INFO, "cartId: " + cartId);
				LoggerImpl.log(LoggerImpl.INFO, "skuId: " + skuId);
			}

            int cartQty = WPStoreUtils.calculateCartQty(cart);
            System.out.println("Inside CartAction execute cartTotal " + cartQty);

			double cartTotal = WPStoreUtils.calculateCartTotal(cart);

            ArrayList shippingRateList = (ArrayList) request.getSession().getAttribute("shippingRateList");
            // Shipping is derived from the cart total and the rate list that the store landing
            // action placed in the session.
            double shipping = WPStoreUtils.calculateShipping(cartTotal, shippingRateList);

            NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);

			// Stores the same cart object under "cart" again. The derived values below are
			// refreshed from it.
			request.getSession().setAttribute("cart", cart);
            request.getSession().setAttribute("cartQuantity", new Integer(cartQty));
            request.getSession().setAttribute("cartTotal", formatter.format(new Double(cartTotal)));
            request.getSession().setAttribute("shipping", formatter.format(new Double(shipping)));
            // The order total is cart total plus shipping, so 20.00 plus 5.00 is stored as
            // "$25.00".
            request.getSession().setAttribute("orderTotal", formatter.format(new Double(cartTotal + shipping)));

			return(mapping.findForward("success"));
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return(mapping.findForward("failure"));
		}
	}

	/**
	 * Handles the "Checkout" button action from the Shopping Cart page.
	 */
	public ActionForward checkout(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			LoggerImpl.log(LoggerImpl.INFO, "Executes: " + getClass().getName());

			String sid = (String) request.getSession().getAttribute("storeid");
			if (sid == null)
				return mapping.findForward("timeout");
			int storeId = Integer.parseInt(sid);
			LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);

			PaymentMethodManager paymentMethodManager = new PaymentMethodManager();
			// Payment methods allowed for this store, placed in the session for the checkout page.
			List list = paymentMethodManager.getStorePaymentMethods(storeId);
			request.getSession().setAttribute("paymentTypes", list);

			// get the list of allowed credit cards and put in session
			List ccTypeList = paymentMethodManager.getStoreCreditCardTypes(storeId);
			request.getSession().setAttribute("creditCardTypesList", ccTypeList);

			// get the list of states and put in the session
			AddressUtils addressUtil = new AddressUtils();
			List stateList = addressUtil.getStateList();
			request.getSession().setAttribute("states", stateList);

			// get the months and years for CC expiration dates
			ArrayList monthList = DateUtils.getMonthList();
			// Month and year lists used for the credit card expiration selectors.
			ArrayList yearList = DateUtils.getYearList();
			request.getSession().setAttribute("months", monthList);
			request.getSession().setAttribute("years", yearList);

			BillingManager billingManager = new BillingManager();

			StoreManager storeManager = new StoreManager();
			// The store record supplies the location id and the billing and shipping form ids used
			// in the calls below.
			Store store = storeManager.getStore(storeId);

			List billingFormInstructions = billingManager.getFormInstructions(store.getLocationId(), store.getBillingFormId());

			// setup the form
			OrderForm orderForm = new OrderForm();
			// Puts a new empty OrderForm under the mapping's form attribute name, so the checkout
			// page starts with blank fields.
			request.setAttribute(mapping.getAttribute(), orderForm);

			// The billing and shipping field lists differ only in the form id and the third
			// argument. Billing passes an empty string and shipping passes "ship_".
			request.getSession().setAttribute("billingFormFields", billingManager.getFormFields(store.getLocationId(), store.getBillingFormId(), ""));
			request.getSession().setAttribute("billingFormInstructions", billingFormInstructions);
			request.getSession().setAttribute("shippingFormFields", billingManager.getFormFields(store.getLocationId(), store.getShippingFormId(), "ship_"));

			// Forwards to "checkout" rather than "success", which sends the flow on to the order
			// page.
			return(mapping.findForward("checkout"));
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return(mapping.findForward("failure"));
		}
	}
}
