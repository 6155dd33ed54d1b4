/*
 * Writes quantities submitted from the cart page back to the items of the session cart. It reads
 * the Cart from session attribute "cart" and walks its items. For each item it reads the request
 * parameter named by that item's cart item id and passes any non-negative quantity to
 * CartManager.setCartItemQuantity. It then forwards to "success".
 */
package com.zalvedex.store.action;

import com.zalvedex.store.CartManager;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * UpdateCartAction class
 *
 */
public class UpdateCartAction extends Action 
{
	/**
	 * Replaced by a new CartManager at the start of every execute call.
	 */
	private CartManager cartManager = null;

	/**
	 * execute method for UpdateCart Action.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception 
	{
		cartManager = new CartManager();
		// If the session holds no "cart", this is null and the iterator call below throws
		// NullPointerException.
		Cart cart = (Cart) request.getSession().getAttribute( "cart" );
		
		LoggerImpl.log(LoggerImpl.INFO,"Cart (in update action) = " + cart);
		
		Iterator cartItemsIterator = cart.getAllCartItem().iterator();		
		LoggerImpl.log(LoggerImpl.INFO,"Size (in update action) = " + cart.getAllCartItem().size());
		
		// Items are handled one at a time in the cart's iteration order. An exception partway
		// through leaves the earlier items already updated.
		while (cartItemsIterator.hasNext()) 
		{
			CartItem cartItem = (CartItem) cartItemsIterator.next();
			
			int cartItemId = cartItem.getCartItemId();
			int cartId = cartItem.getCartId();
			int skuId = cartItem.getSkuId();
			LoggerImpl.log(LoggerImpl.INFO,"cartItemId:  " + cartItem.getCartItemId());
			LoggerImpl.log(LoggerImpl.INFO,"cartId: " + cartId);	
			LoggerImpl.log(LoggerImpl.INFO,"skuId: " + skuId);
			
			// Get user Entered quantity
			int quantity = Integer.parseInt(request.getParameter("" + cartItemId));
			
			// The quantity parsed above comes from the parameter named by the item id, so item 42
			// reads parameter "42". A missing or non-numeric value makes parseInt throw and ends
			// the loop.
			LoggerImpl.log(LoggerImpl.INFO,"quantity: " + quantity);
			if (quantity < 0)
			{
				// Negative quantities are not accepted; the item keeps its current quantity
				continue;
			}
			// Zero passes the check above, so a quantity of 0 reaches the manager like any other
			// value.
			cartManager.setCartItemQuantity(cartItem, quantity);
		}
		return (mapping.findForward( "success" ));
	}
}
