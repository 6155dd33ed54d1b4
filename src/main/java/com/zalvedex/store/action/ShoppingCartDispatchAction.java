/*
 * Struts dispatch action for the cart page's three submit buttons, each routed by its message key
 * to one method. update only logs the session cart's items and forwards to success, and
 * continueShopping builds a path back to the last category or the store landing page. checkout
 * prepares the session and request data the checkout page and OrderForm.validate need. It must run
 * before an OrderForm is validated, because validate reads the billing and shipping field lists it
 * stores in the session.
 */
package com.zalvedex.store.action;

import com.zalvedex.store.BillingManager;
import com.zalvedex.store.PaymentMethodManager;
import com.zalvedex.store.StoreManager;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.store.bean.Category;
import com.zalvedex.store.bean.FormInstruction;
import com.zalvedex.store.bean.Store;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.LookupDispatchAction;

public class ShoppingCartDispatchAction extends LookupDispatchAction {

    /**
     * LookupDispatchAction resolves the submitted button's label back to one of these resource
     * keys and calls the method named beside it. The keys must therefore match the message
     * resources used for the button labels.
     */
    protected Map getKeyMethodMap() {
        Map map = new HashMap();
        map.put("cart.update", "update");
        map.put("cart.shopping", "continueShopping");
        map.put("cart.checkout", "checkout");
    
        return map;
    }

    public ActionForward update(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {
        
        Cart cart = (Cart)request.getSession().getAttribute("cart");
        LoggerImpl.log(LoggerImpl.INFO, "Cart (in update action) = " + cart);
        
        // The cart must already be in the session; nothing in it is changed here, and each item's
        // ids are only logged.
        Iterator cartItemsIterator = cart.getAllCartItem().iterator();
        LoggerImpl.log(LoggerImpl.INFO, "Size (in update action) = " + cart.getAllCartItem().size());
        while (cartItemsIterator.hasNext()) {
            CartItem cartItem = (CartItem)cartItemsIterator.next();
            int cartId = cartItem.getCartId();
            int skuId = cartItem.getSkuId();
            LoggerImpl.log(LoggerImpl.INFO, "cartItemId:  " + cartItem.getCartItemId());
            LoggerImpl.log(LoggerImpl.INFO, "cartId: " + cartId);
            LoggerImpl.log(LoggerImpl.INFO, "skuId: " + skuId);
        }
        return mapping.findForward("success");
    }

    public ActionForward continueShopping(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {
            
        ActionForward actionForward = null;
        
        // When skucatid is set it holds the Category last browsed: with storeid 5 and category 12
        // the path is /categorySkuList.do?storeid=5&categoryid=12. Otherwise the path is
        // /storeLanding.do?storeid=5.
        Object obj = request.getSession().getAttribute("skucatid");
        String path;
        if(obj != null)
        {
            Category category = (Category)obj;
            path  = "/categorySkuList.do?storeid=" + request.getSession().getAttribute("storeid") + "&categoryid=" + category.getCategoryId();
        }else{
            path = "/storeLanding.do?storeid=" + request.getSession().getAttribute("storeid");
        }
        
        // The forward is built straight from the path rather than looked up in the mapping.
        actionForward = new ActionForward(path);
          
        return actionForward;

    }


    public ActionForward checkout(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
    throws Exception {
        
        //1.  Get payment methods
        int storeId = Integer.parseInt((String) request.getSession().getAttribute("storeid"));
        PaymentMethodManager paymentManager = new PaymentMethodManager();
        // Payment methods and credit card types are put in the session, so later checkout requests
        // can still reach them.
        List payments = paymentManager.getStorePaymentMethods(storeId); 
        request.getSession().setAttribute("paymentTypes", payments);
        List creditCards = paymentManager.getStoreCreditCardTypes(storeId);
        request.getSession().setAttribute("creditCardTypesList", creditCards);
        
        //2.  Billing Form Fields
        BillingManager bill = new BillingManager();
        
        //3.  Get the store
        StoreManager storeManager = new StoreManager();
        Store store = storeManager.getStore(storeId);
    
        // get the billing form instructions
        List formInstructions = bill.getFormInstructions(store.getLocationId(), store.getBillingFormId()); 
        
        OrderForm orderForm = new OrderForm();
        
        //set the default opt out check boxes from the instructions
        if ( formInstructions != null && formInstructions.size() > 0 ) {
            //only the first instruction is used
            FormInstruction formInstruction = (FormInstruction)formInstructions.get(0);
            if ( formInstruction != null ) {
                String ownDefaultChecked = formInstruction.getOwnDefaultChecked();
                String partnerDefaultChecked = formInstruction.getPartnerDefaultChecked();
                // Only a value of exactly T turns a default on; null or any other value gives off.
                if ( ownDefaultChecked != null && ownDefaultChecked.equals("T") ) {
                    orderForm.setOptOutCheck("on");
                } else {
                    orderForm.setOptOutCheck("off");
                }
                if ( partnerDefaultChecked != null && partnerDefaultChecked.equals("T") ) {
                    orderForm.setOptOutCheckPartner("on");
                }else{
                    orderForm.setOptOutCheckPartner("off");
                } 
                
                
                //only set the option values if they are not already in the session
                String ownOptValue = formInstruction.getOwnOptValue();
                // A value already in the session is kept, so returning to checkout does not
                // overwrite it.
                if ( ownOptValue != null &&
                        request.getSession().getAttribute("ownOptValue") == null) {
                    request.getSession().setAttribute("ownOptValue", 
                            ownOptValue);
                }
                
                String partnerOptValue = formInstruction.getPartnerOptValue();
                if ( partnerOptValue != null &&
                        request.getSession().getAttribute("partnerOptValue") == null) {
                    request.getSession().setAttribute("partnerOptValue", 
                            partnerOptValue);
                }
            }
        }
        // Stored under the mapping's attribute name, this fresh request-scoped form is the
        // instance the checkout page renders, carrying the opt-out defaults set above.
        request.setAttribute(mapping.getAttribute(), orderForm);
        
        
        // Billing fields use an empty prefix and shipping fields use ship_. OrderForm.validate
        // later fills and checks both lists in place.
        request.getSession().setAttribute("billingFormFields", 
                bill.getFormFields(store.getLocationId(), 
                        store.getBillingFormId(),
                        ""));
        request.getSession().setAttribute("billingFormInstructions", 
                formInstructions);
        
        request.getSession().setAttribute("shippingFormFields", 
                bill.getFormFields(store.getLocationId(), 
                        store.getShippingFormId(),
                        "ship_"));
        
        // creditCardTypes is request-scoped and comes from BillingManager, separate from the
        // store-specific creditCardTypesList in the session.
        request.setAttribute("creditCardTypes", bill.getCreditCardTypes());
        
        return mapping.findForward("checkout");
    } 
}
