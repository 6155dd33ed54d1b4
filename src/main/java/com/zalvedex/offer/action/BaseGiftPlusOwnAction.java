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
 * Places a credit-card order for the accepted offers plus a bill-me order for one-cent copies of
 * the same offers, then submits both together.
 */
public abstract class BaseGiftPlusOwnAction extends BaseOfferAction {
	
	/* (non-Javadoc)
	 * @see com.zalvedex.offer.action.BaseOfferAction#processOfferAction(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.zalvedex.offer.bean.OfferTemplate)
	 */
	public ActionForward processOfferAction(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response, OfferTemplate offerTemplate) {

		ActionForward actionForward = null;
		BaseOfferForm offerForm = offerTemplate.getOfferForm();
		
		ShippingProfileBean shippingProfile1 = null;
		ShippingProfileBean shippingProfile2 = null;	
		BillingProfileBean billingProfileN1     = offerTemplate.getBillingProfile();
		/* we need 2 billing profiles, one with credit card and one with billme */
		BillingProfileBean billingProfileN2    = (BillingProfileBean) billingProfileN1.clone();	

		Collection shippingProfiles1		= new LinkedHashSet();
		Collection shippingProfiles2		= new LinkedHashSet();
		
		OrderBean order1 = null;
		OrderBean order2 = null;
		
		Collection orderedOrders = offerTemplate.getOrders();
		//our list of offers
		Collection offers = offerTemplate.getAcceptedOffers();
		
		//our list of offers for our credit offer
		//where we put our standard offers and convert them to 1 cent offers
		Collection offers2 = new LinkedHashSet();
		
		//check which payment type we have
		int paymentType = 0;
		// With no billing profile the payment type stays 0, no branch runs and the method returns
		// null; only payment type 1 produces orders. The clone a few lines up already dereferences
		// billingProfileN1, though, so a null profile throws before this check is reached.
		if (billingProfileN1 != null) {
			paymentType = billingProfileN1.getPaymentType();
		}

		try {

			//credit card
			if (paymentType == 1) {
				
				//method for converting std offers to 1 cent
				Iterator offersIter = offers.iterator();
				OfferBean offer = null;				
				OfferBean updatedOffer = null;

				
				// Each original offer gets fulfillment system 800 before it is cloned, so the
				// one-cent copies carry 800 as well.
				while (offersIter.hasNext()) {
					offer = (OfferBean) offersIter.next();
					offer.setFulfillmentSystemId(800);
					// The copy is cloned so that the price change below leaves the offer on the
					// credit-card order at its full price.
					updatedOffer = (OfferBean) offer.clone();
					updatedOffer.setPrice(0.01);
					offers2.add(updatedOffer);
				}

                // create a new shipping profile and add offers to it
				//credit card
				shippingProfile1 = populateShippingProfile(offerForm, 1, offers);
				shippingProfiles1.add(shippingProfile1);
				// The credit-card order is built with order type 2 and the bill-me order with
				// order type 1.
				order1 = offerTemplate.getOrderManager().getOrder(billingProfileN1, shippingProfiles1, 2, offerTemplate.getCurrentOfferPackageRelationType(), offerTemplate.getTrackingId(), offerTemplate.getClientIpAddress());

				//billme
				shippingProfile2 = offerTemplate.getOrderManager().getShippingProfile(offerTemplate.getBillingProfile(), offers2);
				shippingProfiles2.add(shippingProfile2);

				
				/* Setup the 2nd billing profile so it is a BillMe */
				billingProfileN2.setPaymentType(6);
				// The payment type is switched to 6 only after order1 was built from
				// billingProfileN1, and the change is made on the clone, so order1 keeps its
				// original payment type.
				order2 = offerTemplate.getOrderManager().getOrder(billingProfileN2, shippingProfiles2, 1, offerTemplate.getCurrentOfferPackageRelationType(), offerTemplate.getTrackingId(), offerTemplate.getClientIpAddress());
	
				
				//set tracking parameters
				OfferUtils.setTrackingParametersToOrder(order1, request);
				// Tracking parameters go on both orders before they are added to the collection
				// and submitted.
				OfferUtils.setTrackingParametersToOrder(order2, request);

			    // The new orders are appended to the orders already held by the template, so the
			    // submit call covers every order in that collection.
			    orderedOrders.add(order1);
			    orderedOrders.add(order2);

			    /* submit the orders through the order manager */	
			    orderedOrders = offerTemplate.getOrderManager().submitOrders(orderedOrders);

				//add the order to the session collection
			    offerTemplate.setOrders(orderedOrders);
			    // The session keeps the collection returned by submitOrders, not the one passed
			    // in.
			    request.getSession().setAttribute("orders", orderedOrders);

				//set our forward
			    actionForward = mapping.findForward("createBillOrderSuccess");
						
			}
				
		} catch (NumberFormatException nfe) { //offers issue
			// Any parse failure while building the offers or orders sends the user back to the
			// input page with a generic create error.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "NumberFormatException > " + nfe.getMessage());
			addError("errors.order.create");
			actionForward = mapping.getInputForward();
			nfe.printStackTrace();
		} catch (OrderException oe) { //order manager issue
			// The error key depends on the prefix of the trimmed message: "Denied" becomes a
			// decline, "Zip" becomes an address-check failure, and anything else a commit error. A
			// null message throws here.
			if (oe.getMessage().trim().startsWith("Denied")) {
				addError("errors.creditcard.declined");
			} else if (oe.getMessage().trim().startsWith("Zip")) {
				addError("errors.creditcard.avs");				
			}else {
				addError("errors.order.commit");
			} 
			actionForward = mapping.getInputForward();
		}
		
		return actionForward;
	}
}
