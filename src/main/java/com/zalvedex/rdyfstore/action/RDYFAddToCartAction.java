/*
 * Struts action that puts the chosen sku into the session cart, then stores the cart and the sku's
 * category in the session and forwards back to the category page. A sku not yet in the cart is
 * added; one already there goes through the manager's update path. The store id must already be in
 * the session, or the user is sent to the timeout forward. Any exception, such as a non-numeric
 * store id or a form of another type, ends at the failure forward.
 */
package com.zalvedex.rdyfstore.action;

import com.zalvedex.rdyfstore.RDYFCartManager;
import com.zalvedex.rdyfstore.bean.RDYFCart;
import com.zalvedex.store.SkuManager;
import com.zalvedex.store.bean.Category;
import com.zalvedex.struts.action.BaseAction;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.WPCategoryManager;
import com.zalvedex.wordpowerstore.form.WPCategorySkuForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action to add an item to the cart
 */
public class RDYFAddToCartAction extends BaseAction {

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

			super.execute(mapping, form, request, response);		
										
			LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());

			/* STORE ID **/			
			String storeIdStr = (String)request.getSession().getAttribute("storeid");
			
			//@todo -- add proper timeout/error handling code here
			if (storeIdStr == null) {
				return mapping.findForward("timeout");
			}
				
			int storeId = Integer.parseInt(storeIdStr);
			LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);
		

			/* SKU ID **/
			WPCategorySkuForm skuForm = (WPCategorySkuForm)form;
			
			int skuId = skuForm.getSkuId();
			LoggerImpl.log(LoggerImpl.INFO, "skuId: " + skuId);


			/* CATEGORY ID **/
			int categoryId = skuForm.getCategoryId();
			LoggerImpl.log(LoggerImpl.INFO, "categoryId: " + categoryId);
	
			RDYFCartManager cartManager = new RDYFCartManager();			

			RDYFCart cart = (RDYFCart)request.getSession().getAttribute("cart");

			// The first add in a session creates a cart keyed by the session id. That cart is only
			// put into the session further down, after the item has been handled.
			if (cart == null) {
				cart = cartManager.getNewRDYFCart(request.getSession().getId(), storeId);		   
			}

			cartManager.setRDYFCart(cart);
																												
			// The check is made against the cart id, so a sku already in this cart goes to
			// updateCartItem rather than addCartItem.
			if (!cartManager.isItemAdded(cart.getCartId(), skuId)) {
				cartManager.addCartItem(cart, skuId, storeId);
				
			} else {
				cartManager.updateCartItem(cart, skuId, storeId);
			}				

			/* Category object*/
			WPCategoryManager cat = new WPCategoryManager();
			Category category = cat.getCategory(categoryId);	
			
			request.getSession().setAttribute("skucatid",category);

			/* Cart*/
			request.getSession().setAttribute("cart", cart);
			
			SkuManager sku = new SkuManager();
			
			LoggerImpl.log(LoggerImpl.INFO, "categoryId: " + categoryId);			
			
			// The return URL is built from the raw session store id string, so store "12" and
			// category 7 give /jsp/storeCategory.jsp?storeid=12&categoryid=7.
			String forwardPath = "/jsp/storeCategory.jsp" + "?storeid=" + storeIdStr + "&categoryid=" + String.valueOf(categoryId);

			return (new ActionForward(forwardPath));
			
		} catch (Exception e) {
			e.printStackTrace();
			return mapping.findForward("failure");
		}
		
	}

}
