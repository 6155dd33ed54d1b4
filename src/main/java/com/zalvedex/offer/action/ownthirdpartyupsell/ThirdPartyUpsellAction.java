/*
 * Places an upsell order that reuses the billing profile of the first order already held in the
 * session. Accepted offers are read from the session's root offer package and each one gets the
 * parsed quantity and a fixed merchant message. One shipping profile and one new order are then
 * built, the new order is added to the session's orders, all of them are submitted, and the upsell
 * order id is stored in the session. Failures become global error keys and send the user back to
 * the input page.
 */
package com.zalvedex.offer.action.ownthirdpartyupsell;

import com.zalvedex.offer.OfferException;
import com.zalvedex.offer.OfferManager;
import com.zalvedex.offer.OfferUtils;
import com.zalvedex.offer.OrderException;
import com.zalvedex.offer.OrderManager;
import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.offer.bean.BillingProfileBean;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.offer.bean.OfferPackageBean;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.offer.bean.ShippingProfileBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ThirdPartyUpsellAction extends Action {

	OfferManager offerManager = null;
	OrderManager orderManager = null;
	
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) throws Exception {
	
		offerManager = new OfferManager();
		orderManager = new OrderManager();
	
		ActionForward forward = null;
		ActionErrors errors = new ActionErrors();
		BillingProfileBean billingProfile = null;
		Collection shippingProfiles = new LinkedHashSet();
		Collection acceptedOffers = null;
		ShippingProfileBean shippingProfile = null;
		OfferBean tempOffer = null;
		OrderBean newOrder = null;
		OrderBean tempOrder = null;
		Iterator orderIterator = null;
		Iterator offerIterator = null;
		int upsellOrderId = -1;
		
		// Creating the session here means the later getSession() calls without an argument all
		// find a session.
		request.getSession(true);
		
		BaseOfferForm offerForm = (BaseOfferForm)form;
		
		Collection orders = (Collection)request.getSession().getAttribute("orders");
		OfferPackageBean rootOfferPackage = (OfferPackageBean)request.getSession().getAttribute("rootOfferPackage");
		
		String clientIpAddress = request.getRemoteAddr();
		String trackingId = (String)request.getSession().getAttribute("trkid");
		String quantity = offerForm.getQuantity();
		String currentOfferPackageRelationType = offerForm.getCurrentOfferPackageRelationType();

		try {

			// The offers come from the root offer package in the session, selected by the relation
			// type submitted on the form.
			acceptedOffers = offerManager.getAcceptedOffers(currentOfferPackageRelationType, rootOfferPackage);

			offerIterator = acceptedOffers.iterator();
			while (offerIterator.hasNext()) {
				tempOffer = (OfferBean) offerIterator.next();
				// Every accepted offer gets the same quantity: "2" sets 2 on each, while "0", "-1"
				// or "abc" throw NumberFormatException and jump to the last catch before any order
				// is built.
				tempOffer.setQuantity(parseQuantity(quantity));
				tempOffer.setCreditCardMerchantMessage("TV GUIDE FROM RD.COM");
			}

			orderIterator = orders.iterator();
			// This is an if, not a loop, so only the first session order supplies the billing
			// profile. An empty collection leaves forward null and errors empty.
			if (orderIterator.hasNext()) {
				tempOrder = (OrderBean) orderIterator.next();
				billingProfile = tempOrder.getBillingProfile();
				shippingProfile = orderManager.getShippingProfile(billingProfile, acceptedOffers);
				shippingProfiles.add(shippingProfile);
				newOrder =
					orderManager.getOrder(billingProfile, shippingProfiles, 1, currentOfferPackageRelationType, trackingId, clientIpAddress);
				// The new order joins the existing collection before submission, so submitOrders
				// receives the earlier orders together with this one.
				orders.add(newOrder);
				request.getSession(true).setAttribute("sid", "104");
				OfferUtils.setTrackingParametersToOrder(newOrder, request);
				// The collection returned by submitOrders replaces the session's "orders"
				// attribute.
				orders = orderManager.submitOrders(orders);
				request.getSession().setAttribute("orders", orders);
				upsellOrderId = orderManager.getUpsellOrderId(newOrder.getEpipeOrderId());
				request.getSession(true).setAttribute("upsellOrderId", String.valueOf(upsellOrderId));
				forward = mapping.findForward("success");
			}
		} catch (OrderException oe) {
			// Messages are sorted by prefix after trimming. "Denied..." maps to a declined card,
			// "Zip..." to an address-check failure, and anything else to a generic commit error.
			if (oe.getMessage().trim().startsWith("Denied")) {
				errors.add(
					ActionErrors.GLOBAL_ERROR,
					new ActionError("errors.creditcard.declined"));
			} else if (oe.getMessage().trim().startsWith("Zip")) {
				errors.add(
					ActionErrors.GLOBAL_ERROR,
					new ActionError("errors.creditcard.avs"));
			} else {
				errors.add(
						ActionErrors.GLOBAL_ERROR,
						new ActionError("errors.order.commit"));
			}
			forward = mapping.getInputForward();
		} catch (OfferException ofe) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", "OfferException > " + ofe.getMessage());
			errors.add(
					ActionErrors.GLOBAL_ERROR,
					new ActionError("errors.order.create"));
			forward = mapping.getInputForward();
		} catch (NumberFormatException nfe) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", "NubmerFormatException > " + nfe.getMessage());
			errors.add(
					ActionErrors.GLOBAL_ERROR,
					new ActionError("errors.order.create"));
			forward = mapping.getInputForward();
		}
		// This also runs on success, when the errors collection is empty.
		saveErrors(request, errors);
		
		return forward;
	}

	/**
	 * A non-numeric string and a value below 1 both surface as NumberFormatException, so execute
	 * handles them in one catch; 1 is the smallest value returned.
	 */
	private static int parseQuantity(String quantity) {
		int value = Integer.parseInt(quantity);
		if (value < 1) {
			throw new NumberFormatException("Quantity out of range: " + value);
		}
		return value;
	}

}
