/*
 * Starts a customer-service session. It resolves a locale from the "locale" parameter or the
 * session and stores it under the Struts locale key, replaces the session account with a fresh
 * AccountBean carrying the optional account number, and then loads the product list. The locale
 * and account are stored before the products load, so they remain in the session even when loading
 * fails and the user is sent to "failure".
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.ProductManager;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.struts.action.BaseAction;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LandingAction extends BaseAction {

    /*
    * (non-Javadoc)
    *
    * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
    *      org.apache.struts.action.ActionForm,
    *      javax.servlet.http.HttpServletRequest,
    *      javax.servlet.http.HttpServletResponse)
    */
   @Override
   public ActionForward execute(ActionMapping mapping,
           ActionForm form,
           HttpServletRequest request,
           HttpServletResponse response) throws Exception {

       super.execute(mapping, form, request, response);

       Locale loc = getLocaleForUser(request);
       HttpSession session = request.getSession();
       session.setAttribute(Globals.LOCALE_KEY, loc);
       String acctNum = request.getParameter("acctNum");
       // A new bean is always stored, so any earlier account in the session is discarded, and a
       // blank or whitespace-only acctNum leaves the account number unset.
       AccountBean account = new AccountBean();
       if (acctNum != null && !acctNum.trim().equals("")) {
           account.setAccountNumber(acctNum);
       }
       session.setAttribute("account", account);

       //Retrieving the Product Information.
       ProductManager productManager = new ProductManager();

       try {
           ArrayList products = productManager.getProducts(0);


           session.setAttribute("products", products);
           return mapping.findForward("success");
       } catch (Exception e) {
           LoggerImpl.log(LoggerImpl.INFO, e.getMessage());
           addError("errors.landingError");
           return mapping.findForward("failure");
       }
   }

   /**
    * Parses a locale string of the form language_country: "fr_CA" gives Locale("fr","CA"), "en"
    * gives Locale("en"), and any parts after the second are ignored. With no parameter it returns
    * the session locale, which can be null, and passing null to setAttribute removes the
    * attribute.
    */
   protected Locale getLocaleForUser(HttpServletRequest request) {
       Locale loc = null;
       String locale = request.getParameter("locale");
       if (locale != null && locale.length() > 0) {
           String[] splitLocale = locale.split("_");
           if (splitLocale.length > 1) {
               loc = new Locale(splitLocale[0].trim(), splitLocale[1].trim());
           } else {
               loc = new Locale(splitLocale[0].trim());
           }
       }
       else { //try to get the locale from the session
           loc = (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY);
       }
       return loc;
   }
}
