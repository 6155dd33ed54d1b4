/*
 * Removes one item, named by the "itemId" request parameter, from the session cart and refreshes
 * the cart totals kept in the session. The item is removed only if its cart id matches the session
 * cart's, so an unknown id, another cart's item or a missing cart changes nothing and still
 * forwards to "success". After removal the cart is reloaded, updates are reapplied, and quantity,
 * subtotal, shipping and order total are stored in the session, the money values as US currency
 * strings.
 */
package com.zalvedex.rdyfstore.action;

import com.zalvedex.rdyfstore.RDYFCartManager;
import com.zalvedex.rdyfstore.bean.RDYFCart;
import com.zalvedex.rdyfstore.bean.RDYFCartItem;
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

public class RDYFRemoveFromCartAction extends Action {
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
		HttpServletRequest request, HttpServletResponse response) throws Exception {

		try {
			LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());
			
			String storeIdStr = (String) request.getSession().getAttribute("storeid");
			if (storeIdStr == null) {
				return mapping.findForward("timeout");
			}
			int storeId = (Integer.parseInt(storeIdStr)); 		
			LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);
			
			// A missing or non-numeric itemId throws NumberFormatException and ends in the
			// "failure" forward.
			int cartItemId = Integer.parseInt(request.getParameter("itemId"));
			RDYFCart cart = (RDYFCart) request.getSession().getAttribute("cart");
			RDYFCartManager cartManager = new RDYFCartManager();
			RDYFCartItem cartItem = cartManager.getRDYFCartItem(cartItemId, storeId);

			LoggerImpl.log(LoggerImpl.INFO, "removeCartItem = " + cartItem);
			if (cartItem != null && cart != null && cartItem.getCartId() == cart.getCartId()) {
				cartManager.removeCartItem(cartItem);
				// The session copy is replaced by a fresh load from the manager, and that reloaded
				// cart is what gets stored below.
				cart = cartManager.getRDYFCart(cart.getCartId(), storeId);
				cartManager.applyUpdatesToCart(cart, storeId);
				
    	    	int cartQuantity = WPStoreUtils.calculateCartQty(cart);
    	    	double cartTotal = WPStoreUtils.calculateCartTotal(cart);
    	    	ArrayList shippingRateList = (ArrayList) request.getSession().getAttribute("shippingRateList");
    	    	double shipping = WPStoreUtils.calculateShipping(cartTotal, shippingRateList);
    			NumberFormat format = NumberFormat.getCurrencyInstance(java.util.Locale.US);
    	    			
				request.getSession().setAttribute("cart", cart);
    	       	request.getSession().setAttribute("cartQuantity", new Integer(cartQuantity));
    	    	request.getSession().setAttribute("cartTotal", format.format(new Double(cartTotal)));
    	    	request.getSession().setAttribute("shipping", format.format(new Double(shipping)));
    	    	// Order total is subtotal plus shipping, e.g. 20.00 + 4.50 is stored as "$24.50".
    	    	request.getSession().setAttribute("orderTotal", format.format(new Double(cartTotal + shipping)));
    	    	
			}

			return mapping.findForward("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return mapping.findForward("failure");
		}
	}
}
