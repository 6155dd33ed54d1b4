/*
 * Turns one session order into a credit-card upsell order. The first order that qualifies is
 * rebuilt with the form's card and shipping address A, then submitted, and either its rebuilt copy
 * or its original goes back into the session. Each order is first marked new and then tested by
 * two branches. The branches differ only in the relation type they accept, the accepted-offer
 * argument they pass and the order type they store. Address A is refused when it exactly matches
 * the order's billing address or duplicates one of its shipping profiles, and a refusal adds
 * errors instead of rebuilding.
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
import com.zalvedex.offer.form.TwoForOneBillConfOfferForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.offer.OrderManager;

public abstract class BaseRenewalPlusGiftUpsellAction extends BaseOfferAction {
	
	/**
	 * Returns the success forward unless an error path swaps in the input forward. Errors are
	 * queued through addError, and a failure on one order does not stop the loop over the others.
	 */
	public ActionForward processOfferAction(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, OfferTemplate offerTemplate) {
		ActionForward forward = null;
		boolean inserted = false;
		Collection localAcceptedOffers = null;
		// The session's order list. It is changed in place by the loop and by the finally block
		// below, then stored back on the template and in the session.
		Collection localOrders = offerTemplate.getOrders();
		OrderBean currentOrder = null;
		OrderBean updatedOrder = null;
		Collection shippingProfiles = null;
		CreditCardBean creditCard = null;
		ShippingProfileBean shippingProfile = null;
		BillingProfileBean billingProfile = null;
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
		int orderIdUpsell = -1;
		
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
				// Every order is set to NEW_STATUS before the branch tests, so the status test in
				// each branch compares against the value just set.
				orderBean.setOrderStatus(OrderManager.NEW_STATUS);
				
				try {
					// Needs the two-for-one form, an order in the root relation, the page's
					// billConfCreditUpsell relation and no order rebuilt yet. The last test leaves
					// later root orders untouched once one has been rebuilt.
					if(form instanceof TwoForOneBillConfOfferForm && updatedOrder == null &&
					   orderBean.getOfferPackageRelationType().equals("root") && 
					   offerTemplate.getCurrentOfferPackageRelationType().equals("billConfCreditUpsell") && 
						orderBean.getOrderStatus() == OrderManager.NEW_STATUS) {
						// Populate the OrderBean
						currentOrder = orderBean;
						// The last argument is 1 here and 2 in the renewalOnlyAlternate branch.
						localAcceptedOffers = offerTemplate.getOfferManager().getAcceptedOffers(
							offerTemplate.getCurrentOfferPackageRelationType(), offerTemplate.getRootOfferPackage(), 1);
							
						shippingProfile = offerTemplate.getOrderManager().getShippingProfile(
							shipFirstNameA, shipLastNameA, shipAddress1A, shipAddress2A, shipCityA, shipStateA, shipPostalCodeA, localAcceptedOffers);

						
						// Check for address match
						bProf = currentOrder.getBillingProfile();
						// Address A must differ from the order's billing address field by field
						// and must not duplicate a shipping profile already on the order. Either
						// match adds an error below and leaves this order as it is.
						shipMatchesBilling = bOfferForm.isExactAddressMatch(shipFirstNameA, shipLastNameA, shipAddress1A, 
							shipAddress2A, shipCityA, shipStateA, shipPostalCodeA, bProf.getFirstName(), bProf.getLastName(), 
							bProf.getAddress1(), bProf.getAddress2(), bProf.getCity(), bProf.getState(), bProf.getPostalCode());
							
						shipMatchesOtherShip = bOfferForm.isDuplicateShipping(orderBean.getShippingProfiles(), shippingProfile);
						
						if(!shipMatchesBilling && !shipMatchesOtherShip) {

							// Overrides the form's payment type before the billing profile is
							// updated with the new card.
							paymentType = "2";
								
							// Create the CreditCardBean
							creditCard = offerTemplate.getOrderManager().getCreditCard(
								creditCardTypeId, nameOnCard, expMonth, expYear, creditCardNumber, securityCode);
								
							billingProfile = offerTemplate.getOrderManager().updateBillingProfile(
								currentOrder.getBillingProfile(), paymentType, creditCard);
								
							shippingProfiles = offerTemplate.getOrderManager().updateShippingProfiles(
								currentOrder.getShippingProfiles(), localAcceptedOffers);
								
							// Address A is appended only after the existing profiles have been
							// updated for the accepted offers.
							shippingProfiles.add(shippingProfile);

							// Update/Store OrderBean
							updatedOrder = offerTemplate.getOrderManager().updateOrder(currentOrder, billingProfile, shippingProfiles, currentOrder.getOrderType(), offerTemplate.getCurrentOfferPackageRelationType());
							
							// Remove the original order from the user session
							o.remove();
							// The original was removed through the iterator, so the loop can
							// continue. The finally block below puts it back if the upsell is not
							// inserted.
							LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "removed existing order");
							
						} else {
							if(shipMatchesBilling) {
								addError("errors.address.ship1MatchBill");
							}
							if(shipMatchesOtherShip) {
								addError("errors.address.ship1MatchShip2");
							}
						}
					}


					
					

					
					
					
					// Same steps for an order in the renewalOnlyAlternate relation. They are
					// skipped once the root branch has rebuilt an order, because updatedOrder is
					// then set.
					if(form instanceof TwoForOneBillConfOfferForm && updatedOrder == null &&
					   orderBean.getOfferPackageRelationType().equals("renewalOnlyAlternate") && 
					   offerTemplate.getCurrentOfferPackageRelationType().equals("billConfCreditUpsell") && 
						orderBean.getOrderStatus() == OrderManager.NEW_STATUS) {
						// Populate the OrderBean
						currentOrder = orderBean;
						localAcceptedOffers = offerTemplate.getOfferManager().getAcceptedOffers(
							offerTemplate.getCurrentOfferPackageRelationType(), offerTemplate.getRootOfferPackage(), 2);					

						shippingProfile = offerTemplate.getOrderManager().getShippingProfile(
							shipFirstNameA, shipLastNameA, shipAddress1A, shipAddress2A, shipCityA, shipStateA, shipPostalCodeA, localAcceptedOffers);
						
						// Check for address match
						bProf = currentOrder.getBillingProfile();
						shipMatchesBilling = offerTemplate.getOfferForm().isExactAddressMatch(shipFirstNameA, shipLastNameA, shipAddress1A, 
							shipAddress2A, shipCityA, shipStateA, shipPostalCodeA, bProf.getFirstName(), bProf.getLastName(), 
							bProf.getAddress1(), bProf.getAddress2(), bProf.getCity(), bProf.getState(), bProf.getPostalCode());
						shipMatchesOtherShip = offerTemplate.getOfferForm().isDuplicateShipping(orderBean.getShippingProfiles(), shippingProfile);
						if(!shipMatchesBilling && !shipMatchesOtherShip) {
							paymentType = "2";
								
							// Create the CreditCardBean
							creditCard = offerTemplate.getOrderManager().getCreditCard(
								creditCardTypeId, nameOnCard, expMonth, expYear, creditCardNumber, securityCode);
								
							billingProfile = offerTemplate.getOrderManager().updateBillingProfile(
								currentOrder.getBillingProfile(), paymentType, creditCard);
								
							shippingProfiles = offerTemplate.getOrderManager().updateShippingProfiles(
								currentOrder.getShippingProfiles(), localAcceptedOffers);
								
							// Unlike the root branch, the rebuilt order is stored with order type
							// 5 rather than the original's own type.
							shippingProfiles.add(shippingProfile);

							// Update/Store OrderBean
							updatedOrder = offerTemplate.getOrderManager().updateOrder(
								currentOrder, billingProfile, shippingProfiles, 5, offerTemplate.getCurrentOfferPackageRelationType());
							
							// Remove the original order from the user session
							o.remove();
							LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "removed existing order");
						} else {
							if(shipMatchesBilling) {
								addError("errors.address.ship1MatchBill");
							}
							if(shipMatchesOtherShip) {
								addError("errors.address.ship1MatchShip2");
							}
						}
					}	
					
						
				} catch(NumberFormatException ne) {
					// The failure is logged and reported for this order only, and the loop moves
					// on to the next order.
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
				// Set on each pass and replaced only by the error paths below. So if one order
				// threw while another was submitted, the request still ends on success with the
				// error queued.
				forward = mapping.findForward("success");
			}
			
			// Only the first order that passes its checks is rebuilt and submitted; later orders
			// are left in the session as they are.
			if(updatedOrder != null) {
				OfferUtils.setTrackingParametersToOrder(updatedOrder, request);
				
				try {
					// A false result is handled like a failed commit: errors.order.commit, and the
					// user goes back to the input page.
					inserted = offerTemplate.getOrderManager().upsellOrder(updatedOrder, 1);
					if(!inserted) {
						addError("errors.order.commit");
						forward = mapping.getInputForward();
					}
				} catch(OrderException oe) {
					LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "OfferException > " + oe.getMessage());
					// The message text picks the error. A message starting with Denied gives
					// errors.creditcard.declined, one starting with Zip gives
					// errors.creditcard.avs, and anything else gives errors.order.commit.
					if(oe.getMessage().trim().startsWith("Denied")) {
						addError("errors.creditcard.declined");
					} else if(oe.getMessage().trim().startsWith("Zip")) {
						addError("errors.creditcard.avs");
					} else {
						addError("errors.order.commit");
					}
					oe.printStackTrace();
					forward = mapping.getInputForward();
				} finally {
					// Runs whether or not submission worked. A successful insert keeps the rebuilt
					// order; otherwise currentOrder, the original removed in the loop, is put
					// back, so that order stays in the list.
					if(inserted) {
						localOrders.add(updatedOrder);
						LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "added updated order");
					} else {
						localOrders.add(currentOrder);
						LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "added original order");
					}
					offerTemplate.setOrders(localOrders);
					request.getSession().setAttribute("orders", localOrders);
					// The upsell order id is looked up from the rebuilt order's id and stored as a
					// string even when insertion failed.
					orderIdUpsell = offerTemplate.getOrderManager().getUpsellOrderId(updatedOrder.getEpipeOrderId());
					request.getSession(true).setAttribute("upsellOrderId", String.valueOf(orderIdUpsell));
				}
			} else {
				// The flags hold the result for the last order that reached an address check, and
				// its errors were already added in the loop.
				if(shipMatchesBilling || shipMatchesOtherShip) {
					// ERROR: Shipping address matched the Billing address and/or another Shipping address
					forward = mapping.getInputForward();
				} else {
					// ERROR: No order could be updated
					addError("errors.order.update");
					// Reached when no order qualified, every qualifying order threw, or the
					// collection was empty.
					forward = mapping.getInputForward();
				}
			}
		} else {
			// ERROR: Current session order data is missing
			addError("errors.order.session");
			// The template held no order collection, so there is nothing to upsell.
			forward = mapping.getInputForward();
		}

		return forward;
	}

}
