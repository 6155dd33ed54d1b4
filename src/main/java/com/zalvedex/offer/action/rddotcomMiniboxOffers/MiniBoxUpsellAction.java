/*
 * Completes an upsell on an order already held by the OfferTemplate rather than creating a new
 * one. It takes the first order from the template's order collection, attaches the template's
 * billing profile and a freshly built shipping profile, then asks the OrderManager to update the
 * order and mark it paid. On success the order is added to the collection, the collection is
 * stored in the session as "orders", and the upsell order id looked up via getEpipeOrderId is
 * stored as "upsellOrderId". Failures map to error keys and send the request back to the input
 * forward.
 */
package com.zalvedex.offer.action.rddotcomMiniboxOffers;

import com.zalvedex.offer.OrderException;
import com.zalvedex.offer.action.BaseOfferAction;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.offer.bean.ShippingProfileBean;
import com.zalvedex.offer.form.MiniBoxOfferForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MiniBoxUpsellAction extends BaseOfferAction {

	public static final int DEFAULT_OFFER_TEMPLATE_ID = 22;

	public ActionForward offerExecute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		OfferTemplate offerTemplate)
		throws Exception {
		LoggerImpl.log(LoggerImpl.FINE, "MiniBoxUpsellAction offerExecute");
		
		// Sets the same sid value, "80", that MiniBoxSubmitAction writes, creating the session if
		// needed.
		request.getSession(true).setAttribute("sid", "80");
		return processOfferAction(mapping, form, request, response, offerTemplate);
	}
	public ActionForward processOfferAction(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		OfferTemplate offerTemplate) {
			
		LoggerImpl.log(LoggerImpl.FINE, "MiniBoxUpsellAction processOfferAction");
		ActionForward actionForward = null;
		ShippingProfileBean shippingProfileN1 = null; 
		Collection shippingProfiles = new LinkedHashSet();
		Collection acceptedOffers = null;
		OrderBean currentOrder = null;
		OfferBean tempOffer = null;
		MiniBoxOfferForm offerForm = (MiniBoxOfferForm) form;
		Iterator offerIterator = null;
		Iterator orderIterator = null;
		Collection localOrders = offerTemplate.getOrders();
		String quantity = offerForm.getQuantity();		
		String emailOfferContentName = "";
		int upsellOrderId = -1;
		boolean success = false;
		try {
			acceptedOffers = offerTemplate.getAcceptedOffers();
			offerIterator = acceptedOffers.iterator();
			while (offerIterator.hasNext()) {
				tempOffer = (OfferBean) offerIterator.next();
			}

			// With no order collection in the template there is nothing to upsell, so the else
			// branch reports errors.order.create.
			if (offerTemplate.getOrders() != null) {
				orderIterator = offerTemplate.getOrders().iterator();  
			
			try {
					// Only the first order is used. If the collection is empty, nothing runs and
					// actionForward stays null, so the method returns null.
					if (orderIterator.hasNext()) { 
						currentOrder = (OrderBean) orderIterator.next();  
						
						currentOrder.setBillingProfile(offerTemplate.getBillingProfile()); 						
						
						// The shipping profile replaces whatever profiles the order carried, built
						// the same way as in MiniBoxSubmitAction.
						shippingProfileN1 = populateShippingProfile(offerTemplate.getOfferForm(), 3, acceptedOffers);
						shippingProfiles.add(shippingProfileN1); 
						currentOrder.setShippingProfiles(shippingProfiles);
						
					 
						// markOrderPaid runs only when updateOrder succeeds. A false from either
						// call becomes an OrderException that maps to errors.order.commit.
						success = offerTemplate.getOrderManager().updateOrder(currentOrder);
						if (success) {
							success = offerTemplate.getOrderManager().markOrderPaid(currentOrder);
						}
						if (!success) {
							throw new OrderException("Unable to insert order");
						}
						currentOrder.setOrderStatus(9999);
						localOrders.add(currentOrder);
						offerTemplate.setOrders(localOrders);
						request.getSession(true).setAttribute("orders", localOrders);
						// The upsell id is looked up only after the order has been recorded in the
						// session, and it is stored as text.
						upsellOrderId =
							offerTemplate.getOrderManager().getUpsellOrderId(currentOrder.getEpipeOrderId());
						request.getSession(true).setAttribute("upsellOrderId", String.valueOf(upsellOrderId));
						actionForward = mapping.findForward("success");
					}
				} catch (OrderException orde) {
					if (orde.getMessage().trim().startsWith("Denied")) {
						addError("errors.creditcard.declined");
					} else if (orde.getMessage().trim().startsWith("Zip")) {
						addError("errors.creditcard.avs");
					} else {
						addError("errors.order.commit");
					}
					actionForward = mapping.getInputForward();
					LoggerImpl.log(
						LoggerImpl.WARNING,
						this.getClass().getName(),
						"processOfferAction()",
						"OrderException > " + orde.getMessage());			
				}
			} else {
				addError("errors.order.create");
				actionForward = mapping.getInputForward();			
			}
		} catch (NumberFormatException e) {
			LoggerImpl.log(
				LoggerImpl.SEVERE,
				this.getClass().getName(),
				"processOfferAction()",
				"NumberFormatException > " + e.getMessage());				
			addError("errors.order.create");
		}
		return actionForward;
	}
}
