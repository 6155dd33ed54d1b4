/*
 * Builds and submits one order for the accepted mini-box offers held by the OfferTemplate, then
 * routes to "success" or back to the input page with an error key. The form's quantity is copied
 * onto every accepted offer, one shipping profile is built from those offers, and the template's
 * OrderManager creates the order from the billing profile and that profile set. Address
 * verification picks the commit status. After a successful submit the order is appended to the
 * template's order collection, which is also stored in the session as "orders". Order failures are
 * mapped to error keys by the leading word of their message.
 */
package com.zalvedex.offer.action.rddotcomMiniboxOffers;

import com.zalvedex.offer.AddressVerificationManager;
import com.zalvedex.offer.OfferUtils;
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
import com.zalvedex.offer.OrderManager;

public class MiniBoxSubmitAction extends BaseOfferAction {

	public static final int DEFAULT_OFFER_TEMPLATE_ID = 22;

	public ActionForward offerExecute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		OfferTemplate offerTemplate)
		throws Exception {
		// Sets the session attribute sid to "80" before delegating, creating the session if it
		// does not exist yet.
		request.getSession(true).setAttribute("sid", "80");
		return processOfferAction(mapping, form, request, response, offerTemplate);
	}
	public ActionForward processOfferAction(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response,
		OfferTemplate offerTemplate) {
		LoggerImpl.log(LoggerImpl.FINE, "MiniBoxSubmitAction processOfferAction");
		ActionForward actionForward = null;
		ShippingProfileBean shippingProfileN1 = null; 
		// A LinkedHashSet keeps insertion order; only one profile is ever added to it here.
		Collection shippingProfiles = new LinkedHashSet();
		Collection acceptedOffers = null;
		OrderBean currentOrder = null;
		OfferBean tempOffer = null;
		MiniBoxOfferForm offerForm = (MiniBoxOfferForm) form;
		Iterator offerIterator = null;
		Collection localOrders = offerTemplate.getOrders();
		String quantity = offerForm.getQuantity();		
		String emailOfferContentName = "";
		try {
			//set quantity to the accepted offers
			acceptedOffers = offerTemplate.getAcceptedOffers();
			offerIterator = acceptedOffers.iterator();
			while (offerIterator.hasNext()) {
				tempOffer = (OfferBean) offerIterator.next();
				// A blank or non-numeric quantity throws NumberFormatException here, before any
				// order is built; the outer catch then adds "errors.order.create" and returns the
				// input forward.
				tempOffer.setQuantity(Integer.parseInt(quantity));
				tempOffer.setFulfillmentSystemId(800);
			}
			// The profile is built from the template's own form rather than the action form passed
			// in, with 3 as the second argument, and it covers all accepted offers.
			shippingProfileN1 = populateShippingProfile(offerTemplate.getOfferForm(), 3, acceptedOffers);
			shippingProfiles.add(shippingProfileN1);

			// A null result means no order could be built and leads to the errors.order.create
			// branch below.
			currentOrder = offerTemplate.getOrderManager().getOrder(
				offerTemplate.getBillingProfile(),
				shippingProfiles,
				1,
				offerTemplate.getCurrentOfferPackageRelationType(),
				offerTemplate.getTrackingId(),
				offerTemplate.getClientIpAddress(),
				offerTemplate.getOfferPackageId());
				
			if (currentOrder != null) {
				int commitOrderStatus = 0;
				AddressVerificationManager addressVerifier = new AddressVerificationManager();
				// If the address needs confirmation the order is committed with status 6100;
				// otherwise it uses OrderManager.SUBMITTED_STATUS.
				boolean needsConfirmation = addressVerifier.checkNeedConfirmation(offerTemplate);
				if (needsConfirmation){					
					commitOrderStatus = 6100;
				}	
							
				else{									
					commitOrderStatus = OrderManager.SUBMITTED_STATUS;
				}
								
				try {
					// Tracking parameters are copied from the request onto the order before
					// submitOrder, so they are part of what gets submitted.
					OfferUtils.setTrackingParametersToOrder(currentOrder, request);
					boolean success =
						offerTemplate.getOrderManager().submitOrder(currentOrder, commitOrderStatus);
					// A false result is turned into an OrderException so it reaches the same error
					// mapping as thrown failures. Its message starts with neither prefix, so it
					// ends as errors.order.commit.
					if (!success) {
						throw new OrderException("Unable to insert order");
					}
					// The submitted order is marked 9999 and appended to the template's
					// collection. The same collection is then written back to the template and to
					// the session as "orders".
					currentOrder.setOrderStatus(9999);
					localOrders.add(currentOrder);
					offerTemplate.setOrders(localOrders);
					request.getSession(true).setAttribute("orders", localOrders);
					actionForward = mapping.findForward("success");
				} catch (OrderException orde) {
					// The message is matched after trimming. "Denied…" maps to a declined-card
					// error, "Zip…" to an AVS error, and anything else to errors.order.commit.
					// Each case returns the input forward.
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
			actionForward = mapping.getInputForward();
		}
		return actionForward;
	}
}
