/*
 * Adds the form's SKU to the session's cart, then forwards to a JSP page named by the request. The
 * store id and cart come from the session: a missing store id forwards to "timeout", and a missing
 * cart is created for the session id. CartManager either inserts a new line or updates the
 * existing one. The cart is then reloaded and put back in the session, together with the SKU's
 * category. The return page passes through isWithinJspFolder before it is appended to "/jsp/".
 */
package com.zalvedex.wordpowerstore.action;

import com.zalvedex.store.CartManager;
import com.zalvedex.store.CategoryManager;
import com.zalvedex.store.SkuManager;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.Category;
import com.zalvedex.struts.action.BaseAction;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.form.WPCategorySkuForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WPAddToCartAction extends BaseAction {

	/**
	 * Request parameter naming the page, relative to /jsp/, to show after the add.
	 */
	private static final String REQUEST_RETURN_PAGE = "rtn_pg";
	
	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {
		
		super.execute(mapping, form, request, response);
		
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

		Cart cart =(Cart) request.getSession().getAttribute("cart");
		WPCategorySkuForm skuform = (WPCategorySkuForm)form;
		int skuId = skuform.getSkuId();
		CartManager cartManager = new CartManager();

		if (cart == null)
		{
            // The new cart is not put in the session here; it reaches the session only through the
            // reload further down.
            cart = cartManager.getNewCart(request.getSession().getId(), storeId);
		}

		cartManager.setCart(cart);
		// A SKU already in the cart goes through updateCartItem instead of a second addCartItem,
		// so this path does not create two lines for the same SKU in one cart.
		if(!cartManager.isItemAdded(cart.getCartId(), skuId))
		{
			cartManager.addCartItem(skuId, cart.getCartId(), storeId);
		}
		else
		{
			cartManager.updateCartItem(cart.getCartId(), skuId, storeId);
		}

		// Store the category of the added sku in the session
		CategoryManager cat = new CategoryManager();
		Category category = cat.getSkuCategory(skuId);
		// The whole Category object is stored under this attribute, not just its id.
		request.getSession().setAttribute("skucatid", category);

		// The cart is read back from CartManager after the write, so the session copy includes the
		// added or updated item rather than the object fetched earlier.
		request.getSession().setAttribute("cart", cartManager.getCart(cart.getCartId(), storeId));

		SkuManager skuManager = new SkuManager();
		int categoryId =skuform.getCategoryId();

		String _returnPage = request.getParameter(REQUEST_RETURN_PAGE);
		if (!isWithinJspFolder(_returnPage))
		{
			LoggerImpl.log(LoggerImpl.INFO, "Invalid return page: " + _returnPage);
			return mapping.findForward("failure");
		}
		// For example, rtn_pg=cart.jsp?x=1 passes the check and forwards to /jsp/cart.jsp?x=1.
		String _uri = "/jsp/" + _returnPage;
		return new ActionForward(_uri);

	}

	/**
	 * Checks only the part before any '?', and accepts it when it has no "..", no '%', no
	 * backslash and no leading '/'. This rejects names that would step out of /jsp/ through a
	 * parent reference, an absolute path or an encoded character. For example,
	 * "../WEB-INF/web.xml" and "/admin.jsp" both fail, while "cart.jsp" passes.
	 */
	private static boolean isWithinJspFolder(String page)
	{
		if (page == null)
		{
			return true;
		}
		String path = page;
		int queryStart = path.indexOf('?');
		if (queryStart >= 0)
		{
			path = path.substring(0, queryStart);
		}
		return path.indexOf("..") < 0 && path.indexOf('%') < 0
				&& path.indexOf('\\') < 0 && !path.startsWith("/");
	}
}
