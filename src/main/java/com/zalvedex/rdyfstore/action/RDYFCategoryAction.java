/*
 * Struts action for a category page. It records the category id and title in the session, loads
 * the category's skus, and groups them into left/right pairs for a two-column layout. The title is
 * looked up in the session list "categories", which has to be present or the action fails. A
 * missing store id leads to the timeout forward. A missing or non-numeric categoryid parameter, or
 * any other exception, leads to the failure forward.
 */
package com.zalvedex.rdyfstore.action;

import com.zalvedex.rdyfstore.RDYFSkuManager;
import com.zalvedex.rdyfstore.RDYFStoreConstants;
import com.zalvedex.rdyfstore.bean.RDYFCategorySkuPair;
import com.zalvedex.store.action.BaseSkuViewAction;
import com.zalvedex.store.bean.Category;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.bean.WPCategorySku;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Displays the category skus.
 */
public class RDYFCategoryAction extends BaseSkuViewAction {

	// Placement of the sku
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	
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
			
			List skuList = null;
			
			LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());

			/* STORE ID **/			
			String storeIdStr = (String)request.getSession().getAttribute("storeid");
			
			//@todo -- add proper timeout/error handling code here
			if (storeIdStr == null) {
				return mapping.findForward("timeout");
			}
				
			int storeId = Integer.parseInt(storeIdStr);
			LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);				
			
			setupSessionValues(request, response);
			
			int categoryId = Integer.parseInt(request.getParameter("categoryid"));
			
			request.getSession().setAttribute("categoryid", Integer.toString(categoryId));			
			
	        List categories = (List)request.getSession().getAttribute("categories");
	        Iterator catIter = categories.iterator();
	        // The title stays empty when no session category matches the id, and the loop stops at
	        // the first match.
	        String categoryTitle = "";

	        while(catIter.hasNext()) {
	        	Category cat = (Category)catIter.next();
	        	if (cat.getCategoryId() == categoryId) {
					categoryTitle = cat.getTitle();
					break;
	        	}
	        }			
			
	        request.getSession().setAttribute(RDYFStoreConstants.SESSION_CATEGORY_TITLE_KEY,categoryTitle);
	        
			RDYFSkuManager skuManager = new RDYFSkuManager();			
			// RDYFSkuManager always queries store 1004 for the category's skus; the storeId given
			// here only feeds the per-sku details it fills in.
			skuList = skuManager.getCategorySkus(categoryId, storeId);			
			request.getSession().setAttribute("skuList", skuList);
			
			Iterator skuIter = skuList.iterator();			
			int side = LEFT;
			
			
			ArrayList skuPairs = new ArrayList();
			RDYFCategorySkuPair skuPair = new RDYFCategorySkuPair();
			WPCategorySku sku = null;
			
			// Trace for three skus A, B and C: A goes left; B goes right and that pair is added; C
			// goes left in a fresh pair, so side ends on RIGHT.
			while(skuIter.hasNext()) {
				
				sku = (WPCategorySku)skuIter.next();				
	
				if (side == LEFT) {
					
					skuPair.setSkuLeft(sku);
					side = RIGHT;
					
				} else {
					
					skuPair.setSkuRight(sku);
			    	side = LEFT;
			    	skuPairs.add(skuPair);
			    	skuPair = new RDYFCategorySkuPair();
					
				}
				
			}			
			
			//handle an odd number skus case
			if (side == RIGHT) {
				// An odd count leaves the last pair half filled, so an empty sku is set on its
				// right before it is added. With no skus at all, the pair list stays empty.
				skuPair.setSkuRight(new WPCategorySku());
				skuPairs.add(skuPair);
			}	
			
			request.getSession().setAttribute(RDYFStoreConstants.SESSION_SKU_PAIR_LIST, skuPairs);

			
			return mapping.findForward("success"); 	
			
		} catch (Exception e) {
			e.printStackTrace();
			return mapping.findForward("failure");
		} 
		
	}

	
}
