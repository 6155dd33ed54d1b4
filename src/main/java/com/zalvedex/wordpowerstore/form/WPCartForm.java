/*
 * Validates the quantities posted for each item in the session cart, and changes the cart through
 * CartManager as it goes. For every cart item it first removes the item if the store reports it
 * out of stock or invisible. It then reads the request parameter named by the item's id and
 * removes the item (quantity 0), records an error (negative or non-numeric) or saves the new
 * quantity. After each removal the cart is reloaded from CartManager and stored back in the
 * session under "cart".
 */
package com.zalvedex.wordpowerstore.form;

import com.zalvedex.store.CartManager;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
*
* Form for updating shopping cart.
* 
*/
public class WPCartForm
extends ActionForm
{
    /**
     * Message-resource keys for ActionError; errors are added under the cart item id as the
     * property, so a page can show each message beside its own line.
     */
    public static final String GREATER_THAN_ONE_ERROR = "errors.cartForm.greaterthanone";
    public static final String POSITIVE_INTEGER_ERROR = "errors.cartForm.positiveinteger";
    public static final String INTEGER_ERROR = "errors.cartForm.integer";
    public static final String OUT_OF_STOCK_ERROR = "errors.cartForm.outofstock";
    public static final String INVISIBLE_ERROR = "errors.cartForm.invisible";

	 /**
	 * SKU id of the selected item.
	 */
	private int skuId;

	/**
	 * Replaced with a new instance at the start of every validate call, so no manager state
	 * carries over between requests.
	 */
	private CartManager cartManager = null;
   
	public int getSkuId() 
	{
		return skuId;
	}

	public void setSkuId(int skuId) 
	{
		this.skuId = skuId;
	}  
   
   /**
    * Perform validation for the input quantity associated with each cart line item.
    * 
    */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
    	System.out.println("Inside CartForm validate");
    	System.out.println("Inside CartForm validate skuId "+skuId);
    	this.cartManager = new CartManager();
        ActionErrors errors = new ActionErrors();
        // Needs a session holding "storeid" as a numeric String and a Cart under "cart"; otherwise
        // the cast, parseInt or getCartId call throws before any item is checked.
        int storeId = Integer.parseInt((String)request.getSession().getAttribute("storeid"));
        Cart cart = (Cart)request.getSession().getAttribute("cart");
        int cartId = cart.getCartId();
        
        LoggerImpl.log(LoggerImpl.INFO, "Size (in cart form) = " + cart.getAllCartItem().size());
        for (Iterator cartItemsIterator = cart.getAllCartItem().iterator(); cartItemsIterator.hasNext();)
        { 
        	CartItem cartItem = (CartItem)cartItemsIterator.next();
        	int cartItemId = cartItem.getCartItemId();
        	boolean isOutOfStock = cartManager.isOutOfStock(cartItemId,storeId);
	        if(isOutOfStock){
	        		LoggerImpl.log(LoggerImpl.INFO, "adding error for: " + isOutOfStock);
	        		cartManager.removeCartItem(cartItem);
	        		// Reloads the cart after the removal and puts it back in the session, so the
	        		// session copy no longer shows the removed item.
	        		cart = cartManager.getCart(cartId, storeId);
	        		request.getSession().setAttribute("cart", cart);
	        		errors.add(cartItemId+"", new ActionError(OUT_OF_STOCK_ERROR));
	        }
	        // The visibility check runs only for in-stock items, so an item gets at most one of
	        // the two stock or visibility errors.
	        if(!isOutOfStock){
	        		boolean isInvisible = cartManager.isInvisible(cartItemId,storeId);
	        		if(isInvisible){
	        			LoggerImpl.log(LoggerImpl.INFO, "adding error for: " + isOutOfStock);
	        			cartManager.removeCartItem(cartItem);
	        			cart = cartManager.getCart(cartId, storeId);
	        			request.getSession().setAttribute("cart", cart);
	        			errors.add(cartItemId+"", new ActionError(INVISIBLE_ERROR));
	        		}
    		}
        	
        	// Each item's quantity field is named by its cart item id, e.g. the parameter "42"
        	// carries the quantity for cart item 42.
        	String quantityString=request.getParameter(cartItemId+"");
        	
            try
            {
            	
                // A missing parameter reaches parseInt as null, which throws NumberFormatException
                // and so records INTEGER_ERROR for that item.
                int quantity = Integer.parseInt(quantityString);
                // Example: "0" removes the item and adds no error, "-2" adds
                // POSITIVE_INTEGER_ERROR, "3" sets the quantity to 3, and "abc" adds
                // INTEGER_ERROR.
                if (quantity == 0)
                {
                	LoggerImpl.log(LoggerImpl.INFO, "adding error for: " + quantityString);
                	cartManager.removeCartItem(cartItem);
                	cart = cartManager.getCart(cartId, storeId);
                	request.getSession().setAttribute("cart", cart);
                }
                else if (quantity < 0)
                {
                    errors.add(cartItemId+"", new ActionError(POSITIVE_INTEGER_ERROR));
                }
                if (quantity > 0)
                {
                    CartManager cartManager = new CartManager();
                    cartManager.setCartItemQuantity(cartItem, quantity);
                }
            }
            catch (NumberFormatException nfe)
            {
                LoggerImpl.log(LoggerImpl.INFO, "adding error for: " + quantityString);
                errors.add(cartItemId+"", new ActionError(INTEGER_ERROR));
            }
        }
        return errors;
    }
}
