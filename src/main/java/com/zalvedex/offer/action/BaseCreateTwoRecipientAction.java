/*
 * Struts action base that creates and submits an order shipped to two recipients, or skips
 * ordering when the form's doNotOrder flag is set and forwards to createSweepsEntrySuccess. Bill
 * orders (payment type 1) first get fulfillment system 800 on every accepted offer; two shipping
 * profiles are then built from the form, the order manager creates one order over both, request
 * tracking parameters are attached and all template orders are submitted. For a created order the
 * id and total go into request attributes, the orders and an upsell order id go into the session,
 * and the forward follows the payment type. OrderException messages map to card-declined, AVS or
 * commit errors.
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

/**
 * This class corresponds as a action class in "struts-config.xml" file of a particular offer group application.
 * 
 * 
 */
public abstract class BaseCreateTwoRecipientAction
	extends BaseOfferAction {

	/* (non-Javadoc)
	 * @see com.zalvedex.offer.action.BaseOfferAction#processOfferAction(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.zalvedex.offer.bean.OfferTemplate)
	 */
	public ActionForward processOfferAction(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		OfferTemplate offerTemplate) {
			
		ActionForward actionForward = null;
		BaseOfferForm offerForm = offerTemplate.getOfferForm();
		ShippingProfileBean shippingProfileN1 = null;
		ShippingProfileBean shippingProfileN2 = null;
		BillingProfileBean billingProfile = offerTemplate.getBillingProfile();
		Collection shippingProfiles = new LinkedHashSet();
		OrderBean currentOrder = null;
		Collection localOrders = offerTemplate.getOrders();
		Collection acceptedOffers = offerTemplate.getAcceptedOffers();
		// Stays 0 when there is no billing profile, which skips the fulfillment loop below.
		int paymentTypeId = 0;
		int upsellOrderId = -1;

		if (billingProfile != null){ 
			paymentTypeId = billingProfile.getPaymentType();
		}
		
		try {
			if (!offerTemplate.getOfferForm().getDoNotOrder()) {

				// bill orders are routed to fulfillment system 800
				if(paymentTypeId == 1){
					// Runs before either shipping profile is built from these same offer beans.
					Iterator offers = acceptedOffers.iterator();
					OfferBean tOffer = null;
					while(offers.hasNext()){
						tOffer = (OfferBean) offers.next();
						tOffer.setFulfillmentSystemId(800);
					}

				}
				
				// Slots 1 and 2 of the same form give the two recipients' profiles; the
				// LinkedHashSet keeps N1 ahead of N2, and if the two compare equal only one is
				// kept.
				shippingProfileN1 = populateShippingProfile(offerForm, 1, acceptedOffers);
				shippingProfileN2 = populateShippingProfile(offerForm, 2, acceptedOffers);
				shippingProfiles.add(shippingProfileN1);
				shippingProfiles.add(shippingProfileN2);
				currentOrder = offerTemplate.getOrderManager().getOrder(
																offerTemplate.getBillingProfile(), 
																shippingProfiles, 
																2, 
																offerTemplate.getCurrentOfferPackageRelationType(),
																offerTemplate.getTrackingId(),
																offerTemplate.getClientIpAddress());
				
				// Tracking parameters are attached before submitOrders so the submitted order
				// carries them.
				OfferUtils.setTrackingParametersToOrder(currentOrder, request);
	
				localOrders.add(currentOrder);
				// submitOrders receives every order already on the template, and the collection it
				// returns replaces the local one.
				localOrders = offerTemplate.getOrderManager().submitOrders(localOrders);
				offerTemplate.setOrders(localOrders);
			} else {
				actionForward = mapping.findForward("createSweepsEntrySuccess");
			}
			// Null here after a doNotOrder request; the else branch then adds no error, so the
			// sweeps forward stands.
			if (currentOrder!=null){
				String orderId = String.valueOf(currentOrder.getEpipeOrderId());
				String cost = String.valueOf(currentOrder.getOrderTotal());
	
				request.setAttribute("orderId", orderId);
				request.setAttribute("cost", cost);
				// Stored in the session only when an order exists, whereas the one-recipient
				// action stores it right after submitting.
				request.getSession().setAttribute("orders", localOrders);
				//
				// UPSELL ORDER
				//
				upsellOrderId = offerTemplate.getOrderManager().getUpsellOrderId(currentOrder.getEpipeOrderId());
		
				// The upsell id is fetched for every created order whatever the payment type, and
				// stored in the session as a string.
				request.getSession(true).setAttribute("upsellOrderId", String.valueOf(upsellOrderId));
		
				if (offerTemplate.getBillingProfile().getPaymentType() == 2) {
					actionForward = mapping.findForward("createCreditOrderSuccess");
				}else if (offerTemplate.getBillingProfile().getPaymentType() == 1) {
					actionForward = mapping.findForward("createBillOrderSuccess");
				}
		
			} else {
				if (!offerTemplate.getOfferForm().getDoNotOrder()) {
					this.addError("errors.order.create");
					actionForward = mapping.getInputForward();
				}
			}
		}catch (NumberFormatException e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "NumberFormatException > "+e.getMessage());
			this.addError("errors.order.create");
			e.printStackTrace();
			actionForward = mapping.getInputForward();
			
		}catch (OrderException oe) {
			// Matched on the trimmed message prefix, e.g. " Denied by issuer" gives
			// errors.creditcard.declined and "Zip mismatch" gives errors.creditcard.avs; anything
			// else becomes errors.order.commit.
			if(oe.getMessage().trim().startsWith("Denied")){
				this.addError("errors.creditcard.declined");
			}else if(oe.getMessage().trim().startsWith("Zip")){
				this.addError("errors.creditcard.avs");
			}else{
				this.addError("errors.order.commit");
			}
			actionForward = mapping.getInputForward();
		}
	
		return actionForward;
	
	}

}
