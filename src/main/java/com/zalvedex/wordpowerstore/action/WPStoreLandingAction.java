/*
 * Serves as the entry point into a store. It reads the store id from a request parameter, sets
 * cookies and the store's session values through the base class, and resets "categoryid". It also
 * loads the store's featured SKUs and shipping rates into the session. The "shippingRateList"
 * stored here is read back by the cart actions to compute shipping.
 */
package com.zalvedex.wordpowerstore.action;

import com.zalvedex.store.action.BaseSkuViewAction;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.WPShippingRateManager;
import com.zalvedex.wordpowerstore.WPSkuManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WPStoreLandingAction extends BaseSkuViewAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		LoggerImpl.log(LoggerImpl.INFO, "Executes: " + getClass().getName());

		// Unlike the cart actions, this reads "storeid" from the request parameters. When it is
		// absent, the action forwards to "timeout".
		String sid = request.getParameter("storeid");
		if (sid == null)
			return mapping.findForward("timeout");
		int storeId = Integer.parseInt(sid);
		LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);

		setupSessionValues(request, response);
		// Stored as the string "-1", not as an Integer.
		request.getSession().setAttribute("categoryid", Integer.toString(-1));
		// get the skus
		WPSkuManager skuManager = new WPSkuManager();
		List skuList = skuManager.getStoreFeaturedSkus(storeId);
		request.getSession().setAttribute("skuList", skuList);

		// get the shipping rates
		WPShippingRateManager shippingRateManager = new WPShippingRateManager();
		List shippingRates = shippingRateManager.getShippingRates(storeId);
		// The cart actions cast this value to ArrayList when they read it back.
		request.getSession().setAttribute("shippingRateList", shippingRates);

		return(mapping.findForward("success"));
	}

	/**
	 * Sets the store cookies and loads the store's session values
	 * for the store id given as a request parameter.
	 */
	protected void setupSessionValues(HttpServletRequest request, HttpServletResponse response) {
		// The returned value is discarded.
		request.getSession().getAttribute("storeid");
		// Parses the parameter again. When this method is called without a "storeid" parameter,
		// the parse throws NumberFormatException.
		int storeId = Integer.parseInt(request.getParameter("storeid"));

		// Cookies are set before the store's session values are loaded.
		setCookies(response, storeId);

		loadStoreSessionValues(request, storeId);
	}
}
