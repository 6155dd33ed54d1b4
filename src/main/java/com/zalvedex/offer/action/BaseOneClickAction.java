/*
 * Builds one bill-me order from the template's billing profile and accepted offers when an upsell
 * billing profile is present, appends it to the template's orders and to the session, and picks
 * the success forward from the payment type. The template is the shared state: its billing profile
 * is changed in place (card cleared, payment type set) before the order manager reads it, so those
 * writes must stay ahead of the getShippingProfile and getOrder calls.
 */
package com.zalvedex.offer.action;

import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.offer.bean.ShippingProfileBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Collection;
import java.util.LinkedHashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class BaseOneClickAction extends BaseOfferAction {

   @Override
   public ActionForward processOfferAction(ActionMapping mapping,
     ActionForm form, HttpServletRequest request, HttpServletResponse response,
     OfferTemplate offerTemplate) {
      ActionForward actionForward = null;
      Collection shippingProfiles = null;
      ShippingProfileBean shippingProfileN1 = null;
      ShippingProfileBean shippingProfileN2 = null;
      OrderBean currentOrder = null;
      shippingProfiles = new LinkedHashSet();
      Collection localOrders = offerTemplate.getOrders();
      try {
         // Without an upsell billing profile no order is built and currentOrder stays null, so
         // unless the form's do-not-order flag is set the check below adds a second error and
         // keeps the input forward.
         if (offerTemplate.getUpsellBillingProfile() != null) {
            offerTemplate.getBillingProfile().setCreditCard(null);
            // payment type 1 = bill me, 2 = credit card
            offerTemplate.getBillingProfile().setPaymentType(
              1);
            shippingProfileN1 = offerTemplate.getOrderManager()
              .getShippingProfile(offerTemplate.getBillingProfile(),
                offerTemplate.getAcceptedOffers());
            shippingProfiles.add(shippingProfileN1);
            // The order gets a one-element set holding only the shipping profile derived from the
            // billing profile and the accepted offers.
            currentOrder = offerTemplate.getOrderManager().getOrder(
              offerTemplate.getBillingProfile(), shippingProfiles,
              1, offerTemplate.getCurrentOfferPackageRelationType(),
              offerTemplate.getTrackingId(), offerTemplate.getClientIpAddress());
            localOrders.add(currentOrder);
            offerTemplate.setOrders(localOrders);
            // The same collection object is stored on the template and in the session under
            // "orders", so later requests see the appended order.
            request.getSession().setAttribute("orders", localOrders);
            actionForward = mapping.findForward("createBillOrderSuccess");
         } else {
            addError("errors.order.session");
            actionForward = mapping.getInputForward();
         }

         // The forward is chosen again from the billing profile's payment type; a value other than
         // 1 or 2 keeps the forward set above.
         if (currentOrder != null) {
            if (offerTemplate.getBillingProfile().getPaymentType() == 2) {
               actionForward = mapping.findForward("createCreditOrderSuccess");
            } else if (offerTemplate.getBillingProfile().getPaymentType() == 1) {
               actionForward = mapping.findForward("createBillOrderSuccess");
            }
         } else if (!offerTemplate.getOfferForm().getDoNotOrder()) {
            addError("errors.order.create");
            actionForward = mapping.getInputForward();
         }

      } catch (NumberFormatException e) {
         // Only NumberFormatException is caught here; the forward keeps whatever was set before
         // the throw, which is null if the exception came from the order manager calls.
         LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
           "offerExecute()", "NumberFormatException > " + e.getMessage());
         addError("errors.order.create");
         e.printStackTrace();
      }

      return actionForward;
   }
}
