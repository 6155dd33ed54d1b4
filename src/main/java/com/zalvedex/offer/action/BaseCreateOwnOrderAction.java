/*
 * Struts action base for orders the customer places for themselves: the shipping profile comes
 * from the order manager, built from the billing profile and accepted offers, not from form
 * fields. The new order is appended to the template's orders and stored in the session, but is not
 * submitted, and no tracking parameters or request attributes are set. The forward follows the
 * payment type (2 to createCreditOrderSuccess, 1 to createBillOrderSuccess), doNotOrder leads to
 * createSweepsEntrySuccess, and a null order returns to the input page with errors.order.create.
 */
package com.zalvedex.offer.action;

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
 * This class is a Base Action class which could be used to process the offers where
 * the user orders for himself; the shipping profile is derived from the billing profile.
 *
 * This Action extends "BaseOfferAction" so that it can be connected in "struts-config.xml".
 *
 */
public abstract class BaseCreateOwnOrderAction
	extends BaseOfferAction {
		
	/**
	 * Passed as the extra first argument to the LoggerImpl.log overload used only in this class's
	 * log calls.
	 */
	private static final String BUNDLE_NAME = "resources.com.zalvedex.offer.action.BaseCreateOwnOrderAction";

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
		ShippingProfileBean shippingProfileN1 = null;
		Collection shippingProfiles = new LinkedHashSet();
		OrderBean currentOrder = null;
		Collection localOrders = offerTemplate.getOrders();

		LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO, this.getClass().getName(), "processOfferAction()", "currentOfferPackageRelationType: " + offerTemplate.getCurrentOfferPackageRelationType());
		try {
			if (!offerTemplate.getOfferForm().getDoNotOrder()) {
				// The profile is requested from the order manager rather than populated from the
				// offer form as in the recipient actions.
				shippingProfileN1 = offerTemplate.getOrderManager().getShippingProfile(
																offerTemplate.getBillingProfile(),
																offerTemplate.getAcceptedOffers());
				
				shippingProfiles.add(shippingProfileN1);
				
				currentOrder = offerTemplate.getOrderManager().getOrder(
																offerTemplate.getBillingProfile(), 
																shippingProfiles, 
																2, 
																offerTemplate.getCurrentOfferPackageRelationType(),
																offerTemplate.getTrackingId(),
																offerTemplate.getClientIpAddress());
				// Appended whatever getOrder returned, before the null check below.
				localOrders.add(currentOrder);
				
				offerTemplate.setOrders(localOrders);
				request.getSession().setAttribute("orders", localOrders);
			} else {
				actionForward = mapping.findForward("createSweepsEntrySuccess");
			}
	
			if (currentOrder != null){
				// Payment types other than 2 and 1 leave actionForward null, which is then
				// returned.
				if (offerTemplate.getBillingProfile().getPaymentType() == 2) {
					actionForward = mapping.findForward("createCreditOrderSuccess");
				} else if (offerTemplate.getBillingProfile().getPaymentType() == 1) {
					actionForward = mapping.findForward("createBillOrderSuccess");
				}
			} else {
				if (!offerTemplate.getOfferForm().getDoNotOrder()) {
					this.addError("errors.order.create");
					actionForward = mapping.getInputForward();
				}
			}
	
		}catch (NumberFormatException e) {
			// Records the error but sets no forward, so the method returns whatever forward was
			// set before the exception, null if none was.
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "NumberFormatException > "+e.getMessage());
			this.addError("errors.order.create");
		}
	
		return actionForward;

	}
}
