/*
 * Lists the featured SKUs of one category for the requested store, after BaseSkuViewAction has
 * bound the session to that store. The category id stays in the session as a String, while the SKU
 * list is a request attribute for this page only.
 */
package com.zalvedex.store.action;

import com.zalvedex.store.SkuManager;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CategoryFeatureAction
	extends BaseSkuViewAction {

	private static final String REQUEST_SKU_LIST = "skuList";

	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) 
	throws Exception {

		setupSessionValues(request, response);

		int storeId = Integer.parseInt(request.getParameter("storeid"));
		int categoryId = Integer.parseInt(request.getParameter("categoryid"));

        request.getSession().setAttribute("categoryid", Integer.toString(categoryId));
		SkuManager skuManager = new SkuManager();
		List skuList = skuManager.getCategoryFeaturedSkus(categoryId, storeId);
		request.setAttribute(REQUEST_SKU_LIST, skuList);
		
		return mapping.findForward("success");
	}
}
