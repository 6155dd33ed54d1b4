/*
 * For each order in the session, this action fetches the accepted offers for the current relation
 * type and root package and builds a credit card from the form's card fields. It then asks the
 * order manager for an updated copy of the order whose billing profile switches to payment type
 * "2" and whose shipping profiles gain the new offers. Each updated original is removed through
 * the iterator while the one before it is parked in restoredOrders, so after the loop every
 * original except the last updated one goes back into the collection. The surviving updated order
 * is then persisted and appended to the session's "orders", and its upsell order id is stored in
 * the session.
 */
package com.zalvedex.offer.action;

import com.zalvedex.offer.OfferException;
import com.zalvedex.offer.OfferUtils;
import com.zalvedex.offer.OrderException;
import com.zalvedex.offer.bean.BillingProfileBean;
import com.zalvedex.offer.bean.CreditCardBean;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.offer.bean.ShippingProfileBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that rewrites every order already in the session as a credit card order carrying
 * the accepted upsell offers, then saves the last one; the others are put back as they were.
 */
public abstract class BaseOwnUpsellsAction extends BaseOfferAction {

   @Override
   public ActionForward processOfferAction(ActionMapping mapping,
     ActionForm form, HttpServletRequest request, HttpServletResponse response,
     OfferTemplate offerTemplate) {

      ActionForward actionForward = null;
      Collection localAcceptedOffers = null;
      Collection localOrders = offerTemplate.getOrders();
      OrderBean currentOrder = null;
      OrderBean updatedOrder = null;
      OrderBean removedOrder = null;
      Collection restoredOrders = new ArrayList();
      Collection shippingProfiles = null;
      CreditCardBean creditCard = null;
      ShippingProfileBean shippingProfileN1 = null;
      BillingProfileBean billingProfile = offerTemplate.getBillingProfile();
      // Overwritten by getUpsellOrderId before it is stored, so -1 never reaches the session.
      int upsellOrderId = -1;
      BaseOfferForm bOfferForm = offerTemplate.getOfferForm();
      // Read from the form but replaced with "2" inside the loop before any use, so every
      // rewritten order gets that payment type.
      String paymentType = bOfferForm.getPaymentType();
      bOfferForm.getQuantity();
      billingProfile.getFirstName();
      billingProfile.getLastName();
      billingProfile.getAddress1();
      billingProfile.getAddress2();
      billingProfile.getCity();
      billingProfile.getState();
      billingProfile.getPostalCode();
      billingProfile.getEmail();
      bOfferForm.getBillEmailOptIn();
      billingProfile.getFirstName();
      billingProfile.getLastName();
      billingProfile.getAddress1();
      billingProfile.getAddress2();
      billingProfile.getCity();
      billingProfile.getState();
      billingProfile.getPostalCode();
      // Card fields are read once and reused on every pass, so all rewritten orders share the same
      // card details.
      String creditCardType = bOfferForm.getCreditCardTypeId();
      String creditCardNumber = bOfferForm.getCreditCardNumber();
      String nameOnCard = bOfferForm.getNameOnCard();
      String expMonth = bOfferForm.getExpMonth();
      String expYear = bOfferForm.getExpYear();
      String securityCode = bOfferForm.getSecurityCode();

      if (localOrders != null) {
         OrderBean tempOrder = null;

         // localOrders is a raw Collection, so the typed iterator relies on it holding only
         // OrderBean values.
         for (Iterator<OrderBean> iterator = localOrders.iterator(); iterator
           .hasNext();) {

            tempOrder = iterator.next();

            try {
               currentOrder = tempOrder;
               // Fetched again on every pass with the same arguments, so each order receives the
               // same accepted offers.
               localAcceptedOffers = offerTemplate.getOfferManager()
                 .getAcceptedOffers(offerTemplate.getCurrentOfferPackageRelationType(),
                   offerTemplate.getRootOfferPackage(), 1);
               shippingProfileN1 = offerTemplate.getOrderManager()
                 .getShippingProfile(offerTemplate.getBillingProfile(),
                   localAcceptedOffers);

               paymentType = "2";
               creditCard = offerTemplate.getOrderManager().getCreditCard(
                 creditCardType, nameOnCard, expMonth, expYear,
                 creditCardNumber, securityCode);
               billingProfile = offerTemplate.getOrderManager()
                 .updateBillingProfile(currentOrder.getBillingProfile(),
                   paymentType, creditCard);
               shippingProfiles = offerTemplate.getOrderManager()
                 .updateShippingProfiles(currentOrder.getShippingProfiles(),
                   localAcceptedOffers);
               // The new profile is added to whatever collection updateShippingProfiles returns,
               // next to the order's updated existing profiles.
               shippingProfiles.add(shippingProfileN1);
               updatedOrder = offerTemplate.getOrderManager().updateOrder(
                 currentOrder, billingProfile, shippingProfiles,
                 currentOrder.getOrderType(), offerTemplate.getCurrentOfferPackageRelationType());

               // Example with orders A, B and C all updating: pass A leaves removedOrder=A; pass B
               // moves A into restoredOrders and sets removedOrder=B; pass C moves B, leaving
               // restoredOrders=[A,B] and removedOrder=C, whose updated copy is added after the
               // loop.
               if (removedOrder != null) {
                  restoredOrders.add(removedOrder);
               }
               removedOrder = currentOrder;
               // Removal happens only after updateOrder returned; if any call before this line
               // throws, the order stays in localOrders and is not recorded as removed.
               iterator.remove();
               OfferUtils.setTrackingParametersToOrder(updatedOrder, request);
               LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(),
                 "execute()", "removed existing order");
            } catch (NumberFormatException e) {
               // A failure for one order records an error and the loop goes on to the next order;
               // updatedOrder then still holds the most recent success.
               LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                 "offerExecute()",
                 "NumberFormatException > " + e.getMessage());
               addError("errors.order.create");
               e.printStackTrace();
            } catch (OfferException e) {
               LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                 "offerExecute()", "OfferException > " + e.getMessage());
               addError("errors.order.create");
               e.printStackTrace();
            } catch (OrderException e) {
               LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                 "offerExecute()", "OrderException > " + e.getMessage());
               addError("errors.order.create");
               e.printStackTrace();
            }
            // Set to "success" on every pass, even a failed one; only the checks after the loop
            // can change it to the input forward.
            actionForward = mapping.findForward("success");
         }

         // updatedOrder holds only the last order updated, so with several orders only that one is
         // persisted and added back; the earlier ones go back in their original form.
         localOrders.addAll(restoredOrders);
         // Null when localOrders was empty or every update threw, and in that case the user is
         // sent back to the input page.
         if (updatedOrder != null) {
            try {
               // The single-argument overload is called on the merged order; on failure the
               // forward becomes the input page, but the order is still added to the session
               // below.
               offerTemplate.getOrderManager().updateOrder(updatedOrder);
            } catch (OrderException e) {
               LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                 "offerExecute()", "OrderException > " + e.getMessage());
               addError("errors.order.create");
               e.printStackTrace();
               actionForward = mapping.getInputForward();
            }
            localOrders.add(updatedOrder);
            offerTemplate.setOrders(localOrders);
            request.getSession().setAttribute("orders", localOrders);
            // Derived from the updated order's getEpipeOrderId and stored in the session as a
            // string.
            upsellOrderId = offerTemplate.getOrderManager().getUpsellOrderId(
              updatedOrder.getEpipeOrderId());
            request.getSession(true).setAttribute("upsellOrderId",
              String.valueOf(upsellOrderId));
            LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(),
              "execute()", "added updated order");
         } else {
            actionForward = mapping.getInputForward();
         }
      } else {
         // A null orders collection means the session holds nothing to rewrite.
         addError("errors.order.session");
         actionForward = mapping.getInputForward();
      }
      return actionForward;
   }

}
