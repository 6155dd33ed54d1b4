/*
 * Readies the customer form for order confirmation by resolving the chosen credit card type's name
 * and attaching the store's promotion key. The card type id from the form is matched against the
 * session's "creditCardTypesList". The first promo key that WPPromoKeyManager returns for the
 * store is copied to the session as "catalogCode" and into the form. A missing store id forwards
 * to "timeout"; a non-numeric card type id or any other exception forwards to "failure".
 */
package com.zalvedex.wordpowerstore.action;

import com.zalvedex.store.bean.CreditCardType;
import com.zalvedex.struts.action.BaseAction;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.WPPromoKeyManager;
import com.zalvedex.wordpowerstore.bean.WPPromoKey;
import com.zalvedex.wordpowerstore.form.WPCustInfoForm;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WPConfirmOrderAction extends BaseAction {

	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception
	{
		
		try
		{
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
			
			// Get the current credit card type based on the selected type id
			CreditCardType creditCardType = null;
			WPCustInfoForm custform = (WPCustInfoForm)form;
			// Parsed before the session list is checked, so a bad id fails the whole action even
			// when no list is present.
			int creditCardTypeId = Integer.parseInt(custform.getCreditCardTypeId());
			    	
			List creditCardTypesList = (List) request.getSession().getAttribute("creditCardTypesList");
			// With no list in the session, or no entry with a matching id, the form's card type
			// name is left unchanged.
			if (creditCardTypesList != null)
			{
				 Iterator it = creditCardTypesList.iterator();

				 while (it.hasNext())
				 {
				 	 CreditCardType ct = (CreditCardType) it.next();
					 if (creditCardTypeId == ct.getCreditCarTypeId())
					 {
					 	creditCardType = ct;
					 	custform.setCreditCardType(creditCardType.getName());
					 	// Stops at the first match, so duplicate ids in the list resolve to the
					 	// earlier entry.
					 	break;
					 }
				 }
			}
			
			// Get the current promokey for this store
			WPPromoKeyManager promoKeyMan = new WPPromoKeyManager();
			List promoKeyList = promoKeyMan.getPromoKeys(storeId);
			LoggerImpl.log(LoggerImpl.INFO, "promoKeyList.size(): " + promoKeyList.size());
			// If list size > 0, use the first item only
			if (promoKeyList.size() > 0)
			{
				// With no promo keys, the form's catalog code keeps whatever value it already had.
				Iterator it = promoKeyList.iterator();
				WPPromoKey promoKey = (WPPromoKey) it.next();
				
				request.getSession().setAttribute("catalogCode", promoKey.getPromotionKey());				
				// WPOrderDispatchAction.fillCartInfo reads getCatalogCode as the cart's promo key,
				// so this value reaches the order when the same form is submitted.
				custform.setCatalogCode(promoKey.getPromotionKey());	// Set the promokey
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return mapping.findForward("failure");
		}

		return mapping.findForward("success");
	}
}
