/*
 * Prints one cart item's unit price once a payment choice is in the session, and stores the item's
 * price times quantity in the session as the two-decimal string "itemSubTotal". Without a payment
 * choice, the body is skipped and nothing is printed. Without a bean under the item name, the body
 * is included unchanged.
 */
package com.zalvedex.store.tags;

import com.zalvedex.store.bean.CartItem;

import java.text.DecimalFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

public class PriceTag extends TagSupport
{
  private String item;
  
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
      Object lookupObj = RequestUtils.lookup(pageContext, getItem(), null);
      if(lookupObj == null)
      {
        return EVAL_BODY_INCLUDE;
      }
      CartItem cartItem = (CartItem)lookupObj;
      Object chosenInstallment = this.pageContext.getSession().getAttribute("chosenInstallment");
      if (chosenInstallment != null)
      {
  	    DecimalFormat twoDForm = new DecimalFormat("0.00");
        JspWriter out = pageContext.getOut();
        out.print(twoDForm.format(cartItem.getPriceUnit()));
        // The value is session-scoped and each use overwrites it, so it holds the subtotal of the
        // last item rendered; for example, 12.50 times 3 gives "37.50".
        this.pageContext.getSession().setAttribute("itemSubTotal", twoDForm.format(cartItem.getPriceUnit() * cartItem.getQuantity()));
        return EVAL_BODY_INCLUDE;
      } 
      else 
      {
        return SKIP_BODY;
      }
    }
    catch (Exception e)
    {
      // A bean under the item name that is not a CartItem fails the cast and is reported here.
      throw new JspTagException("PriceTag: " + e.getMessage());
    }
  }

  public int doEndTag()
  {
    return (EVAL_PAGE);
  }
}
