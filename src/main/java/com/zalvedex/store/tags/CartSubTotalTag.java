/*
 * Prints one cart line's total after any sale-code rebate and adds that amount to a running
 * request attribute, so repeated uses of the tag over a cart's items build the cart's product
 * total. The item is found by name through the Struts lookup. If nothing is bound under that name,
 * the body is included and nothing is printed or added. The running total is kept as a two-decimal
 * string, so each use parses the previous string, adds its own amount and formats the sum back.
 */
package com.zalvedex.store.tags;

import com.zalvedex.store.SaleCodeManager;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.store.bean.SaleCode;

import java.text.DecimalFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

public class CartSubTotalTag extends TagSupport
{
  private String item = null;
  
  public String getItem()
  {
    return (this.item);
  }

  public void setItem(String item)
  {
    this.item = item;
  }
  
  public int doStartTag() throws JspException
  {
    try
    {
      // find out the product price.
      Object lookObj = RequestUtils.lookup(pageContext, getItem(), null);
      if(lookObj == null)
      {
        return EVAL_BODY_INCLUDE;
      }
      CartItem cartItem = (CartItem)lookObj;
      DecimalFormat twoDForm = new DecimalFormat("0.00");
      // initialize discount values
      SaleCode saleCode = new SaleCode();
      // Total before rebate, e.g. a unit price of 12.50 times a quantity of 3 gives 37.50.
      double totalProdPrice = cartItem.getPriceUnit() * cartItem.getQuantity();
      double totalDiscountedPrice = totalProdPrice; //initializing
      double discountRate = 0;
      // check if there is a sale code defined
      if (cartItem.getSaleCode() != ""
      && cartItem.getSaleCode().length() >0)
      {
        SaleCodeManager scm = new SaleCodeManager();
        saleCode = scm.getSaleCode(cartItem.getSaleCode());
        // get the discount rate
        discountRate = saleCode.getRebateInPercentage(cartItem.getQuantity(),cartItem.getPriceUnit()); 
      }
      // discountRate is a fraction: with 37.50 and a rate of 0.1 the line total becomes 33.75, and
      // with no sale code the rate stays 0 and the total is unchanged.
      totalDiscountedPrice =  totalProdPrice - (totalProdPrice * discountRate);
                      
      JspWriter out = pageContext.getOut();
      out.print(twoDForm.format(totalDiscountedPrice));
      // Check if there is an "cartProductsTotal" attribute
      // if so increment it, if not create it
      Object productsTotalObj = pageContext.getRequest().getAttribute("cartProductsTotal"); 
      double productsTotal = 0.0 ;
      if (productsTotalObj != null)
      {
        // Reads the string written by an earlier use of this tag in the same request, so the
        // running total is rounded to two decimals at every step.
        productsTotal = twoDForm.parse((String)productsTotalObj).doubleValue();
      }
      productsTotal += totalDiscountedPrice; 
      //write the request attribute
      pageContext.getRequest().setAttribute("cartProductsTotal",twoDForm.format(productsTotal));
    }
    catch (Exception e)
    {
      // Any failure, including a failed cast of the looked-up bean to CartItem, surfaces as a
      // JspTagException carrying the exception text.
      throw new JspTagException("CartSubTotalTag: " + e.toString());
    }
    return (SKIP_BODY);
  }

  public int doEndTag()
  {
    return (EVAL_PAGE);
  }
}
