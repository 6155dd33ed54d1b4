/*
 * Struts action base that turns a template's accepted offers into one bill order. It stamps the
 * form's quantity on every accepted offer, builds one shipping profile from the template's offer
 * form, and asks the order manager for an order, which is appended to the template's orders
 * without being submitted. A returned order leads to createBillOrderSuccess; a null order adds
 * errors.order.create and goes back to the input page.
 */
package com.zalvedex.offer.action;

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
public abstract class BaseBillOnlyAction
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
			
		// Returns the input forward with an error when the quantity does not parse.
		ActionForward actionForward = null;
		ShippingProfileBean shippingProfileN1 = null;
		Collection shippingProfiles = new LinkedHashSet();
		OrderBean currentOrder = null;
		Collection acceptedOffers = null;
		OfferBean tempOffer = null;
		BaseOfferForm offerForm = (BaseOfferForm) form;
		Iterator offerIterator = null;
		Collection localOrders = offerTemplate.getOrders();
		// Read from the form handed to the action, while the shipping profile below is built from
		// the template's own offer form.
		String quantity = offerForm.getQuantity();

		try {
			acceptedOffers = offerTemplate.getAcceptedOffers();
			// The same string is parsed on each pass, so either the first parse throws and no
			// offer changes, or every offer gets the same count, e.g. "2" sets 2 on each; with no
			// accepted offers nothing is parsed and an unparseable quantity goes unnoticed.
			for (offerIterator = acceptedOffers.iterator();offerIterator.hasNext();) { 
				tempOffer = (OfferBean) offerIterator.next();
				tempOffer.setQuantity(Integer.parseInt(quantity));
			}
			// Passes 3 where the one- and two-recipient actions pass 1 and 2 for their shipping
			// profiles.
			shippingProfileN1 = populateShippingProfile(offerTemplate.getOfferForm(), 3, acceptedOffers);
			shippingProfiles.add(shippingProfileN1);
			currentOrder = offerTemplate.getOrderManager().getOrder(
												offerTemplate.getBillingProfile(), 
												shippingProfiles, 
												1, 
												offerTemplate.getCurrentOfferPackageRelationType(),
												offerTemplate.getTrackingId(),
												offerTemplate.getClientIpAddress(),
												offerTemplate.getOfferPackageId());
			// Appended before the null check below, and not submitted here, unlike the recipient
			// actions, which call submitOrders.
			localOrders.add(currentOrder);
			offerTemplate.setOrders(localOrders);
			if(currentOrder != null){
				actionForward = mapping.findForward("createBillOrderSuccess");
			}else{
				this.addError("errors.order.create");
				actionForward = mapping.getInputForward();
			}
		}catch (NumberFormatException e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "processOfferAction()", "NumberFormatException > "+e.getMessage());
			this.addError("errors.order.create");
			e.printStackTrace();
			actionForward = mapping.getInputForward();
		}
		
		return actionForward;

	}
}
