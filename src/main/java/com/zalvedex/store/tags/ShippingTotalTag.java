package com.zalvedex.store.tags;

import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.CartItem;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;

/**
 *
 * Sets shipping total according to the store:
 * 2000 case: shipping charges are summed up
 * other stores: shipping charge is the maximum of cart items shipping charges
 *
 */
public class ShippingTotalTag extends TagSupport {

    /**
     * Reads the cart from session scope, falling back to request scope, and publishes formatted
     * shipping, grand total and first-installment totals as request attributes for the page to
     * render.
     */
    public int doStartTag() throws JspException {
        try {
            String storeId = (String)pageContext.getSession().getAttribute("storeid");
            // count the number of items (by quantity) in the order
            // that have shipping charge value different from 0
            int totalItems = 0;
            // Holds the sum of item charges for store 2000, otherwise the highest single item
            // charge; the supplement is added on top of it later.
            double baseShipping = 0.0;

            Object cartObject = pageContext.getSession().getAttribute("cart");
            if (cartObject == null) {
                cartObject = pageContext.getRequest().getAttribute("cart");
            }

            // A cart missing from both scopes, or a missing storeid, fails inside the try block
            // and surfaces as a JspTagException.
            Cart cart = (Cart)cartObject;
            Iterator cartItemIterator = cart.getAllCartItem().iterator();
            while (cartItemIterator.hasNext()) {
                CartItem cartItem = (CartItem) cartItemIterator.next();
                // if the product has shipping charges > 0 and is not free shipping
                if (!cartItem.getSku().getFreeShipping() && cartItem.getSku().getShipping() > 0) {
                    totalItems += cartItem.getQuantity();
                    // in 2000 case shipping charges for each item are summed up
                    if (storeId.equals("2000")) {
                        // Example: two units at 3.50 add 7.00 here, whereas other stores keep 3.50
                        // as the maximum.
                        baseShipping += cartItem.getSku().getShipping() * cartItem.getQuantity();
                    } else {
                    // otherwise shipping charge is the maximum for all the products
                        if(cartItem.getSku().getShipping() > baseShipping)
                            baseShipping = cartItem.getSku().getShipping();
                    }
                }
            }

            // at this point total shipping charge is the charge for the first item

            if (totalItems > 0)totalItems--;

            // get supplement charge
            Object sessionShipping = pageContext.getSession().getAttribute("supplementShippingCharge");
            // The session value must be a String holding a number; anything else ends in a
            // JspTagException.
            double supplementShippingCharge = 0;
            if (sessionShipping != null) {
                supplementShippingCharge = Double.parseDouble((String)sessionShipping);
            }

            // totalItems now contains the total number of supplement charges
            double shippingCost = baseShipping + totalItems * supplementShippingCharge;
            // Every published amount uses two decimals, so 12.5 is rendered as "12.50".
            DecimalFormat format = new DecimalFormat("0.00");

            // cap the shipping charge when a maximum is configured
            Object sessionMaxShipping = pageContext.getSession().getAttribute("maxShippingCharge");
            if (sessionMaxShipping != null) {
                double maxShippingCost = Double.parseDouble((String)sessionMaxShipping);
                // The cap applies to shipping before it is added to either grand total, so both
                // totals stay capped.
                if (shippingCost > maxShippingCost) shippingCost = maxShippingCost;
            }

            // store shipping charge into request scope
            pageContext.getRequest().setAttribute("cartShippingTotal", format.format(shippingCost));

            // get cart products charge total
            double productsTotal = 0;
            // Reads cartProductsTotal from request scope, so it must be set earlier on the same
            // page; when absent the grand total is shipping alone.
            Object sessionProductsTotal = pageContext.getRequest().getAttribute("cartProductsTotal");
            if (sessionProductsTotal != null) {
                productsTotal = format.parse((String)sessionProductsTotal).doubleValue();
            }

            // cart grand total
            double grandTotal = productsTotal + shippingCost;

            // store cart and shipping charge into request scope
            pageContext.getRequest().setAttribute("cartTotal", format.format(grandTotal));

            // first instalment grand total
            Object chosenInst = pageContext.getSession().getAttribute("chosenInstallment");
            if (chosenInst != null) {
                ResourceBundle res = ResourceBundle.getBundle("com.zalvedex.store.ApplicationResources", (Locale)pageContext.getSession().getAttribute(Globals.LOCALE_KEY));
                String hasInstallment = res.getString("billing.payment.installments");
                String chosen = (String)chosenInst;

                // The chosen value is compared with the localized installments label, so it must
                // be stored in the same locale the bundle is read with.
                if (chosen.equals(hasInstallment)) {
                    double firstInstTotal = 0;
                    Object objFITotal = pageContext.getRequest().getAttribute("cartFirstInstallmentsTotal");
                    if (objFITotal != null) {
                        firstInstTotal = format.parse((String)objFITotal).doubleValue();
                    }
                    double grandTotalFI = firstInstTotal + shippingCost;
                    // A zero total is not published, so the page sees no attribute rather than
                    // "0.00".
                    if (grandTotalFI != 0) pageContext.getRequest().setAttribute("cartFirstInstallmentsGrandTotal", format.format(grandTotalFI));
                }
            }

            pageContext.getRequest().setAttribute("cartShippingCost", format.format(shippingCost));

            return (EVAL_BODY_INCLUDE);

        } catch (Exception e) {
            throw new JspTagException("ShippingTotalTag: " + e.getMessage());
        }
    }

    public int doEndTag() {
        return(EVAL_PAGE);
    }

}
