/*
 * Prints the first installment amount for one cart item when the session shows that installment
 * payment was chosen, and keeps a request-scoped running total of first installments across cart
 * items. The chosen label is compared with the localized installments text, and the item's
 * installment plans are searched for the one matching the session's default payment method. When a
 * sale code is present, it reduces the amount added to the total and is placed on the request as
 * "saleCode". The running total is stored as a two-decimal string and parsed again on each use.
 */
package com.zalvedex.store.tags;

import com.zalvedex.store.SaleCodeManager;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.store.bean.Installment;
import com.zalvedex.store.bean.InstallmentPlan;
import com.zalvedex.store.bean.PaymentMethod;
import com.zalvedex.store.bean.SaleCode;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

public class FirstInstallmentTag extends TagSupport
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
      // The bundle is resolved for the locale stored in the session under the Struts locale key;
      // the comparison below matches only if chosenInstallment holds that localized text.
      ResourceBundle resources = ResourceBundle.getBundle("com.zalvedex.store.ApplicationResources", (Locale) pageContext.getSession().getAttribute("org.apache.struts.action.LOCALE"));
  	  Integer.parseInt((String) pageContext.getSession().getAttribute("storeid"));
  	  
      Object lookupObj = RequestUtils.lookup(pageContext, getItem(), null);
      // No bean under the item name: the body is included and nothing is printed or totalled.
      if(lookupObj == null)
      {
        return EVAL_BODY_INCLUDE;
      }
      // cartItem is the product in the cart
      CartItem cartItem = (CartItem)lookupObj;
  	  Object chosenInstallmentObj = pageContext.getSession().getAttribute("chosenInstallment");
      if (chosenInstallmentObj == null) 
      {
        // No payment choice in the session yet: the body is skipped and no total changes.
        return SKIP_BODY;
      }
      String chosenInstallment = (String) chosenInstallmentObj;
      DecimalFormat twoDForm = new DecimalFormat("0.00");
      // Full payment or any other label leaves the output and totals untouched, but the body is
      // still included.
      if (chosenInstallment.equals(resources.getString("billing.payment.installments")))
      {
        PaymentMethod payment;
  
        Object defaultPaymentObj = pageContext.getSession().getAttribute("defaultPayment");
        // Without a default payment method in the session, nothing is printed or added.
        if (defaultPaymentObj != null) 
        {
         payment = (PaymentMethod)defaultPaymentObj;
         // retrieve the chosen installment plan 
         List listInstallmentPlans = cartItem.getSku().getAllInstallmentPlans();
         double installmentAmount =0.0;
         double installmentAmountDiscount = 0.0;
         
         for (int i = 0; i < listInstallmentPlans.size(); i++)
          {
           InstallmentPlan plan = (InstallmentPlan)listInstallmentPlans.get(i);
               
           // Every plan for the matching payment method is processed, and each match prints its
           // first installment.
           if (plan.getPaymentMethodId() == payment.getPaymentMethodId())
           {
            // get the first installment
            List listInstallments = plan.getAllInstallments();
            // Takes the plan's first installment; a plan with no installments makes get(0) throw,
            // which the catch turns into a JspTagException.
            Installment firstInstallment = (Installment) listInstallments.get(0);
            installmentAmount = firstInstallment.getPaymentAmount();
            installmentAmountDiscount = installmentAmount;
            
            if (cartItem.getSaleCode() != null &&
            cartItem.getSaleCode().length() > 0) 
            {
              // Retrieve the sale code object.
              SaleCodeManager scm = new SaleCodeManager();
              SaleCode sc = scm.getSaleCode(cartItem.getSaleCode());
              double discountRate = sc.getRebateInPercentage(cartItem.getQuantity(),cartItem.getPriceUnit()); 
              // calculate installment amount AFTER discount
              installmentAmountDiscount = installmentAmount - (installmentAmount * discountRate);
            
              //attach the saleCode object to the request
              pageContext.getRequest().setAttribute("saleCode", sc);
            }
          
            JspWriter out = pageContext.getOut();
            out.print(twoDForm.format(installmentAmount));
         }
        }
  		  // Check if there is an "cartFirstInstallmentsTotal" attribute
  		  // if so increment it, if not create it
  		  Object cartFITempObj = pageContext.getRequest().getAttribute("cartFirstInstallmentsTotal"); 
  		  double cartFirstInstTemp = 0.0 ;
  		  if (cartFITempObj != null)
  		  {
  		    cartFirstInstTemp = twoDForm.parse((String)cartFITempObj).doubleValue();
  		  }
  		  // Added once per unit: with 40.00 and a quantity of 2 the total grows by 80.00. If no
  		  // plan matched, installmentAmountDiscount stays 0 and the total is written back
  		  // unchanged.
  		  cartFirstInstTemp += (installmentAmountDiscount*cartItem.getQuantity()); 
  		  //write the request attribute
  		  pageContext.getRequest().setAttribute("cartFirstInstallmentsTotal",twoDForm.format(cartFirstInstTemp));
        }
      }
    }
    catch (Exception e)
    {
      // All failures, including failed casts of session values, are reported as a JspTagException
      // with the exception text.
      throw new JspTagException("FirstInstallmentTag: " + e.toString() + e.getMessage());
    }
    return (EVAL_BODY_INCLUDE);
  }

  public int doEndTag()
  {
    return (EVAL_PAGE);
  }
}
