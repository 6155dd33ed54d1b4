/*
 * Places a renewal order. For bill-me customers, every accepted offer is first moved to
 * fulfillment system 800. Then one shipping profile is derived from the billing profile, an order
 * is built with the constant 10, tracking parameters are attached, and all the session's orders
 * are submitted together. The collection returned by submitOrders replaces the template's orders
 * and, when an order was built, the session's "orders" attribute. The order's id and total go on
 * the request, and its upsell order id goes into the session. Order manager failures become error
 * keys chosen by the start of the exception message.
 */
package com.zalvedex.offer.action;

import com.zalvedex.offer.OfferUtils;
import com.zalvedex.offer.OrderException;
import com.zalvedex.offer.bean.BillingProfileBean;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.offer.bean.ShippingProfileBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class BaseRenewalOnlyAction extends BaseOfferAction {

   @Override
   public ActionForward processOfferAction(ActionMapping mapping,
     ActionForm form, HttpServletRequest request, HttpServletResponse response,
     OfferTemplate offerTemplate) {

      ActionForward actionForward = null;
      BaseOfferForm offerForm = offerTemplate.getOfferForm();
      ShippingProfileBean shippingProfileN1 = null;
      BillingProfileBean billingProfile = offerTemplate.getBillingProfile();
      Collection shippingProfiles = new LinkedHashSet();
      OrderBean currentOrder = null;
      Collection localOrders = offerTemplate.getOrders();
      Collection acceptedOffers = offerTemplate.getAcceptedOffers();
      // Stays 0 when there is no billing profile, so the fulfillment change below is skipped.
      int paymentTypeId = 0;
      int upsellOrderId = -1;
      
      if (billingProfile != null) {
        paymentTypeId = billingProfile.getPaymentType();
      } 

      LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(),
        "offerExecute()",
        "currentOfferPackageRelationType: "+offerTemplate.getCurrentOfferPackageRelationType());

      try {
         // bill-me orders are routed to fulfillment system 800
         if (paymentTypeId == 1) {
            // Changes the offer beans in place, so the shipping profile and order built next see
            // the new fulfillment system, as does anything else holding the template's accepted
            // offers.
            Iterator<OfferBean> offers = acceptedOffers.iterator();
            OfferBean tOffer = null;
            while (offers.hasNext()) {
               tOffer = offers.next();
               tOffer.setFulfillmentSystemId(800);
            }
         }
         shippingProfileN1 = offerTemplate.getOrderManager()
           .getShippingProfile(offerTemplate.getBillingProfile(),
             acceptedOffers);
         shippingProfiles.add(shippingProfileN1);
         currentOrder = offerTemplate.getOrderManager().getOrder(
           offerTemplate.getBillingProfile(), shippingProfiles,
           10, offerTemplate.getCurrentOfferPackageRelationType(),
           offerTemplate.getTrackingId(), offerTemplate.getClientIpAddress());
         OfferUtils.setTrackingParametersToOrder(currentOrder, request);
         // The new order is appended before submitting, so submitOrders receives it together with
         // any orders already in the session.
         localOrders.add(currentOrder);
         // The returned collection replaces the local one and the template's orders; the session
         // copy is updated only when currentOrder is non-null.
         localOrders = offerTemplate.getOrderManager().submitOrders(localOrders);
         offerTemplate.setOrders(localOrders);

         if (currentOrder != null) {
            String orderId = String.valueOf(currentOrder.getEpipeOrderId());
            String cost = String.valueOf(currentOrder.getOrderTotal());
            request.setAttribute("orderId", orderId);
            request.setAttribute("cost", cost);
            request.getSession().setAttribute("orders", localOrders);
            upsellOrderId = offerTemplate.getOrderManager().getUpsellOrderId(
              currentOrder.getEpipeOrderId());
            request.getSession(true).setAttribute("upsellOrderId",
              String.valueOf(upsellOrderId));
            // The forward follows the payment type as finally stored on the billing profile; any
            // value other than 2 or 1 leaves it null.
            if (offerTemplate.getBillingProfile().getPaymentType() == 2) {

               actionForward = mapping.findForward("createCreditOrderSuccess");
            } else if (offerTemplate.getBillingProfile().getPaymentType() == 1) {
               actionForward = mapping.findForward("createBillOrderSuccess");
            }
         } else if (!offerForm.getDoNotOrder()) {
            addError("errors.order.create");
            actionForward = mapping.getInputForward();
         }
      } catch (NumberFormatException e) {
          // The forward is not set on this path, so the method returns whatever was assigned
          // before the throw.
          LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
            "offerExecute()", "NumberFormatException > " + e.getMessage());
          addError("errors.order.create");
          e.printStackTrace();
       }
       catch (OrderException oe) {
          // Message prefixes pick the user-facing error after trim(): "Denied" gives the
          // declined-card key, "Zip" the address-verification key, and anything else a generic
          // commit error.
          if(oe.getMessage().trim().startsWith("Denied")) {
              addError("errors.creditcard.declined");
          } else if(oe.getMessage().trim().startsWith("Zip")) {
              addError("errors.creditcard.avs");
          } else {
            addError("errors.order.commit");
          }
          actionForward = mapping.getInputForward();
      }

      return actionForward;
   }
}
