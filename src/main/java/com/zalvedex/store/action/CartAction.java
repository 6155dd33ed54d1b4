/*
 * Shows the cart page, first creating a cart keyed by the session id and store id and storing it
 * in the session if none exists. The store id comes from the String session attribute set by
 * BaseSkuViewAction; if it is absent, Integer.parseInt fails.
 */
package com.zalvedex.store.action;

import com.zalvedex.store.CartManager;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CartAction 
	extends Action {

	private CartManager cartManager = null;

	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) 
		throws Exception {

		int storeId = Integer.parseInt((String) request.getSession().getAttribute("storeid"));

		LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());
		
		cartManager = new CartManager();
		
		Cart cart = (Cart) request.getSession().getAttribute("cart");

		if (cart == null) {
			cart = cartManager.getNewCart(request.getSession().getId(), storeId);	
			request.getSession().setAttribute("cart", cart);
		}

		return mapping.findForward("success");
	}
}
