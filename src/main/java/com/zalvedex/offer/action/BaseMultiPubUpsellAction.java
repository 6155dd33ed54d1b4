package com.zalvedex.offer.action;

import com.zalvedex.offer.OfferException;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.offer.bean.ShippingProfileBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Collection;
import java.util.LinkedHashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Note:  No upsellOrders interface call.
 *
 */
public abstract class BaseMultiPubUpsellAction extends BaseOfferAction {

	/* (non-Javadoc)
	 * @see com.zalvedex.offer.action.BaseOfferAction#processOfferAction(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.zalvedex.offer.bean.OfferTemplate)
	 */
	public ActionForward processOfferAction(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response, OfferTemplate offerTemplate) {

		// Builds one credit-card order for the single accepted offer and appends it to the session
		// orders. Nothing is submitted to the order manager here.
		ActionForward actionForward 	= null;
		ShippingProfileBean shippingProfile1 = null;
		Collection shippingProfiles1	= new LinkedHashSet();
		OrderBean order1 = null;
		Collection orders = offerTemplate.getOrders();

		int upsellOrderId 			= -1;
		// The upsell billing profile is only checked for null; the order itself is built from the
		// regular billing profile.
		LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(),"offerExecute()", "currentOfferPackageRelationType: " + offerTemplate.getCurrentOfferPackageRelationType());

		try {

			//check for billing profile not null
			if (offerTemplate.getUpsellBillingProfile() != null) {

				//find the accepted offer
				int acceptedOfferId = offerTemplate.getOfferForm().getOfferId();
				LinkedHashSet acceptedOffers = new LinkedHashSet();
				OfferBean acceptedOffer = offerTemplate.getOfferManager().getAcceptedOffer(offerTemplate.getCurrentOfferPackageRelationType(), offerTemplate.getRootOfferPackage(), acceptedOfferId);

				//check for offer
				if (acceptedOffer == null) {
					//BAIL!
					addError("errors.order.session");
					// Returns straight away when the form's offer id cannot be matched, so nothing
					// is added to the session.
					return mapping.getInputForward();					
				} else {
					//add the quantity
					acceptedOffer.setQuantity(Integer.parseInt(offerTemplate.getQuantity()));

					//add the offer to set for processing
					acceptedOffers.add(acceptedOffer);

					//build the order	
					offerTemplate.getBillingProfile().setPaymentType(2);
					// The payment type is set to 2 before the profile and order are built, so the
					// order is a credit order.
					shippingProfile1 = populateShippingProfile(offerTemplate.getOfferForm(), 1, acceptedOffers);
					shippingProfiles1.add(shippingProfile1);
					// The order is built with order type 1.
					order1 = offerTemplate.getOrderManager().getOrder(offerTemplate.getBillingProfile(), shippingProfiles1, 1, offerTemplate.getCurrentOfferPackageRelationType(), offerTemplate.getTrackingId(), offerTemplate.getClientIpAddress());

					//add the order to the collection
					orders.add(order1);
					//reset the collection
					offerTemplate.setOrders(orders);
					//set the session collection
					request.getSession().setAttribute("orders", orders);

					//setup upsell id
					upsellOrderId = offerTemplate.getOrderManager().getUpsellOrderId(order1.getEpipeOrderId());
					// getSession(true) creates a session if there is none; the "orders" attribute
					// is set just above on the existing session.
					request.getSession(true).setAttribute("upsellOrderId", String.valueOf(upsellOrderId));	
				}
			} else { //model wasn't setup properly
				addError("errors.order.session");
				actionForward = mapping.getInputForward();
			}

			// Because the payment type was just set to 2, a new order normally forwards to
			// "createCreditOrderSuccess"; payment type 1 can only appear here if it is changed
			// elsewhere.
			if (order1 != null) {
				//different forwards for each payment type
				if (offerTemplate.getBillingProfile().getPaymentType() == 2) {
					// Any payment type other than 1 or 2 leaves the forward null.
					actionForward = mapping.findForward("createCreditOrderSuccess");
				} else if (offerTemplate.getBillingProfile().getPaymentType() == 1) {
					actionForward = mapping.findForward("createBillOrderSuccess");
				}				

			} else if (!offerTemplate.getOfferForm().getDoNotOrder()){ //order not created and user opted to order
				// When the user chose not to order and no order was made, the forward stays as set
				// earlier, which is null unless the billing profile check failed.
				addError("errors.order.create");
				actionForward = mapping.getInputForward();
			}
		} catch (NumberFormatException nfe) { //offer lookup issue
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "NumberFormatException > " + nfe.getMessage());
			addError("errors.order.create");
			nfe.printStackTrace();
			actionForward = mapping.getInputForward();
		} catch (OfferException oe) {//offer lookup issue
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "OfferException > " + oe.getMessage());
			addError("errors.order.create");
			oe.printStackTrace();
			actionForward = mapping.getInputForward();

		}
		// The catch blocks send the user back to the input forward.
		return actionForward;
	}
}
