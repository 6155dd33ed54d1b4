/*
 * Struts form whose validation also applies the user's quantity edits to the session cart.
 * validate reads the store id and the cart from the session, then walks every cart item and reads
 * the request parameter named by that item's id. A zero quantity removes the item through
 * RDYFCartManager and reloads the cart into the session. A positive quantity is saved as the new
 * quantity. A negative or non-numeric entry adds an ActionError keyed by the item id.
 */
package com.zalvedex.rdyfstore.form;

import com.zalvedex.rdyfstore.RDYFCartManager;
import com.zalvedex.rdyfstore.bean.RDYFCart;
import com.zalvedex.rdyfstore.bean.RDYFCartItem;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * RDYFCartForm extends ActionForm to provide validation for editQuantity/removeCartItem screen
 */
public class RDYFCartForm extends ActionForm {

  public static final String POSITIVE_INTEGER_ERROR = "errors.cartForm.positiveinteger";
  public static final String INTEGER_ERROR = "errors.cartForm.integer";
  public static final String OUT_OF_STOCK_ERROR = "errors.cartForm.outofstock";
  public static final String INVISIBLE_ERROR = "errors.cartForm.invisible";

  private int skuId;

  public int getSkuId() {
    return skuId;
  }

  public void setSkuId(int skuId) {
    this.skuId = skuId;
  }
  
  /**
   * Perform validation
   */
  public ActionErrors validate(ActionMapping mapping, HttpServletRequest request){
    //logs ...
    LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());
    LoggerImpl.log(LoggerImpl.INFO, "skuId: " + skuId);

    //initialization
    RDYFCartManager cartManager = new RDYFCartManager();
    ActionErrors errors = new ActionErrors();
    int storeId = 0;

    //get store id from session
    try {
      // A missing attribute reaches parseInt as null, which throws NumberFormatException, so
      // validation ends with no errors and no cart changes.
      storeId = Integer.parseInt((String)request.getSession().getAttribute("storeid"));
      LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);
    } catch (NumberFormatException nfe) {
      LoggerImpl.log(LoggerImpl.SEVERE, "Store ID missing");

      //if store id is missing, leave the page
      return errors;
    }

    //get cart information from session
    RDYFCart cart = (RDYFCart)request.getSession().getAttribute("cart");
    int cartId = cart.getCartId();
    LoggerImpl.log(LoggerImpl.INFO, "cartId: " + cartId);
    //perform user input validations
    RDYFCartItem cartItem;
    Iterator cartItemsIterator = cart.getAllCartItem().iterator();
    LoggerImpl.log(LoggerImpl.INFO, "Size (in cart form) = " + cart.getAllCartItem().size());

    int quantity;
    String quantityString;

    while (cartItemsIterator.hasNext()) {
      cartItem = (RDYFCartItem)cartItemsIterator.next();

      int cartItemId = cartItem.getCartItemId();
      // The input field for each item is named by its decimal id, so item 42 is read from
      // parameter "42"; a missing parameter gives null and falls into the INTEGER_ERROR branch.
      quantityString = request.getParameter(""+cartItemId);

      //logs ...
      LoggerImpl.log(LoggerImpl.INFO, "cartItemId: " + cartItemId);
      LoggerImpl.log(LoggerImpl.INFO, "quantity entered: " + quantityString);

      try{
        quantity = Integer.parseInt(quantityString);

        if(quantity == 0) {
          //remove item if quantity is "0"
          cartManager.removeCartItem(cartItem);
          // The reloaded cart replaces the session attribute, but the loop keeps using the
          // iterator taken from the cart fetched before the loop.
          cart = cartManager.getRDYFCart(cartId, storeId);
          request.getSession().setAttribute("cart", cart);
        }else if(quantity < 0) {

          //if quantity is less than zero, add error message
          LoggerImpl.log(LoggerImpl.INFO, "adding quantity < 0 error for: " + quantityString);
          // The error is keyed by the item id so the page can show it next to that item's field.
          errors.add(""+cartItemId, new ActionError(POSITIVE_INTEGER_ERROR));
        }

        // This is a separate test, not another else branch, but zero and negative values never
        // pass it, so exactly one outcome applies per item.
        if(quantity > 0) {
          //for others, set quantity
          cartManager.setCartItemQuantity(cartItem,quantity);
        }
      }catch(NumberFormatException nfe){

        //if the input is not a number, add error message
        LoggerImpl.log(LoggerImpl.INFO, "adding NumberFormatException error for: " + quantityString);
        errors.add(""+cartItemId, new ActionError(INTEGER_ERROR));
      }
    }
    // An empty ActionErrors lets Struts go on to the action; any entry sends the user back to the
    // input page.
    return errors;
  }
}
