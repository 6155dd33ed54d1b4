/*
 * Struts action that prepares the checkout page for the session store. It loads the promo keys,
 * payment methods, credit card types, state, month and year lists, the preference groups for this
 * action's source id, and the billing and shipping form definitions. Most of these go into the
 * session for the view and later actions. The new empty order form goes into the request under the
 * mapping's attribute name. A missing store id gives the timeout forward and any exception the
 * failure forward.
 */
package com.zalvedex.rdyfstore.action;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.rdyfstore.form.RDYFCustInfoForm;
import com.zalvedex.store.BillingManager;
import com.zalvedex.store.PaymentMethodManager;
import com.zalvedex.store.StoreManager;
import com.zalvedex.store.action.OrderForm;
import com.zalvedex.store.bean.Store;
import com.zalvedex.struts.action.BaseAction;
import com.zalvedex.util.address.AddressUtils;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.WPPromoKeyManager;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Displays the checkout form.
 */
public class RDYFCheckoutAction extends BaseAction {

	/**
	 * Source id set on the customer form before the preference groups are loaded for it.
	 */
	public static final int SOURCE_ID = 264;

	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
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
			
			
			
			
			WPPromoKeyManager promoKeyManager = new WPPromoKeyManager();
			List promoKeyList = promoKeyManager.getPromoKeys(storeId);
			LoggerImpl.log(LoggerImpl.INFO, "promoKeyList.size(): " + promoKeyList.size());
			
			request.getSession().setAttribute("promoKeyList", promoKeyList);				
			
			PaymentMethodManager paymentManager = new PaymentMethodManager();
			
			//get the payment types available for the store.
			List payments = paymentManager.getStorePaymentMethods(storeId);		
			request.getSession().setAttribute("paymentTypes", payments);

			// Kept in the session because RDYFConfirmOrderAction looks up the chosen card's name
			// in this list.
			List creditCards = paymentManager.getStoreCreditCardTypes(storeId);		
			request.getSession().setAttribute("creditCardTypesList", creditCards);	
			
			AddressUtils addressUtils = new AddressUtils();
			List states = addressUtils.getStateList();		
			request.getSession().setAttribute("states", states);		

			ArrayList months = DateUtils.getMonthList();
			ArrayList years = DateUtils.getYearList();		
			request.getSession().setAttribute("months", months);		
			request.getSession().setAttribute("years", years);
			

			RDYFCustInfoForm custInfoForm = (RDYFCustInfoForm)form;
			
			// Set before loadFormForSource so that the form passed to it already carries this
			// source id.
			custInfoForm.setSourceId(RDYFCheckoutAction.SOURCE_ID);

			
		    UserPreferenceFormTool formTool = new UserPreferenceFormTool();
		    
		    List prefGroupList = formTool.loadFormForSource(null, custInfoForm);
		    
			// RDYFConfirmOrderAction saves preferences and the postal address only when this
			// session attribute is present.
			request.getSession().setAttribute("userPreferenceGroupList", prefGroupList);	
			
			BillingManager bill = new BillingManager();
			StoreManager storeManager = new StoreManager();
			
			
			
			
			// This store's location id and form ids select the billing instructions and the
			// billing and shipping field sets below.
			Store store = storeManager.getStore(storeId);	
			
			List formInstructions = bill.getFormInstructions(store.getLocationId(), store.getBillingFormId());					
			
			OrderForm orderForm = new OrderForm();
		    request.setAttribute(mapping.getAttribute(),orderForm);	
		    
		    request.getSession().setAttribute("billingFormFields", bill.getFormFields(store.getLocationId(), store.getBillingFormId(), ""));
			
		    request.getSession().setAttribute("billingFormInstructions", formInstructions);
		    
		    // Uses the same location but the shipping form id, and passes "ship_" as the third
		    // argument where the billing call passes an empty string.
		    request.getSession().setAttribute("shippingFormFields", bill.getFormFields(store.getLocationId(), store.getShippingFormId(), "ship_"));
			
			return mapping.findForward("success"); 	
			
		} catch (Exception e) {
            e.printStackTrace();
			return mapping.findForward("failure");
		} 
		
	}

}
