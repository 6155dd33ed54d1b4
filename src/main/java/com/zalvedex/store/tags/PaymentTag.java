/*
 * Prints the description of the store's payment method followed by the payment mode and, for
 * installment payment, a breakdown of the cart item's matching installment plan. The default
 * payment method is fetched once per session through PaymentMethodManager and cached under
 * "defaultPayment". A choice already in the session decides the text, and code "2" adds the
 * breakdown. Without a choice, the payment method's installments-default flag picks between the
 * installments and full-payment labels. The text is built in a StringBuffer and written in a
 * single print.
 */
package com.zalvedex.store.tags;

import com.zalvedex.store.PaymentMethodManager;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.store.bean.Installment;
import com.zalvedex.store.bean.InstallmentPlan;
import com.zalvedex.store.bean.PaymentMethod;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

public class PaymentTag extends TagSupport
{
  /**
   * Shared by every instance; DecimalFormat is not thread-safe, so each use is synchronized on it.
   */
  private static final DecimalFormat FORMAT = new DecimalFormat("0.00");
  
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
    PaymentMethod payment = null;
    
    try
    {
      StringBuffer output = new StringBuffer();
  	  // storeid must be a numeric string in the session; a missing value fails parseInt and ends
  	  // up as a JspTagException.
  	  int storeId = Integer.parseInt((String) pageContext.getSession().getAttribute("storeid"));
  	  
  	  Object defaultPaymentObj = pageContext.getSession().getAttribute("defaultPayment");
  	  // Only the first call in a session goes to the manager; later calls reuse the cached object.
  	  if (defaultPaymentObj == null) 
  	  {
  	    PaymentMethodManager roMan = new PaymentMethodManager();
        payment = roMan.getDefaultPaymentMethod(storeId);
        pageContext.getSession().setAttribute("defaultPayment", payment);
  	  } 
      else 
      {
        payment = (PaymentMethod) defaultPaymentObj;
      }
      ResourceBundle res = ResourceBundle.getBundle("com.zalvedex.store.ApplicationResources", (Locale) pageContext.getSession().getAttribute("org.apache.struts.action.LOCALE"));
      
      Object chosenInstallment = this.pageContext.getSession().getAttribute("chosenInstallment");
      Object chosenInstallmentCode = this.pageContext.getSession().getAttribute("chosenInstallmentCode");
      if (chosenInstallment != null)
      {
      	output.append((String) chosenInstallment);
      	// Only code "2" adds the plan breakdown after the stored label; equals compares the
      	// session object with the string "2".
      	if (chosenInstallmentCode != null && chosenInstallmentCode.equals("2"))
        {
          displayInstallmentPlan(payment, output, res);
      	}
      } 
      else 
      {
        if (payment.getInstallmentsDefaultYesNo()) 
        {
  	      output.append(res.getString("billing.payment.installments"));
          displayInstallmentPlan(payment, output, res);
        } 
        else 
        {
          output.append(res.getString("billing.payment.full"));
        }
      }
      JspWriter out = pageContext.getOut();
      // The description and mode text are joined with an HTML line break, and the output already
      // holds HTML breaks of its own.
      out.print(payment.getDescriptionLocal() + "<br>" + output.toString());
    }
    catch (Exception e)
    {
      throw new JspTagException("PaymentTag: " + e.getMessage());
    }
    return (SKIP_BODY);
  }

  private void displayInstallmentPlan(PaymentMethod payment, StringBuffer output, ResourceBundle res)
    throws JspException
  {
    // Without a bean under the item name, nothing is appended and only the label shows.
    Object lookupObj = RequestUtils.lookup(pageContext, getItem(), null);
    
    if (lookupObj != null)
    {
      CartItem cartItem = (CartItem)lookupObj;
      InstallmentPlan plan = getChosenInstallmentPlan(cartItem.getSku().getAllInstallmentPlans(), payment);
      
      if (plan != null)
      {
        // Writing the money label as M, installments of 3 payments of 20.00 and then 1 of 15.00
        // render as "<br>3 x M20.00 + M15.00"; a count of 1 leaves out the "n x " part.
        if (plan.getAllInstallments().size() > 0) 
        {
          output.append("<br>");
          List installments = plan.getAllInstallments();
          for (int i = 0; i < installments.size(); i++) 
          {
            Installment installment = (Installment) installments.get(i);
            if (i != 0) 
            {
              output.append(" + ");
            }
            if (installment.getPaymentCount() > 1) 
            {
              output.append(installment.getPaymentCount());
              output.append(" x ");
            }
            output.append(res.getString("store.money"));
            synchronized (FORMAT)
            {
              output.append(FORMAT.format(installment.getPaymentAmount()));
            }
          }
        }
      } 
      else 
      {
        // When no plan matches the payment method, a fixed pattern of money labels and separators
        // is appended without any amounts.
        output.append("<br>");
        output.append(res.getString("store.money"));
        output.append(" + ");
        output.append(" x ");
        output.append(res.getString("store.money"));
      }
    }
  }  

  /**
   * Returns the first plan whose payment method id equals the given method's id, or null when none
   * match.
   */
  private InstallmentPlan getChosenInstallmentPlan(List installmentPlans, PaymentMethod payment)
  {
    for (int i = 0; i < installmentPlans.size(); i++)
    {
      InstallmentPlan plan = (InstallmentPlan)installmentPlans.get(i);
      if (plan.getPaymentMethodId() == payment.getPaymentMethodId()) 
      {
        return plan;
      }
    }
    return null;
  }
  
  public int doEndTag()
  {
    return (EVAL_PAGE);
  }
}
