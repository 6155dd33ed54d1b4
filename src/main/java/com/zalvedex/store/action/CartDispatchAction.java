/*
 * Handles the two buttons of a SKU page: LookupDispatchAction maps the pressed button's message
 * key through getKeyMethodMap to addToCart or buyNow. Both use the protected addToCart helper,
 * which creates a cart if needed, adds or increments the SKU, and republishes the refreshed cart
 * and the added item in the session. buyNow goes to billing only when the cart was absent or empty
 * before the click; otherwise it shows the cart page with a buyNow request flag. For billing it
 * loads payment types, card types, form fields and checkbox defaults.
 */
package com.zalvedex.store.action;

import com.zalvedex.store.BillingManager;
import com.zalvedex.store.CartManager;
import com.zalvedex.store.CategoryManager;
import com.zalvedex.store.PaymentMethodManager;
import com.zalvedex.store.StoreManager;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.store.bean.FormInstruction;
import com.zalvedex.store.bean.Store;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.LookupDispatchAction;

public class CartDispatchAction extends LookupDispatchAction {
	public static final String CART_FORWARD_KEY = "cartForward";
	public static final String BILL_FORWARD_KEY = "billForward";
	public static final String BUYNOW_KEY = "buyNow";
	
	
	/**
	 * Keys are the message keys of the button labels and values are the method names dispatched
	 * to, so the values must match the public methods below.
	 */
	protected Map getKeyMethodMap() {
		Map map = new HashMap();
		map.put("sku.addToCart","addToCart");
		map.put("sku.buyNow","buyNow");
		return map;
	}
	
	/**
	 * Reloads the cart from CartManager after the change, so the session holds its current
	 * contents rather than the instance worked on. Example: adding SKU 12 twice to cart 40 calls
	 * addCartItem the first time and updateCartItem the second.
	 */
	protected void addToCart(ActionForm form, HttpServletRequest request, HttpServletResponse response){
		final CartManager cartManager = new CartManager();
		int storeId = Integer.parseInt((String) request.getSession().getAttribute("storeid"));
		Cart cart = (Cart) request.getSession().getAttribute("cart");	
		SkuForm skuForm = (SkuForm) form;
		final int skuId = skuForm.getSkuId();
	    if (cart == null){
	    	cart = cartManager.getNewCart(request.getSession().getId(), storeId);	   
	    	// The new cart itself is not stored here; the reloaded copy is stored a few steps
	    	// later.
	    	request.getSession().setAttribute("isNewCart", true);
	    }
		cartManager.setCart(cart);
		//Check for same item is added already to cart	
		if (!cartManager.isItemAdded(cart.getCartId(), skuId)){
			// add the new item
			cartManager.addCartItem(skuId, cart.getCartId(), storeId);
		} else {	
			// update the existing item
			cartManager.updateCartItem(cart.getCartId(), skuId, storeId);
		}
		CategoryManager cat = new CategoryManager();
		// The SKU's category is kept in the session; BaseSkuViewAction clears it on a store
		// switch.
		request.getSession().setAttribute("skucatid", cat.getSkuCategory(skuId));
		// put the cart object to session
		request.getSession().setAttribute("cart", cartManager.getCart(cart.getCartId(), storeId));
		request.getSession().setAttribute("productAdded",true);
		CartItem cartItem = cartManager.getCartItem(cart.getCartId(), skuId, storeId);
		request.getSession().setAttribute("addedCartItem", cartItem);
	}
	
	
	/**
	 * Dispatch target for the sku.addToCart key; it always forwards to the cart page.
	 */
	public ActionForward addToCart(ActionMapping mapping, ActionForm form, 
								 HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		
		addToCart(form, request, response);
	    return mapping.findForward(CART_FORWARD_KEY);
	}
	
	/**
	 * Action method for BUY NOW button
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward object of result
	 * @throws Exception
	 */
	public ActionForward buyNow(ActionMapping mapping, ActionForm form, 
			 						HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Cart cart = (Cart) request.getSession().getAttribute("cart");
		// A cart that already held items is not sent straight to billing: the item is added and
		// the cart page shows with the buyNow request attribute. A null or empty cart falls
		// through to the billing setup.
		if (cart != null){
			if(cart.getAllCartItem().size() > 0){ 
				addToCart(form, request, response);
				request.setAttribute("buyNow", "buyNow");
				return mapping.findForward(CART_FORWARD_KEY);
			}
		}
		// do adding to cart and goto billing page
		addToCart(form, request, response);
		int storeId = Integer.parseInt((String) request.getSession().getAttribute("storeid"));
		
		PaymentMethodManager paymentManager = new PaymentMethodManager();
		List payments = paymentManager.getStorePaymentMethods(storeId);
		request.getSession().setAttribute("paymentTypes", payments);
		List creditCards = paymentManager.getStoreCreditCardTypes(storeId);
		request.getSession().setAttribute("creditCardTypesList", creditCards);
		BillingManager bill = new BillingManager();
		
		// retrieve default values for check boxes in billing form
		StoreManager storeManager = new StoreManager();
		Store store = storeManager.getStore(storeId);
		OrderForm orderForm = new OrderForm();
		// Only the first instruction supplies checkbox defaults; a null or empty list leaves the
		// OrderForm with its initial values.
		List formInstructions = bill.getFormInstructions(store.getLocationId(), store.getBillingFormId());
		if ((formInstructions != null) && formInstructions.size() > 0){
			FormInstruction formInstruction = (FormInstruction) formInstructions.get(0);
			if (formInstruction != null){
				// get default checked values to show at corresponding checkboxes
				String ownDefaultChecked = formInstruction.getOwnDefaultChecked();
				String partnerDefaultChecked = formInstruction.getPartnerDefaultChecked();
				// if default value is "T" checked=on, else off
				if (ownDefaultChecked != null && ownDefaultChecked.equals("T")){
					orderForm.setOptOutCheck("on");
				} else
					orderForm.setOptOutCheck("off");

				if (partnerDefaultChecked != null && partnerDefaultChecked.equals("T")){
					orderForm.setOptOutCheckPartner("on");
				} else
					orderForm.setOptOutCheckPartner("off");

				// get the checkbox values to show in check boxes
				String ownOptValue = formInstruction.getOwnOptValue();
				// Copied only when the session has no value yet, so an existing value is kept.
				if ((ownOptValue != null) && (request.getSession().getAttribute("ownOptValue") == null))
					request.getSession().setAttribute("ownOptValue", ownOptValue);
				String partnerOptValue = formInstruction.getPartnerOptValue();
				if ((partnerOptValue != null) && (request.getSession().getAttribute("partnerOptValue") == null))
					request.getSession().setAttribute("partnerOptValue", partnerOptValue);				
			}
		}
		
		// Stores the prepared form under the attribute name the mapping declares, so the billing
		// page shows these defaults.
		request.setAttribute(mapping.getAttribute(), orderForm);

		request.getSession().setAttribute("billingFormFields", 
				bill.getFormFields(store.getLocationId(), store.getBillingFormId(),""));
        request.getSession().setAttribute("billingFormInstructions", formInstructions);
        // The "ship_" prefix keeps the shipping field names apart from the unprefixed billing
        // fields.
        request.getSession().setAttribute("shippingFormFields", 
				bill.getFormFields(store.getLocationId(), store.getShippingFormId(),"ship_"));
        request.setAttribute("creditCardTypes", bill.getCreditCardTypes());
		
		return mapping.findForward(BILL_FORWARD_KEY);		
	}
}
