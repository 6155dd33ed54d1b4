/*
 * Struts action that prepares the cart page. It makes sure the session holds a cart and the
 * store's shipping rates, then computes the item count, cart total, shipping and order total.
 * These are stored in the session, with money values formatted as US dollar strings. A missing
 * store id leads to the timeout forward and any exception to the failure forward.
 */
package com.zalvedex.rdyfstore.action;

import com.zalvedex.rdyfstore.RDYFCartManager;
import com.zalvedex.rdyfstore.bean.RDYFCart;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.WPShippingRateManager;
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
 * Displays a cart
 */
public class RDYFCartAction extends Action {

	/**
	 * Set anew on each execute call and used only to create a cart when the session has none.
	 */
	private RDYFCartManager cartManager = null;
	
	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception {

		try {

			LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());

			/* STORE ID **/			
			String storeIdStr = (String)request.getSession().getAttribute("storeid");
			
			//@todo -- add proper timeout/error handling code here
			if (storeIdStr == null) {
				return mapping.findForward("timeout");
			}
				
			int storeId = Integer.parseInt(storeIdStr);
			LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);
		
			cartManager = new RDYFCartManager();			

			RDYFCart cart = (RDYFCart)request.getSession().getAttribute("cart");
			if (cart == null) {
				cart = cartManager.getNewRDYFCart(request.getSession().getId(), storeId);
				request.getSession().setAttribute("cart", cart);
			}
			
			
			// Shipping rates are loaded on the first visit and then reused from the session on
			// later requests in the same session.
			ArrayList shippingRateList = (ArrayList)request.getSession().getAttribute("shippingRateList");
			if (shippingRateList == null) {
				
				WPShippingRateManager shippingRateManager = new WPShippingRateManager();
				shippingRateList = shippingRateManager.getShippingRates(storeId);
				request.getSession().setAttribute("shippingRateList", shippingRateList);
			}
			
			
			int cartQuantity = WPStoreUtils.calculateCartQty(cart);
			double cartTotal = WPStoreUtils.calculateCartTotal(cart);	
			// Shipping is derived from the cart total, so it has to be computed after
			// calculateCartTotal.
			double shipping = WPStoreUtils.calculateShipping(cartTotal, shippingRateList);
			
			NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
			
				
			
			request.getSession().setAttribute("cart", cart);
			request.getSession().setAttribute("cartQuantity", new Integer(cartQuantity));
			request.getSession().setAttribute("cartTotal", format.format(new Double(cartTotal)));
		
			request.getSession().setAttribute("shipping", format.format(new Double(shipping)));
			// The order total is summed as a double before formatting, so 19.99 plus 5.00 is shown
			// as $24.99.
			request.getSession().setAttribute("orderTotal", format.format(new Double(cartTotal + shipping)));
			
			return mapping.findForward("success"); 	
			
		} catch (Exception e) {
			e.printStackTrace();
			return mapping.findForward("failure");
		} 
		
	}

	
}
