/*
 * Removes one SKU from the session cart by looking up the cart item for the cart id, the skuid
 * parameter and the session store id, and deleting it through CartManager if one exists. The cart
 * is then reloaded into the session and the removed item stored as removedCartItem. The action
 * forwards to success whether or not an item was found.
 */
package com.zalvedex.store.action;

import com.zalvedex.store.CartManager;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveFromCartAction extends Action {
	
	/**
	 * Variables
	 */
	private CartManager cartManager = null;
	
	//constructor
	public RemoveFromCartAction() {
	}
	
	public ActionForward execute(ActionMapping mapping,
			                     ActionForm form,
			                     HttpServletRequest request,
			                     HttpServletResponse response)
	throws Exception {
	    cartManager = new CartManager();
		
		//1. get request parameters
		int storeId = Integer.parseInt((String) request.getSession().getAttribute("storeid"));
		// A missing or non-numeric skuid makes parseInt throw, as does a non-numeric storeid
		// session attribute on the line above.
		int skuId = Integer.parseInt(request.getParameter("skuid"));
		
		//2. get cart from request
		Cart cart = (Cart)request.getSession().getAttribute("cart");
		
		//3. get CartItem from cart
		CartItem cartItem = cartManager.getCartItem(cart.getCartId(),skuId,storeId);
		
		LoggerImpl.log(LoggerImpl.INFO, "removeCartItem = " + cartItem);
		
		//4. remove from cart
		if( cartItem != null ){
			cartManager.removeCartItem(cartItem);
			
			//5. update cart attribute
			cart = cartManager.getCart(cart.getCartId(), storeId);
			request.getSession().setAttribute("cart",cart);
			request.getSession().setAttribute("removedCartItem", cartItem);
		}
		
		return mapping.findForward("success");
	}
}
