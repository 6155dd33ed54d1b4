/*
 * Applies the form's card and shipping address A to every order in the session, saves the last
 * copy rebuilt, and refreshes the session's order list and upsell order id. Each order that is
 * rebuilt without error is removed through the iterator. Its original waits in removedOrder until
 * the next success moves it into restoredOrders. After the loop the restored originals go back
 * into the collection, so only the last rebuilt order's original is replaced, by its rebuilt copy.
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

public abstract class BaseSingleGiftUpsellAction extends BaseOfferAction {
	
	/**
	 * Rebuilds every session order with the card and address A from the form, then saves the last
	 * rebuilt order; the other orders are put back as they were.
	 */
	public ActionForward processOfferAction(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, OfferTemplate offerTemplate) {
		ActionForward forward = null;
		Collection localAcceptedOffers = null;
		// Orders stored on the template. Rebuilt originals are removed from it during the loop,
		// and all but the last are restored afterwards.
		Collection localOrders = offerTemplate.getOrders();
		OrderBean currentOrder = null;
		OrderBean updatedOrder = null;
		// Original of the most recent rebuild. It is the one original not put back, since its
		// rebuilt copy takes its place.
		OrderBean removedOrder = null;
		// Originals of earlier rebuilds, added back to the collection after the loop.
		Collection restoredOrders = new ArrayList();
		Collection shippingProfiles = null;
		CreditCardBean creditCard = null;
		ShippingProfileBean shippingProfile = null;
		BillingProfileBean billingProfile = null;
		int orderIdUpsell = -1;
		BaseOfferForm bOfferForm = offerTemplate.getOfferForm();
		boolean shipMatchesOtherShip = false;
		boolean shipMatchesBilling = false;
		
		// Get actions data from the Form
		String paymentType = bOfferForm.getPaymentType();
		String quantity = bOfferForm.getQuantity();
		String shipFirstNameA, shipLastNameA, shipAddress1A, shipAddress2A, shipCityA, shipStateA, shipPostalCodeA;
		shipFirstNameA = shipLastNameA = shipAddress1A = shipAddress2A = shipCityA = shipStateA = shipPostalCodeA = "";
		String shipFirstNameB, shipLastNameB, shipAddress1B, shipAddress2B, shipCityB, shipStateB, shipPostalCodeB;
		shipFirstNameB = shipLastNameB = shipAddress1B = shipAddress2B = shipCityB = shipStateB = shipPostalCodeB = "";
		String billFirstName = bOfferForm.getBillFirstName();
		String billLastName = bOfferForm.getBillLastName();
		String billAddress1 = bOfferForm.getBillAddress1();
		String billAddress2 = bOfferForm.getBillAddress2();
		String billCity = bOfferForm.getBillCity();
		String billState = bOfferForm.getBillState();
		String billPostalCode = bOfferForm.getBillPostalCode();
		String billEmailAddress = bOfferForm.getBillEmailAddress();
		boolean billEmailOptIn = bOfferForm.getBillEmailOptIn();
		String creditCardTypeId = bOfferForm.getCreditCardTypeId();
		String creditCardNumber = bOfferForm.getCreditCardNumber();
		String nameOnCard = bOfferForm.getNameOnCard();
		String expMonth = bOfferForm.getExpMonth();
		String expYear = bOfferForm.getExpYear();
		String securityCode = bOfferForm.getSecurityCode();

		shipFirstNameA = bOfferForm.getShipFirstNameA();
		shipLastNameA = bOfferForm.getShipLastNameA();
		shipAddress1A = bOfferForm.getShipAddress1A();
		shipAddress2A = bOfferForm.getShipAddress2A();
		shipCityA = bOfferForm.getShipCityA();
		shipStateA = bOfferForm.getShipStateA();
		shipPostalCodeA = bOfferForm.getShipPostalCodeA();
		shipFirstNameB = bOfferForm.getShipFirstNameB();
		shipLastNameB = bOfferForm.getShipLastNameB();
		shipAddress1B = bOfferForm.getShipAddress1B();
		shipAddress2B = bOfferForm.getShipAddress2B();
		shipCityB = bOfferForm.getShipCityB();
		shipStateB = bOfferForm.getShipStateB();
		shipPostalCodeB = bOfferForm.getShipPostalCodeB();
		
		if(localOrders != null) {
			OrderBean orderBean = null;
			BillingProfileBean bProf = null;
			for(Iterator o = localOrders.iterator(); o.hasNext();) {
				orderBean = (OrderBean)o.next();

				
				// No relation type or status test is made, so every order in the session is
				// rebuilt and removed from the collection; only the last rebuilt copy is kept.
				try {
						// Populate the OrderBean
						currentOrder = orderBean;
						
						// The relation type and root package come from the template, not the
						// order, so every order gets the same accepted offers.
						localAcceptedOffers = offerTemplate.getOfferManager().getAcceptedOffers(
							offerTemplate.getCurrentOfferPackageRelationType(), offerTemplate.getRootOfferPackage(), 1);
							
						shippingProfile = offerTemplate.getOrderManager().getShippingProfile(
							shipFirstNameA, shipLastNameA, shipAddress1A, shipAddress2A, shipCityA, shipStateA, shipPostalCodeA, localAcceptedOffers);
					
						
						// Overrides the form's payment type before the billing profile is updated
						// with the new card.
						paymentType = "2";
							
						// Create the CreditCardBean
						creditCard = offerTemplate.getOrderManager().getCreditCard(
							creditCardTypeId, nameOnCard, expMonth, expYear, creditCardNumber, securityCode);
							
						billingProfile = offerTemplate.getOrderManager().updateBillingProfile(
							currentOrder.getBillingProfile(), paymentType, creditCard);
							
						shippingProfiles = offerTemplate.getOrderManager().updateShippingProfiles(
							currentOrder.getShippingProfiles(), localAcceptedOffers);
							
						// Address A is appended after the order's existing profiles have been
						// updated for the accepted offers.
						shippingProfiles.add(shippingProfile);
					
						// Update/Store OrderBean
						updatedOrder = offerTemplate.getOrderManager().updateOrder(currentOrder, billingProfile, shippingProfiles, currentOrder.getOrderType(), offerTemplate.getCurrentOfferPackageRelationType());
						
						
						// Remove the original order from the user session
						if(removedOrder != null) {
							// With orders X and Y both rebuilt: after X, removedOrder is X. After
							// Y, X moves here and removedOrder becomes Y, so the collection ends
							// with X and the rebuilt Y.
							restoredOrders.add(removedOrder);
						}
						removedOrder = currentOrder;
						// Removing through the iterator keeps the loop valid. An order that throws
						// before this point stays in the collection unchanged.
						o.remove();
						// Tracking parameters are set on each rebuilt copy, including copies later
						// replaced by another rebuild.
						OfferUtils.setTrackingParametersToOrder(updatedOrder, request);
						LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "removed existing order");
						
				} catch(NumberFormatException ne) {
					// Only this order fails. updatedOrder keeps any earlier result, which is still
					// saved after the loop.
					LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "NumberFormatException > " + ne.getMessage());
					addError("errors.order.create");
					ne.printStackTrace();
				} catch(OfferException oe) {
					LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "OrderException > " + oe.getMessage());
					addError("errors.order.create");
					oe.printStackTrace();
				} catch(OrderException oe) {
					LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "OfferException > " + oe.getMessage());
					addError("errors.order.create");
					oe.printStackTrace();
				}
				// Set on every pass; only a failed save below or the no-order case replaces it.
				forward = mapping.findForward("success");
			}
			
			// Only the last rebuilt order is saved; the earlier ones go back in their original form.
			localOrders.addAll(restoredOrders);
			if(updatedOrder != null) {
				try {
				// A failure here adds an error and switches to the input forward, but the lines
				// after the catch still run.
				offerTemplate.getOrderManager().updateOrder(updatedOrder);
				} catch(OrderException oe) {
					LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "OfferException > " + oe.getMessage());
					addError("errors.order.create");
					oe.printStackTrace();
					forward = mapping.getInputForward();
				}
					// Added whether or not the save succeeded, so the session holds the rebuilt
					// copy either way.
					localOrders.add(updatedOrder);
					offerTemplate.setOrders(localOrders);
					LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "added updated order");
					request.getSession().setAttribute("orders", localOrders);
					// The id comes from currentOrder, the last order the loop reached. That is the
					// rebuilt one unless the last order threw.
					orderIdUpsell = offerTemplate.getOrderManager().getUpsellOrderId(currentOrder.getEpipeOrderId());
					request.getSession(true).setAttribute("upsellOrderId", String.valueOf(orderIdUpsell));
			} else {
				if(shipMatchesBilling || shipMatchesOtherShip) {
					// ERROR: Shipping address matched the Billing address and/or another Shipping address
					forward = mapping.getInputForward();
				} else {
					// ERROR: No order could be updated
					addError("errors.order.update");
					// Reached when the collection was empty or every order threw before being
					// rebuilt.
					forward = mapping.getInputForward();
				}
			}
		} else {
			// ERROR: Current session order data is missing
			addError("errors.order.session");
			// The template held no order collection.
			forward = mapping.getInputForward();
		}

		return forward;
	}
}
