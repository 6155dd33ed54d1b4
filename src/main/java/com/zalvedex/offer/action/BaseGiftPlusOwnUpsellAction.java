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
import java.util.LinkedHashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.offer.OrderManager;

/**
 * Used for the Bill Confidence credit upsell.
 * 
 * @see TwoForOneBillConfOfferForm
 *
 */
public abstract class BaseGiftPlusOwnUpsellAction extends BaseOfferAction {

	/* (non-Javadoc)
	 * @see com.zalvedex.offer.action.BaseOfferAction#processOfferAction(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.zalvedex.offer.bean.OfferTemplate)
	 */
	public ActionForward processOfferAction(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response, OfferTemplate offerTemplate) {

		// Converts an existing bill-me order into a credit-card order that adds a new shipping
		// address. This only happens for a TwoForOneBillConfOfferForm posted under the
		// "billConfCreditUpsell" relation type.
		ActionForward actionForward = null;
		// Decides in the finally block whether the session gets the merged order or the original
		// orders back.
		boolean orderUpdated 				= false;
		
		Collection acceptedOffers 	= null;
		Collection orders 					= offerTemplate.getOrders();
		OrderBean order1 						= null;	//existing order
		OrderBean order2 						= null;	//second existing order
		OrderBean orderN1 						= null;	//updated order
		Collection shippingProfiles 		= null;
		CreditCardBean creditCard 				= null;
		ShippingProfileBean shippingProfileN1 		= null;	//shipping profile for new order
		ShippingProfileBean shippingProfileE1 		= null;
		BillingProfileBean billingProfileE1 		= null;	//billing profile for existing order
		int upsellType 								= 0;
		// Stays -1 unless the upsell call is reached, since it is set only in the finally block.
		int upsellOrderId 						= -1;



		BaseOfferForm bOfferForm = offerTemplate.getOfferForm();

		boolean duplicateShipA = false;
		boolean duplicateShipB = false;
		String paymentType = bOfferForm.getPaymentType();
		
		//form values
		String quantity = bOfferForm.getQuantity();
		String billFirstName = bOfferForm.getBillFirstName();
		String billLastName = bOfferForm.getBillLastName();
		String billAddress1 = bOfferForm.getBillAddress1();
		String billAddress2 = bOfferForm.getBillAddress2();
		String billCity = bOfferForm.getBillCity();
		String billState = bOfferForm.getBillState();
		String billPostalCode = bOfferForm.getBillPostalCode();
		String billEmail = bOfferForm.getBillEmailAddress();
		boolean billEmailOptin = bOfferForm.getBillEmailOptIn();		
		String shipFirstNameA = bOfferForm.getShipFirstNameA();
		String shipLastNameA = bOfferForm.getShipLastNameA();
		String shipAddress1A = bOfferForm.getShipAddress1A();
		String shipAddress2A = bOfferForm.getShipAddress2A();
		String shipCityA = bOfferForm.getShipCityA();
		String shipStateA = bOfferForm.getShipStateA();
		String shipPostalCodeA = bOfferForm.getShipPostalCodeA();
		String shipFirstNameB = bOfferForm.getShipFirstNameB();
		String shipLastNameB = bOfferForm.getShipLastNameB();
		String shipAddress1B = bOfferForm.getShipAddress1B();
		String shipAddress2B = bOfferForm.getShipAddress2B();
		String shipCityB = bOfferForm.getShipCityB();
		String shipStateB = bOfferForm.getShipStateB();
		String shipPostalCodeB = bOfferForm.getShipPostalCodeB();		
		String creditCardType = bOfferForm.getCreditCardTypeId();
		String creditCardNumber = bOfferForm.getCreditCardNumber();
		String nameOnCard = bOfferForm.getNameOnCard();
		String expirationMonth = bOfferForm.getExpMonth();
		String expirationYear = bOfferForm.getExpYear();
		String creditCardSecurityNumber = bOfferForm.getSecurityCode();

		//find the order(s) in the session with the
		//existing shipping profile and billing profile
		if (orders != null) {
			
			// Holds the orders passed to upsellOrders. A root upsell adds the merged order and
			// then the first order; a gift upsell adds only the merged order.
			Collection ordersN1 = new LinkedHashSet();
			OrderBean orderN2 = null;
			BillingProfileBean billingProfileN2 = null;
			
			Iterator ordersIter = orders.iterator();
			
			// Any other form or relation type skips the merge, leaves orderN1 null and ends in
			// "errors.order.update".
			if ((form instanceof TwoForOneBillConfOfferForm) && (offerTemplate.getCurrentOfferPackageRelationType().equals("billConfCreditUpsell"))) {
				
				try {
					// first order
					if (ordersIter.hasNext()) {
						// The first order is taken out of the session collection at once. The
						// finally block puts it back when the upsell is attempted; otherwise it
						// is put back before the forward is chosen.
						order1 = (OrderBean) ordersIter.next();
						order1.setOrderStatus(OrderManager.NEW_STATUS);
						// If the session collection is empty, order1 stays null and both upsell
						// branches below are skipped.
						ordersIter.remove();
					}
					
					//upsell on root order
					if (order1 != null && order1.getOfferPackageRelationType().equals("root")) {
						
						// Upsell type 2 merges the root order with the second order; upsell type 3
						// rebuilds the single gift order.
						upsellType = 2; 

						// second order
						if (ordersIter.hasNext()) {
							order2 = (OrderBean) ordersIter.next();
							order2.setOrderStatus(OrderManager.NEW_STATUS);
							// Offer selector 1 is used for a root upsell and 2 for a gift upsell.
							acceptedOffers = offerTemplate.getOfferManager().getAcceptedOffers(offerTemplate.getCurrentOfferPackageRelationType(), offerTemplate.getRootOfferPackage(), 1);;
							shippingProfileN1 = offerTemplate.getOrderManager().getShippingProfile(shipFirstNameA, shipLastNameA, shipAddress1A, shipAddress2A, shipCityA, shipStateA, shipPostalCodeA, acceptedOffers);
							billingProfileN2 = order2.getBillingProfile();
							//use form logic for checking shipping profiles for duplicates
							duplicateShipA = offerTemplate.getOfferForm().isExactAddressMatch(shipFirstNameA, shipLastNameA, shipAddress1A, shipAddress2A, shipCityA, shipStateA, shipPostalCodeA, billingProfileN2.getFirstName(), billingProfileN2.getLastName(), billingProfileN2.getAddress1(), billingProfileN2.getAddress2(), billingProfileN2.getCity(), billingProfileN2.getState(), billingProfileN2.getPostalCode());
							// The new address must differ from the existing order's billing
							// address (exact match) and from the first order's shipping profiles.
							duplicateShipB = offerTemplate.getOfferForm().isDuplicateShipping(order1.getShippingProfiles(), shippingProfileN1);
							//checks to see if shipping address is different from the billing address and
							//the other shipping profile that is going to be shipping with the newly created
							//shipping profile
							if (duplicateShipA || duplicateShipB) {
								if (duplicateShipA) addError("errors.address.ship1MatchBill");
								if (duplicateShipB) addError("errors.address.ship1MatchShip2");
							} else {
								/* switch to credit card payment */
								paymentType = "2";
								//get new credit card
								creditCard = offerTemplate.getOrderManager().getCreditCard(creditCardType, nameOnCard, expirationMonth, expirationYear, creditCardNumber, creditCardSecurityNumber);
								//properly set the credit card of the order once again
								billingProfileE1 = offerTemplate.getOrderManager().updateBillingProfile(order2.getBillingProfile(), paymentType, creditCard);
								//update shipping profiles list
								shippingProfiles = new LinkedHashSet();
								// The second order's profiles are added before the first order's,
								// and the LinkedHashSet keeps that order and drops duplicates.
								shippingProfiles.addAll(order2.getShippingProfiles());
								shippingProfiles.addAll(order1.getShippingProfiles());
								//first update the existing shipping profiles 
								shippingProfiles = offerTemplate.getOrderManager().updateShippingProfiles(shippingProfiles, acceptedOffers);
								//Add the newly created profile to the list																
								shippingProfiles.add(shippingProfileN1);
								//update our order object with the billing profile
								//and the updated shipping profiles collection 
								orderN1 = offerTemplate.getOrderManager().updateOrder(order2, billingProfileE1, shippingProfiles, 5, offerTemplate.getCurrentOfferPackageRelationType());
								//remove the extraneous order
								ordersIter.remove();
								ordersN1.add(orderN1);
								ordersN1.add(order1);
								LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(),"execute()", "removed existing order");
							}
						}
					}
					
					//upsell on gift order
					if (order1 != null && order1.getOfferPackageRelationType().equals("singleGiftAlternate")) {
						upsellType = 3;
						acceptedOffers = offerTemplate.getOfferManager().getAcceptedOffers(offerTemplate.getCurrentOfferPackageRelationType(), offerTemplate.getRootOfferPackage(), 2);;
						shippingProfileN1 = offerTemplate.getOrderManager().getShippingProfile(shipFirstNameA, shipLastNameA, shipAddress1A, shipAddress2A, shipCityA, shipStateA, shipPostalCodeA, acceptedOffers);
						billingProfileN2 = order1.getBillingProfile();
						//use form logic for checking shipping profiles for duplicates
						duplicateShipA = offerTemplate.getOfferForm().isExactAddressMatch(shipFirstNameA, shipLastNameA, shipAddress1A, shipAddress2A, shipCityA, shipStateA, shipPostalCodeA, billingProfileN2.getFirstName(), billingProfileN2.getLastName(), billingProfileN2.getAddress1(), billingProfileN2.getAddress2(), billingProfileN2.getCity(), billingProfileN2.getState(), billingProfileN2.getPostalCode());
						// A gift upsell checks against order1's own billing profile because no
						// second order is involved.
						duplicateShipB = offerTemplate.getOfferForm().isDuplicateShipping(order1.getShippingProfiles(), shippingProfileN1);
						//checks to see if shipping address is different from the orders billing address and
						//the other shipping profile that is going to be shipping with the newly created
						//shipping profile
						if (duplicateShipA || duplicateShipB) {
							if (duplicateShipA) addError("errors.address.ship1MatchBill");
							if (duplicateShipB) addError("errors.address.ship1MatchShip2");
						} else {
							/* switch to credit card payment */
							paymentType = "2";
							//get new credit card
							creditCard = offerTemplate.getOrderManager().getCreditCard(creditCardType, nameOnCard, expirationMonth, expirationYear, creditCardNumber, creditCardSecurityNumber);									
							//properly set the credit card of the order once again
							billingProfileE1 = offerTemplate.getOrderManager().updateBillingProfile(order1.getBillingProfile(), paymentType, creditCard);
							//update the shipping profiles
							shippingProfiles = offerTemplate.getOrderManager().updateShippingProfiles(order1.getShippingProfiles(), acceptedOffers);
							//and add the newly created profile
							shippingProfiles.add(shippingProfileN1);
							//update our order object with the
							//billing profile, and the updated
							//shipping profiles collection
							orderN1 = offerTemplate.getOrderManager().updateOrder(order1, billingProfileE1, shippingProfiles, order1.getOrderType(), offerTemplate.getCurrentOfferPackageRelationType());
							ordersN1.add(orderN1);
							LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(),"execute()", "removed existing order");
						}
						
					}

					
				} catch (NumberFormatException nfe) {//offer lookup issue
					// These catches add an error but leave orderN1 null, so the code below still
					// routes to the input page with a second "errors.order.update" message.
					LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "NumberFormatException > " + nfe.getMessage());
					addError("errors.order.create");
					nfe.printStackTrace();
				} catch (OfferException oe) {//offer lookup issue
					LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "OrderException > " + oe.getMessage());
					addError("errors.order.create");
					oe.printStackTrace();
				} catch (OrderException oe) {//order issue
					LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "OfferException > " + oe.getMessage());
					addError("errors.order.create");
					oe.printStackTrace();
				}

			}

			//put the first order back when no merged order was built
			if (orderN1 == null && order1 != null) orders.add(order1);

			//assume success
			actionForward = mapping.findForward("success");
			
			// orderN1 is set only when no duplicate was found and every manager call succeeded.
			if (orderN1 != null && ordersN1 != null && !ordersN1.isEmpty()) {
								
				OfferUtils.setTrackingParametersToOrder(orderN1, request);
				
				//send to order manager
				try {
					// upsellType is 2 or 3 whenever orderN1 is non-null.
					orderUpdated = offerTemplate.getOrderManager().upsellOrders(ordersN1, upsellType);
					if (!orderUpdated) {
						addError("errors.order.commit");
						actionForward = mapping.getInputForward();
					}
				} catch (OrderException oe) { //order issues
					LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "OfferException > " + oe.getMessage());
					if (oe.getMessage().trim().startsWith("Denied")) {
						addError("errors.creditcard.declined");
					} else if (oe.getMessage().trim().startsWith("Zip")) {
						addError("errors.creditcard.avs");				
					}else {
						addError("errors.order.commit");
					} 				
					oe.printStackTrace();
					actionForward = mapping.getInputForward();
				} finally {
				    //add the updated (or non-updated) version of the order to the collection
				    if (orderUpdated) {
				    	// On success the merged order replaces both originals in the session. On
				    	// failure order1, and order2 if it exists, are restored.
				    	orders.add(orderN1);
				    	LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(),"execute()", "added updated order");
				    } else {
				    	orders.add(order1);
				    	if (order2 != null) orders.add(order2);
				    	LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(),"execute()", "added original order");
				    }
					offerTemplate.setOrders(orders);
					request.getSession().setAttribute("orders", orders);
					// This runs even after a failed upsell, so an upsell order id is always
					// recorded once an upsell is attempted.
					upsellOrderId = offerTemplate.getOrderManager().getUpsellOrderId(orderN1.getEpipeOrderId());
					request.getSession(true).setAttribute("upsellOrderId", String.valueOf(upsellOrderId));					
				}
				
			} else if (!duplicateShipA && !duplicateShipB) { //orders not setup
				addError("errors.order.update");
				actionForward = mapping.getInputForward();
			} else { //duplicate shipping - already added errors
				actionForward = mapping.getInputForward();
			}
			
		} else { //orders not available
			// A null order collection sends the user back with a session error.
			addError("errors.order.session");
			actionForward = mapping.getInputForward();
		}
			
		return actionForward;
	}

}
