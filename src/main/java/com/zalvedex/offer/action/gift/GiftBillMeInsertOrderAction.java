/*
 * Commits a bill-me gift purchase from the orders held in the session. For each order it stamps
 * the accepted offers of the root offer package with a fixed fulfillment system id. It then
 * rebuilds the order's shipping profiles and the order itself through OrderManager. The rebuilt
 * orders replace the originals in the session collection before the whole collection is submitted.
 * On success the result goes back into the session; a missing collection or a failed submit
 * returns to the input page with an error key.
 */
package com.zalvedex.offer.action.gift;

import com.zalvedex.offer.OfferManager;
import com.zalvedex.offer.OfferUtils;
import com.zalvedex.offer.OrderException;
import com.zalvedex.offer.OrderManager;
import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.offer.bean.OfferPackageBean;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.struts.action.BaseAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GiftBillMeInsertOrderAction extends BaseAction {

	/**
	 * Both managers are replaced with new instances at the start of every execute call.
	 */
	private OrderManager orderManager = null;

	private OfferManager offerManager = null;

	/**
	 * Insert gift order (BillMe)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Runs the base action's handling first; its returned forward is ignored and this method
		// computes its own.
		super.execute(mapping, form, request, response);
		ActionForward forward = null;
		Collection orders = null;
		Collection updatedOrders = null;
		Collection acceptedOffers = null;
		Collection shippingProfiles = null;
		String currentOfferPackageRelationType = null;
		OfferPackageBean rootOfferPackage = null;
		BaseOfferForm offerForm = null;
		Iterator orderIterator = null;
		Iterator offerIterator = null;
		OfferBean tempOffer = null;
		OrderBean tempOrder = null;
		OrderBean updatedOrder = null;

		orderManager = new OrderManager();
		offerManager = new OfferManager();

		// get current offering package type, root offering package and offer
		// form
		rootOfferPackage = (OfferPackageBean) request.getSession()
				.getAttribute("rootOfferPackage");
		offerForm = (BaseOfferForm) form;
		currentOfferPackageRelationType = offerForm
				.getCurrentOfferPackageRelationType();

		// The orders collection is the session's own object, so the removals and additions below
		// change what the session holds.
		orders = (Collection) request.getSession().getAttribute("orders");
		request.getSession(true).setAttribute("sid", "69");

		// iterate all orders in order collection
		if (orders != null) {

			updatedOrders = new ArrayList();
			orderIterator = orders.iterator();
			while (orderIterator.hasNext()) {
				// Accepted offers are fetched again for every order, always with the same relation
				// type, root package and third argument 1.
				tempOrder = (OrderBean) orderIterator.next();

				// get accepted offers from the root offer package
				acceptedOffers = offerManager.getAcceptedOffers(
						currentOfferPackageRelationType, rootOfferPackage, 1);

				// iterate all accepted offers in order to update fulfillment
				// system id
				offerIterator = acceptedOffers.iterator();
				while (offerIterator.hasNext()) {
					tempOffer = (OfferBean) offerIterator.next();
					// Each accepted offer is stamped with fulfillment system id 800 before being
					// passed to updateShippingProfiles below.
					tempOffer.setFulfillmentSystemId(800);
				}

				shippingProfiles = orderManager.updateShippingProfiles(tempOrder
						.getShippingProfiles(), acceptedOffers);

				updatedOrder = orderManager.updateOrder(tempOrder, tempOrder
						.getBillingProfile(), shippingProfiles, tempOrder
						.getOrderType(), currentOfferPackageRelationType);

				// replace orderbean in orders collection
				orderIterator.remove();

				// Tracking parameters from the request are copied onto the rebuilt order before it
				// is collected.
				OfferUtils.setTrackingParametersToOrder(updatedOrder, request);

				updatedOrders.add(updatedOrder);
			}
			// Each original was removed through the iterator, so afterwards the collection holds
			// only rebuilt orders. Adding them after the loop avoids changing the collection while
			// it is being iterated.
			orders.addAll(updatedOrders);

			// try to submit to order management system (OMS)
			try {
				// The returned collection replaces the local reference and is written back to the
				// session only when no OrderException is thrown.
				orders = orderManager.submitOrders(orders);
				forward = mapping.findForward("success");
				// set back orders object to session
				request.getSession().setAttribute("orders", orders);
			} catch (OrderException oe) {
				// The trimmed message is matched by prefix: "Denied" gives the declined-card
				// error, "Zip" the address-check error, and anything else the generic commit
				// error.
				if (oe.getMessage().trim().startsWith("Denied")) {
					super.addError("errors.creditcard.declined");
				} else if (oe.getMessage().trim().startsWith("Zip")) {
					super.addError("errors.creditcard.avs");
				} else {
					super.addError("errors.order.commit");
				}
				forward = mapping.getInputForward();
			}
		}

		// error to go back input
		else {
			// Reached when the session holds no orders collection; nothing is submitted.
			super.addError("errors.order.session");
			forward = mapping.getInputForward();
		}

		return forward;
	}
}
