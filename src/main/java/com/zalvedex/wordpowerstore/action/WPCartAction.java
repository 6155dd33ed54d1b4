/*
 * Prepares the cart view by computing the session cart's item count, subtotal, shipping and order
 * total, and storing them in the session. When the session has no cart, one is created and stored,
 * so the page always finds one; a missing store id forwards to "timeout". Shipping comes from
 * WPStoreUtils using the session's "shippingRateList", and any exception forwards to "failure".
 */
package com.zalvedex.wordpowerstore.action;

import com.zalvedex.store.CartManager;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.WPStoreUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WPCartAction extends Action {

	/**
	 * Replaced by a new CartManager on every execute; here it only creates a missing cart.
	 */
	private CartManager cartManager = null;

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
		throws Exception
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

			// Get cart from Session
			cartManager = new CartManager();
			Cart cart = (Cart)request.getSession().getAttribute("cart");

			if (cart == null)
			{
				cart = cartManager.getNewCart(request.getSession().getId(), storeId);
				request.getSession().setAttribute("cart", cart);
			}
			
			ArrayList shippingRateList = (ArrayList) request.getSession().getAttribute("shippingRateList");
			
			// Calculate the quantity, subtotal, shipping amount and total
			// to be displayed later on the jsp
			int cartQuantity = WPStoreUtils.calculateCartQty(cart);
			double cartTotal = WPStoreUtils.calculateCartTotal(cart);
			// Shipping is derived from the subtotal, so the subtotal has to be calculated first.
			double shipping = WPStoreUtils.calculateShipping(cartTotal, shippingRateList);

			// Format calculated values as US currency
			NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(Locale.US);

			// Store as session attributes the quantity in cart, the
			// subtotal, shipping charges and the order total
			request.getSession().setAttribute("cart", cart);
			request.getSession().setAttribute("cartQuantity", new Integer(cartQuantity));
			// The values are stored as US-currency strings regardless of the session locale, e.g.
			// 12.5 becomes "$12.50". Later code that needs numbers has to recompute them, as
			// fillCartInfo in WPOrderDispatchAction does.
			request.getSession().setAttribute("cartTotal",
					currencyFormatter.format(new Double(cartTotal)));
			request.getSession().setAttribute("shipping",
					currencyFormatter.format(new Double(shipping)));
			// The order total is added from the unrounded doubles before formatting, not from the
			// two formatted strings.
			request.getSession().setAttribute("orderTotal",
					currencyFormatter.format(new Double(cartTotal + shipping)));

		}
		catch(Exception e)
		{
			e.printStackTrace();
			return mapping.findForward("failure");
		}
		return mapping.findForward("success");
	}

}
