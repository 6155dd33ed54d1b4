/*
 * Handles the shopping cart page's two buttons. updateCart applies pending changes to the session
 * cart through RDYFCartManager and recomputes the session's quantity, subtotal, shipping and order
 * total. checkout only confirms that the session is alive before forwarding. Both forward to
 * "timeout" without the session attribute "storeid", and any exception ends in "failure".
 */
package com.zalvedex.rdyfstore.action;

import com.zalvedex.rdyfstore.RDYFCartManager;
import com.zalvedex.rdyfstore.bean.RDYFCart;
import com.zalvedex.rdyfstore.bean.RDYFCartItem;
import com.zalvedex.struts.action.ImageButtonDispatchAction;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.WPStoreUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RDYFShoppingCartDispatchAction extends ImageButtonDispatchAction {
	
	public ActionForward updateCart(ActionMapping mapping, ActionForm form, 
		HttpServletRequest request, HttpServletResponse response) throws Exception {

		try {
			LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());
			
			String storeIdStr = (String) request.getSession().getAttribute("storeid");
			if (storeIdStr == null) {
				return mapping.findForward("timeout");
			}
			int storeId = (Integer.parseInt(storeIdStr)); 		
			LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);
			RDYFCart cart = (RDYFCart) request.getSession().getAttribute("cart");
			
			// A missing session cart throws here, which the catch turns into the "failure"
			// forward.
			LoggerImpl.log(LoggerImpl.INFO, "Cart (in update action) = " + cart.getCartId());
			LoggerImpl.log(LoggerImpl.INFO, "Size (in update action) = " + cart.getAllCartItem().size());
			
			RDYFCartManager cartManager = new RDYFCartManager();
			// This cart object is the one stored back in the session below, so whatever
			// applyUpdatesToCart changes on it is kept.
			cartManager.applyUpdatesToCart(cart, storeId);
			Iterator cartItemsIterator = cart.getAllCartItem().iterator();
	
	        // The loop only logs item, cart and sku ids; it changes nothing.
	        while (cartItemsIterator.hasNext()) {	
	        	RDYFCartItem cartItem = (RDYFCartItem) cartItemsIterator.next();
	            int cartId = cartItem.getCartId();
	            int skuId = cartItem.getRDYFSku().getSkuId();
	            
				LoggerImpl.log(LoggerImpl.INFO, "cartItemId:  " + cartItem.getCartItemId());
				LoggerImpl.log(LoggerImpl.INFO, "cartId: " + cartId);
				LoggerImpl.log(LoggerImpl.INFO, "skuId: " + skuId);
	        }    	
	        
	    	int cartQuantity = WPStoreUtils.calculateCartQty(cart);
	    	double cartTotal = WPStoreUtils.calculateCartTotal(cart);
	    	ArrayList shippingRateList = (ArrayList) request.getSession().getAttribute("shippingRateList");
	    	double shipping = WPStoreUtils.calculateShipping(cartTotal, shippingRateList);
			// US currency formatting turns 1234.5 into "$1,234.50".
			NumberFormat format = NumberFormat.getCurrencyInstance(java.util.Locale.US);
	    			
			request.getSession().setAttribute("cart", cart);
	       	request.getSession().setAttribute("cartQuantity", new Integer(cartQuantity));
	    	request.getSession().setAttribute("cartTotal", format.format(new Double(cartTotal)));
	    	request.getSession().setAttribute("shipping", format.format(new Double(shipping)));
	    	request.getSession().setAttribute("orderTotal", format.format(new Double(cartTotal + shipping)));

			return mapping.findForward("success");
		}
		catch (Exception e) {
			e.printStackTrace();
			return mapping.findForward("failure");
		}
	}

	/**
	 * The store id is only tested for presence, not parsed, before forwarding to "checkout".
	 */
	public ActionForward checkout(ActionMapping mapping, ActionForm form, 
		HttpServletRequest request, HttpServletResponse response) throws Exception {

		try {
			LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());

			String storeIdStr = (String) request.getSession().getAttribute("storeid");
			if (storeIdStr == null) {
				return mapping.findForward("timeout");
			}
			
			return mapping.findForward("checkout");
		}
		catch (Exception e) {
			e.printStackTrace();
			return mapping.findForward("failure");
		}
	}
	

}
