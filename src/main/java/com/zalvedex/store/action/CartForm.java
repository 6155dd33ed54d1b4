/*
 * Validates the cart page submission and also changes the cart. For each item in the session cart
 * it removes items that are out of stock or invisible, reads the quantity parameter named by the
 * item id, removes items set to zero and stores positive quantities. It also checks an optional
 * sale code parameter named "saleCode" plus the item id. Errors are keyed by the item id so each
 * can sit beside its row. Removals replace the session cart with a fresh copy from CartManager,
 * while the loop keeps iterating over the item list taken at the start.
 */
package com.zalvedex.store.action;

import com.zalvedex.store.CartManager;
import com.zalvedex.store.SaleCodeManager;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.store.bean.SaleCode;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class CartForm extends ActionForm {
    public static final String GREATER_THAN_ONE_ERROR = 
        "errors.cartForm.greaterthanone";
    public static final String POSITIVE_INTEGER_ERROR = 
        "errors.cartForm.positiveinteger";
    public static final String INTEGER_ERROR = 
        "errors.cartForm.integer";
	public static final String OUT_OF_STOCK_ERROR = 
        "errors.cartForm.outofstock";
	public static final String INVISIBLE_ERROR = 
        "errors.cartForm.invisible";
    private static final String INVALID_SALE_CODE_ERROR = 
        "errors.saleCode.invalid";
	 private static final String EXPIRED_SALE_CODE_ERROR = 
		   "errors.saleCode.expired";
	
    private CartManager cartManager = null;

    /**
     * Validates the CartForm.
     * 
     * @param mapping The used mapping
     * @param request HttpRequest
     * @return Errors if any
     */
    public ActionErrors validate(ActionMapping mapping,
    HttpServletRequest request) {
    	// Requires both a cart and a storeid in the session before any check runs.
    	Cart cart = (Cart) request.getSession().getAttribute("cart");
    	int cartId = cart.getCartId();
    	int storeId = Integer.parseInt((String) request.getSession().getAttribute("storeid"));    	
 
        cartManager = new CartManager();
		ActionErrors errors = new ActionErrors();

		// get all cart items
		
		LoggerImpl.log(LoggerImpl.INFO, "Size (in cart form) = " + cart.getAllCartItem().size());
		// The iterator stays on the first cart's list; reassigning cart below does not change it,
		// so an item removed for stock or visibility still goes through the quantity and sale code
		// steps.
		for (Iterator cartItemsIterator = cart.getAllCartItem().iterator(); cartItemsIterator.hasNext();){ 			
            CartItem cartItem = (CartItem) cartItemsIterator.next();            
            int cartItemId = cartItem.getCartItemId();                          
            
            
            // If the item is out of stock, add an error message and remove the item as well.
	    	boolean isOutOfStock = cartManager.isOutOfStock(cartItemId, storeId);
		   	if (isOutOfStock){
		   		LoggerImpl.log(LoggerImpl.INFO, "adding error for: " + isOutOfStock);
		   		cartManager.removeCartItem(cartItem);
		   		cart = cartManager.getCart(cartId,storeId);
				request.getSession().setAttribute("cart",cart);
            	errors.add("" + cartItemId, new ActionError(OUT_OF_STOCK_ERROR));
		   	}            
            	
            
            // Visibility is checked only for items in stock, so an item gets at most one of the
            // two removal errors.
            if (!isOutOfStock){
				boolean isInvisible = cartManager.isInvisible(cartItemId, storeId);
		    	if (isInvisible){
		    		LoggerImpl.log(LoggerImpl.INFO, "adding error for: " + isOutOfStock);
		    		cartManager.removeCartItem(cartItem);
		    		cart = cartManager.getCart(cartId,storeId);
					request.getSession().setAttribute("cart",cart);
	            	errors.add("" + cartItemId, new ActionError(INVISIBLE_ERROR));
		    	}
            } 
		    	
			// A missing field gives null, which parseInt rejects with NumberFormatException, so it
			// is reported as INTEGER_ERROR.
			String quantityString = request.getParameter("" + cartItemId);
		
            try {
                // Example: "0" removes the item, "-2" adds POSITIVE_INTEGER_ERROR and changes
                // nothing, "3" sets the quantity to 3, and "abc" adds INTEGER_ERROR.
                int qNum = Integer.parseInt(quantityString);            
                // remove the item if quantity is zero               
                if (qNum == 0){
                	LoggerImpl.log(LoggerImpl.INFO, "adding error for: " + quantityString);
                	cartManager.removeCartItem(cartItem);
                	cart = cartManager.getCart(cartId, storeId);
					request.getSession().setAttribute("cart",cart);
                }else
				if (qNum < 0) {
                    errors.add("" + cartItemId, new ActionError(POSITIVE_INTEGER_ERROR));
                }
                // update quantity of the item
                if (qNum > 0){
                	CartManager cartManager = new CartManager();					
					cartManager.setCartItemQuantity(cartItem,qNum);					
                }
            } 
            catch (NumberFormatException nfe) {
                LoggerImpl.log(LoggerImpl.INFO, "adding error for: " + quantityString);
                errors.add("" + cartItemId, new ActionError(INTEGER_ERROR));
            }
            
            //Validation rules for sale code:
    		//	* Valid to the SKU in the shopping cart
    		//	* Valid for the given dates (otherwise, show the "expired" message)
    		//	* Exists in the system (otherwise, show the "invalid" message)
            String saleCodeStr = request.getParameter( "saleCode" + cartItemId );
            if( saleCodeStr != null && saleCodeStr.length() > 0 ){
            	// The code is checked against the item's SKU id, not the cart item id.
            	ActionError error = validateSaleCode(saleCodeStr, cartItem.getSku().getSkuId() );
                if( error != null ){
                	errors.add("" + cartItemId, error);
                } else {
                	// The code is set on the matching item of the current cart, which after a
                	// removal is the refreshed copy in the session.
                	for (Iterator currentItems = cart.getAllCartItem().iterator(); currentItems.hasNext();){
                		CartItem currentItem = (CartItem) currentItems.next();
                		if (currentItem.getCartItemId() == cartItemId){
                			currentItem.setSaleCode( saleCodeStr );
                		}
                	}
                }
            }
        }
		
    	
        return errors;
    }
    
    
    /**
     * Returns null when the code is linked to the SKU, has started and has not expired. It returns
     * EXPIRED when the code is linked and started but past its expiry date, and INVALID otherwise,
     * including a start date in the future. Only the stored code is trimmed before comparing, so
     * spaces typed around the entry make it invalid. The dates come from the record found by
     * getSaleCode, not from the list entry.
     */
    private ActionError validateSaleCode( String saleCodeStr, int skuId ){
    	SaleCode saleCode = new SaleCode();
    	
    	SaleCodeManager scm = new SaleCodeManager();
    	saleCode = scm.getSaleCode( saleCodeStr );
    	
    	List saleCodesForSkuList = scm.getSaleCodesForSku( skuId );
    	// A null list means no linked codes, which ends as INVALID.
    	if( saleCodesForSkuList != null ){
    		Iterator skuIterator = saleCodesForSkuList.iterator();
    		String currentSaleCodeForSku = "";
    		while( skuIterator.hasNext() ){
    			currentSaleCodeForSku = ((SaleCode)skuIterator.next()).getSaleCode();
    			if( saleCodeStr.equals( currentSaleCodeForSku.trim() ) ){
    				if( saleCode.getEffectiveStartDate().before( new Date() ) ){
						//valid date
    					if (saleCode.getExpireDate().before( new Date() ) ){
    						//Expired, so return the "expired" error
    						return new ActionError( EXPIRED_SALE_CODE_ERROR, saleCodeStr );
    					} else {
    						//Assume all good
    						return null;
    					}
    				}
    			}
    		}
    	}
    	

		//Default to invalid
    	return new ActionError( INVALID_SALE_CODE_ERROR, saleCodeStr );
    }
}
