/*
 * Removes one SKU from the shopping cart kept in the session and then refreshes the cart figures
 * stored there. It takes the store id from the session and the SKU id from the request, finds the
 * matching cart item through CartManager, and removes it. It then reloads the cart and recomputes
 * the quantity, the total and the shipping from the session's "shippingRateList". A missing store
 * id forwards to "timeout". Any exception forwards to "failure".
 */
package com.zalvedex.wordpowerstore.action;

import com.zalvedex.store.CartManager;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.CartItem;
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

/**
 * This Action Class Removes an Item from the Shopping Cart
 */
public class WPRemoveFromCartAction extends Action {
	/**
	 * Assigned a new CartManager on every execute call before it is used, so no state carries over
	 * between calls through this field.
	 */
	private CartManager cartManager = null;

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
								 HttpServletResponse response) throws Exception {
		try {
			LoggerImpl.log(LoggerImpl.INFO, "Executes: " + getClass().getName());

			String sid = (String) request.getSession().getAttribute("storeid");
			// A null "storeid" means the store was never set up in this session, so the user is
			// sent to "timeout".
			if (sid == null)
				return mapping.findForward("timeout");
			int storeId = Integer.parseInt(sid);
			LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);

			// A missing or non-numeric "skuid" parameter throws NumberFormatException, which the
			// catch block turns into the "failure" forward.
			int skuId = Integer.parseInt(request.getParameter("skuid"));

			Cart cart = (Cart) request.getSession().getAttribute("cart");
			this.cartManager = new CartManager();

			CartItem removeCartItem = cartManager.getCartItem(cart.getCartId(), skuId, storeId);

			LoggerImpl.log(LoggerImpl.INFO, "removeCartItem = " + removeCartItem);

			// When the SKU is not in this cart, nothing is changed and the action still forwards
			// to "success".
			if(removeCartItem != null) {
			    cartManager.removeCartItem(removeCartItem);
			    // The cart is fetched again so the session gets a copy that reflects the removal
			    // rather than the object held before it.
			    cart = cartManager.getCart(cart.getCartId(), storeId);

                int cartQty = WPStoreUtils.calculateCartQty(cart);
                System.out.println("Inside CartAction execute cartTotal " + cartQty);

			    double cartTotal = WPStoreUtils.calculateCartTotal(cart);

                // This needs "shippingRateList" in the session. If it is absent, size() throws and
                // the request ends at "failure".
                ArrayList shippingRateList = (ArrayList) request.getSession().getAttribute("shippingRateList");
                System.out.println("Inside CartAction execute shippingRateList.size() " + shippingRateList.size());

                double shipping = WPStoreUtils.calculateShipping(cartTotal, shippingRateList);

                NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);

    			request.getSession().setAttribute("cart", cart);
                request.getSession().setAttribute("cartQuantity", new Integer(cartQty));
                // Amounts are stored as US currency strings, so a total of 12.5 becomes "$12.50".
                // The order total adds shipping to the cart total before formatting.
                request.getSession().setAttribute("cartTotal", formatter.format(new Double(cartTotal)));
                request.getSession().setAttribute("shipping", formatter.format(new Double(shipping)));
                request.getSession().setAttribute("orderTotal", formatter.format(new Double(cartTotal + shipping)));

			}
			return(mapping.findForward("success"));
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return(mapping.findForward("failure"));
		}
	}
}
