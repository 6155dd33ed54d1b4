/*
 * Turns a submitted offer form into an order and stores it in the session's "orders" collection.
 * It first removes any session order with the same package relation type as the form, and keeps
 * the billing profile of the first remaining order of another type for the upsell forms.
 * Independent instanceof tests then run the form's branch. Each branch sets the quantity on the
 * accepted offers, builds billing and shipping profiles and asks OrderManager for an order; sweeps
 * forms insert a sweeps entry first and may skip ordering. The orders are then saved back, and a
 * forward is chosen by payment type or the input page is returned with an error.
 */
package com.zalvedex.offer.action;

import com.zalvedex.offer.OfferException;
import com.zalvedex.offer.OfferManager;
import com.zalvedex.offer.OrderException;
import com.zalvedex.offer.OrderManager;
import com.zalvedex.offer.bean.BillingProfileBean;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.offer.bean.OfferPackageBean;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.offer.bean.ShippingProfileBean;
import com.zalvedex.offer.form.GrandPrizeSweepsMultiPubOfferForm;
import com.zalvedex.offer.form.GrandPrizeSweepsOrderOfferForm;
import com.zalvedex.offer.form.GrandPrizeSweepsSingleGiftOfferForm;
import com.zalvedex.offer.form.RenewalPlusGiftLandingOfferForm;
import com.zalvedex.offer.form.RenewalPlusGiftRenewalOnlyOfferForm;
import com.zalvedex.offer.form.RenewalPlusGiftSweepsOrderOfferForm;
import com.zalvedex.offer.form.RenewalPlusGiftSweepsRenewalOnlyOfferForm;
import com.zalvedex.offer.form.TwoForOneBillThanksOfferForm;
import com.zalvedex.offer.form.TwoForOneLandingOfferForm;
import com.zalvedex.offer.form.TwoForOneMultiPubOfferForm;
import com.zalvedex.offer.form.TwoForOneSingleGiftOfferForm;
import com.zalvedex.offer.form.TwoForOneSweepsOrderOfferForm;
import com.zalvedex.offer.form.TwoForOneSweepsSingleGiftOfferForm;
import com.zalvedex.sweeps.SweepsException;
import com.zalvedex.sweeps.SweepsManager;
import com.zalvedex.sweeps.bean.SweepsBean;
import com.zalvedex.sweeps.bean.SweepsProfileBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CreateOrderAction extends BaseOfferAction {

	/**
	 * Replaced by fresh instances on every execute call; nothing reads them before that.
	 */
	private OrderManager orderManager = null;
	private OfferManager offerManager = null;
	private SweepsManager sweepsManager = null;
	
	/* 
	 * (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		
		// The base class runs first and its returned forward is ignored; only af in this method
		// decides where the request goes.
		super.execute(mapping, form, req, res);
		
		// Can still be null at the return, for example when the form matches no branch and
		// doNotOrder is set.
		ActionForward af = null;
		Collection orders = null;
		OfferPackageBean rootOfferPackage = null;
		BillingProfileBean billingProfile = null;
		BillingProfileBean upsellBillingProfile = null;
		Collection shippingProfiles = null;
		Collection acceptedOffers = null;
		ShippingProfileBean shippingProfileN1 = null;
		ShippingProfileBean shippingProfileN2 = null;
		OfferBean tempOffer = null;
		OrderBean currentOrder = null;
		OrderBean tempOrder = null;
		SweepsBean sweep = null;
		SweepsProfileBean sweepsProfile = null;
		Iterator orderIterator = null;
		Iterator offerIterator = null;
		BaseOfferForm offerForm = (BaseOfferForm)form;
		// Kept as a string and parsed once per offer. A null or non-numeric value makes
		// Integer.parseInt throw NumberFormatException, which the last catch turns into the create
		// error, after any sweeps entry has already been inserted.
		String quantity = offerForm.getQuantity();
		String currentOfferPackageRelationType = offerForm.getCurrentOfferPackageRelationType();
		String clientIpAddress = req.getRemoteAddr();
		// Session values set by earlier requests: orders is null on the first order of a session,
		// and rootOfferPackage is the package the accepted offers are read from.
		String trackingId = (String)req.getSession().getAttribute("trkid");
		rootOfferPackage = (OfferPackageBean)req.getSession().getAttribute("rootOfferPackage");
		orders = (Collection)req.getSession().getAttribute("orders");
		sweep = (SweepsBean)req.getSession().getAttribute("sweep");
		orderManager = new OrderManager();
		offerManager = new OfferManager();
		sweepsManager = new SweepsManager();
		// The LinkedHashSet keeps profiles in the order they are added, so the first profile comes
		// before the second, and it drops a profile equal to one already present.
		shippingProfiles = new LinkedHashSet();
		
		// Example: the session holds orders of types A and B and this form is type A. The A order
		// is removed, so a resubmission replaces it instead of adding a second one, and B's
		// billing profile becomes upsellBillingProfile.
		if(orders != null) {
			orderIterator = orders.iterator();
			while(orderIterator.hasNext()) {
				tempOrder = (OrderBean)orderIterator.next();
				if(tempOrder.getOfferPackageRelationType().equals(currentOfferPackageRelationType)) {
					// Removing through the iterator avoids a ConcurrentModificationException.
					// Because this is the session's own collection, the removal stands even if a
					// later exception skips saving it back.
					orderIterator.remove();
					LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "Existing order of same type has been removed from collection.");
				} else {
					// Only the first other-type order in iteration order supplies the profile;
					// later ones are ignored.
					if(upsellBillingProfile == null)
						upsellBillingProfile = tempOrder.getBillingProfile();
				}
			}
		} else {
			// A new set, which is stored in the session once the branches have run.
			orders = new LinkedHashSet();
		}
		
		try {
			// Both shipping profiles come from the form, slots 1 and 2.
			if(form instanceof TwoForOneLandingOfferForm) {
				acceptedOffers = offerManager.getAcceptedOffers(currentOfferPackageRelationType, rootOfferPackage);
				offerIterator = acceptedOffers.iterator();
				while(offerIterator.hasNext()) {
					tempOffer = (OfferBean)offerIterator.next();
					tempOffer.setQuantity(Integer.parseInt(quantity));
				}
				billingProfile = populateBillingProfile(offerForm);
				shippingProfileN1 = populateShippingProfile(offerForm, 1, acceptedOffers);
				shippingProfileN2 = populateShippingProfile(offerForm, 2, acceptedOffers);
				shippingProfiles.add(shippingProfileN1);
				shippingProfiles.add(shippingProfileN2);
				// Each branch passes its own fixed integer to getOrder here, unchanged by the
				// form.
				currentOrder = orderManager.getOrder(billingProfile, shippingProfiles, 2, currentOfferPackageRelationType, trackingId, clientIpAddress);
				orders.add(currentOrder);
			}
			// Same as the landing branch, except that only form slot 1 is used for shipping.
			if(form instanceof TwoForOneSingleGiftOfferForm) {
				acceptedOffers = offerManager.getAcceptedOffers(currentOfferPackageRelationType, rootOfferPackage);
				offerIterator = acceptedOffers.iterator();
				while(offerIterator.hasNext()) {
					tempOffer = (OfferBean)offerIterator.next();
					tempOffer.setQuantity(Integer.parseInt(quantity));
				}
				billingProfile = populateBillingProfile(offerForm);
				shippingProfileN1 = populateShippingProfile(offerForm, 1, acceptedOffers);
				shippingProfiles.add(shippingProfileN1);
				currentOrder = orderManager.getOrder(billingProfile, shippingProfiles, 2, currentOfferPackageRelationType, trackingId, clientIpAddress);
				orders.add(currentOrder);
			}
			// Needs an order of another type already in the session; without one it adds the
			// session error and goes back to the input page.
			if(form instanceof TwoForOneBillThanksOfferForm) {
				if(upsellBillingProfile != null) {
					acceptedOffers = offerManager.getAcceptedOffers(currentOfferPackageRelationType, rootOfferPackage);
					offerIterator = acceptedOffers.iterator();
					while(offerIterator.hasNext()) {
						tempOffer = (OfferBean)offerIterator.next();
						tempOffer.setQuantity(Integer.parseInt(quantity));
					}
					// A copy of the earlier order's profile, so clearing the card and setting
					// bill-me here leaves that earlier order as it is.
					billingProfile = (BillingProfileBean)upsellBillingProfile.clone();
					billingProfile.setCreditCard(null);
					billingProfile.setPaymentType(1);
					// Shipping is derived from the copied billing profile, not from the form.
					shippingProfileN1 = orderManager.getShippingProfile(billingProfile, acceptedOffers);
					shippingProfiles.add(shippingProfileN1);
					currentOrder = orderManager.getOrder(billingProfile, shippingProfiles, 1, currentOfferPackageRelationType, trackingId, clientIpAddress);
					orders.add(currentOrder);
					// Overwritten below in every case but one. With an order, payment type 1 picks
					// this same forward. Without an order, the input page is chosen unless
					// doNotOrder is set.
					af = mapping.findForward("createBillOrderSuccess");
				} else {
					addError("errors.order.session");
					af = mapping.getInputForward();
				}
			}
			// Orders only the one offer whose id the form carries, billed with a copy of the
			// earlier order's profile.
			if(form instanceof TwoForOneMultiPubOfferForm) {
				if(upsellBillingProfile != null) {
					int offerId = ((TwoForOneMultiPubOfferForm)form).getOfferId();
					LinkedHashSet selectedOffer = new LinkedHashSet();
					OfferBean offer = offerManager.getAcceptedOffer(currentOfferPackageRelationType, rootOfferPackage, offerId);
					offer.setQuantity(Integer.parseInt(quantity));
					selectedOffer.add(offer);
					if(selectedOffer.size() == 0) {
						addError("errors.order.session");
						af = mapping.getInputForward();
						return af;
					}
					// A copy, so the earlier order keeps its own payment type.
					billingProfile = (BillingProfileBean)upsellBillingProfile.clone();
					// Unlike the bill-me upsell, the card from the earlier profile is kept, and
					// type 2 leads to the credit success forward below.
					billingProfile.setPaymentType(2);
					// Shipping comes from form slot 1 and covers the selected offer only.
					shippingProfileN1 = populateShippingProfile(offerForm, 1, selectedOffer);
					shippingProfiles.add(shippingProfileN1);
					currentOrder = orderManager.getOrder(billingProfile, shippingProfiles, 1, currentOfferPackageRelationType, trackingId, clientIpAddress);
					orders.add(currentOrder);
				} else {
					addError("errors.order.session");
					af = mapping.getInputForward();
				}
			}
			// The first shipping profile is derived from the billing profile and the second comes
			// from form slot 1. Because the set keeps insertion order, the derived profile comes
			// first.
			if(form instanceof RenewalPlusGiftLandingOfferForm) {
				acceptedOffers = offerManager.getAcceptedOffers(currentOfferPackageRelationType, rootOfferPackage);
				offerIterator = acceptedOffers.iterator();
				while(offerIterator.hasNext()) {
					tempOffer = (OfferBean)offerIterator.next();
					tempOffer.setQuantity(Integer.parseInt(quantity));
				}
				billingProfile = populateBillingProfile(offerForm);
				shippingProfileN1 = orderManager.getShippingProfile(billingProfile, acceptedOffers);
				shippingProfileN2 = populateShippingProfile(offerForm, 1, acceptedOffers);
				shippingProfiles.add(shippingProfileN1);
				shippingProfiles.add(shippingProfileN2);
				currentOrder = orderManager.getOrder(billingProfile, shippingProfiles, 5, currentOfferPackageRelationType, trackingId, clientIpAddress);
				orders.add(currentOrder);
			}
			// Only the billing-derived shipping profile is used; no form shipping slot is read.
			if(form instanceof RenewalPlusGiftRenewalOnlyOfferForm) {
				acceptedOffers = offerManager.getAcceptedOffers(currentOfferPackageRelationType, rootOfferPackage);
				offerIterator = acceptedOffers.iterator();
				while(offerIterator.hasNext()) {
					tempOffer = (OfferBean)offerIterator.next();
					tempOffer.setQuantity(Integer.parseInt(quantity));
				}
				billingProfile = populateBillingProfile(offerForm);
				shippingProfileN1 = orderManager.getShippingProfile(billingProfile, acceptedOffers);
				shippingProfiles.add(shippingProfileN1);
				currentOrder = orderManager.getOrder(billingProfile, shippingProfiles, 10, currentOfferPackageRelationType, trackingId, clientIpAddress);
				orders.add(currentOrder);
			}
			// The entry uses ids from the session's sweep. It is inserted before any ordering,
			// whether or not doNotOrder is set. A SweepsException only logs and adds an error, and
			// the order below still goes ahead.
			if(form instanceof TwoForOneSweepsOrderOfferForm) {
				// Now insert the sweeps entry
				try {
					sweepsProfile = populateSweepsProfile(offerForm, sweep.getSepId(), sweep.getSlpId());
					sweepsManager.insertSweeps(sweepsProfile);
				} catch(SweepsException se) {
					LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "SweepsException > " + se.getMessage());
					addError("errors.sweeps.insert.daily");
				}
				// With doNotOrder set, only the sweeps entry is made and currentOrder stays null,
				// so the forward chosen in the else survives the final checks.
				if(!offerForm.getDoNotOrder()) {
					acceptedOffers = offerManager.getAcceptedOffers(currentOfferPackageRelationType, rootOfferPackage);
					offerIterator = acceptedOffers.iterator();
					while(offerIterator.hasNext()) {
						tempOffer = (OfferBean)offerIterator.next();
						tempOffer.setQuantity(Integer.parseInt(quantity));
					}
					billingProfile = populateBillingProfile(offerForm);
					shippingProfileN1 = populateShippingProfile(offerForm, 1, acceptedOffers);
					shippingProfileN2 = populateShippingProfile(offerForm, 2, acceptedOffers);
					shippingProfiles.add(shippingProfileN1);
					shippingProfiles.add(shippingProfileN2);
					currentOrder = orderManager.getOrder(billingProfile, shippingProfiles, 2, currentOfferPackageRelationType, trackingId, clientIpAddress);
					orders.add(currentOrder);
				} else {
					// Chosen whether or not the insert above succeeded.
					af = mapping.findForward("createSweepsEntrySuccess");
				}
			}
			// Same flow as the previous sweeps branch, with one shipping slot from the form.
			if(form instanceof TwoForOneSweepsSingleGiftOfferForm) {
				// Now insert the sweeps entry
				try {
					sweepsProfile = populateSweepsProfile(offerForm, sweep.getSepId(), sweep.getSlpId());
					sweepsManager.insertSweeps(sweepsProfile);
				} catch(SweepsException se) {
					LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "SweepsException > " + se.getMessage());
					addError("errors.sweeps.insert.daily");
				}
				if(!offerForm.getDoNotOrder()) {
					acceptedOffers = offerManager.getAcceptedOffers(currentOfferPackageRelationType, rootOfferPackage);
					offerIterator = acceptedOffers.iterator();
					while(offerIterator.hasNext()) {
						tempOffer = (OfferBean)offerIterator.next();
						tempOffer.setQuantity(Integer.parseInt(quantity));
					}
					billingProfile = populateBillingProfile(offerForm);
					shippingProfileN1 = populateShippingProfile(offerForm, 1, acceptedOffers);
					shippingProfiles.add(shippingProfileN1);
					currentOrder = orderManager.getOrder(billingProfile, shippingProfiles, 2, currentOfferPackageRelationType, trackingId, clientIpAddress);
					orders.add(currentOrder);
				} else {
					af = mapping.findForward("createSweepsEntrySuccess");
				}
			}
			// Sweeps entry as above, then shipping built as in the renewal-plus-gift landing
			// branch.
			if(form instanceof RenewalPlusGiftSweepsOrderOfferForm) {
				// Now insert the sweeps entry
				try {	
					sweepsProfile = populateSweepsProfile(offerForm, sweep.getSepId(), sweep.getSlpId());
					sweepsManager.insertSweeps(sweepsProfile);
				} catch(SweepsException se) {
					LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "SweepsException > " + se.getMessage());
					addError("errors.sweeps.insert.daily");
				}
				if(!offerForm.getDoNotOrder()) {
					acceptedOffers = offerManager.getAcceptedOffers(currentOfferPackageRelationType, rootOfferPackage);
					offerIterator = acceptedOffers.iterator();
					while(offerIterator.hasNext()) {
						tempOffer = (OfferBean)offerIterator.next();
						tempOffer.setQuantity(Integer.parseInt(quantity));
					}
					billingProfile = populateBillingProfile(offerForm);
					shippingProfileN1 = orderManager.getShippingProfile(billingProfile, acceptedOffers);
					shippingProfileN2 = populateShippingProfile(offerForm, 1, acceptedOffers);
					shippingProfiles.add(shippingProfileN1);
					shippingProfiles.add(shippingProfileN2);
					currentOrder = orderManager.getOrder(billingProfile, shippingProfiles, 5, currentOfferPackageRelationType, trackingId, clientIpAddress);
					orders.add(currentOrder);
				} else {
					af = mapping.findForward("createSweepsEntrySuccess");
				}
			}
			// Sweeps entry as above, then an order shipped only to the billing-derived profile.
			if(form instanceof RenewalPlusGiftSweepsRenewalOnlyOfferForm) {
				// Now insert the sweeps entry
				try {
					sweepsProfile = populateSweepsProfile(offerForm, sweep.getSepId(), sweep.getSlpId());
					sweepsManager.insertSweeps(sweepsProfile);
				} catch(SweepsException se) {
					LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "SweepsException > " + se.getMessage());
					addError("errors.sweeps.insert.daily");
				}
				if(!offerForm.getDoNotOrder()) {
					acceptedOffers = offerManager.getAcceptedOffers(currentOfferPackageRelationType, rootOfferPackage);
					offerIterator = acceptedOffers.iterator();
					while(offerIterator.hasNext()) {
						tempOffer = (OfferBean)offerIterator.next();
						tempOffer.setQuantity(Integer.parseInt(quantity));
					}
					billingProfile = populateBillingProfile(offerForm);
					shippingProfileN1 = orderManager.getShippingProfile(billingProfile, acceptedOffers);
					shippingProfiles.add(shippingProfileN1);
					currentOrder = orderManager.getOrder(billingProfile, shippingProfiles, 10, currentOfferPackageRelationType, trackingId, clientIpAddress);
					orders.add(currentOrder);
				} else {
					af = mapping.findForward("createSweepsEntrySuccess");
				}
			}
			// Sweeps entry then ordering as in the two-for-one sweeps branch, except that the
			// error message depends on the sweep's frequency.
			if(form instanceof GrandPrizeSweepsOrderOfferForm) {
				// Now insert the sweeps entry
				try {
					sweepsProfile = populateSweepsProfile(offerForm, sweep.getSepId(), sweep.getSlpId());
					sweepsManager.insertSweeps(sweepsProfile);
				} catch(SweepsException se) {
					LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "SweepsException > " + se.getMessage());
					// Calling equals on "D" keeps a null frequency from failing here. "D" picks
					// the daily message; any other value, null included, picks the once message.
					if("D".equals(sweep.getSepFreq())) {
						addError("errors.sweeps.insert.daily");
					} else {
						addError("errors.sweeps.insert.once");
					}
				}
				if(!offerForm.getDoNotOrder()) {
					acceptedOffers = offerManager.getAcceptedOffers(currentOfferPackageRelationType, rootOfferPackage);
					offerIterator = acceptedOffers.iterator();
					while(offerIterator.hasNext()) {
						tempOffer = (OfferBean)offerIterator.next();
						tempOffer.setQuantity(Integer.parseInt(quantity));
					}
					billingProfile = populateBillingProfile(offerForm);
					shippingProfileN1 = populateShippingProfile(offerForm, 1, acceptedOffers);
					shippingProfileN2 = populateShippingProfile(offerForm, 2, acceptedOffers);
					shippingProfiles.add(shippingProfileN1);
					shippingProfiles.add(shippingProfileN2);
					currentOrder = orderManager.getOrder(billingProfile, shippingProfiles, 2, currentOfferPackageRelationType, trackingId, clientIpAddress);
					orders.add(currentOrder);
				} else {
					af = mapping.findForward("createSweepsEntrySuccess");
				}
			}
			// Same as the branch above, but with one form shipping slot.
			if(form instanceof GrandPrizeSweepsSingleGiftOfferForm) {
				// Now insert the sweeps entry
				try {
					sweepsProfile = populateSweepsProfile(offerForm, sweep.getSepId(), sweep.getSlpId());
					sweepsManager.insertSweeps(sweepsProfile);
				} catch(SweepsException se) {
					LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "SweepsException > " + se.getMessage());
					if("D".equals(sweep.getSepFreq())) {
						addError("errors.sweeps.insert.daily");
					} else {
						addError("errors.sweeps.insert.once");
					}
				}
				if(!offerForm.getDoNotOrder()) {
					acceptedOffers = offerManager.getAcceptedOffers(currentOfferPackageRelationType, rootOfferPackage);
					offerIterator = acceptedOffers.iterator();
					while(offerIterator.hasNext()) {
						tempOffer = (OfferBean)offerIterator.next();
						tempOffer.setQuantity(Integer.parseInt(quantity));
					}
					billingProfile = populateBillingProfile(offerForm);
					shippingProfileN1 = populateShippingProfile(offerForm, 1, acceptedOffers);
					shippingProfiles.add(shippingProfileN1);
					currentOrder = orderManager.getOrder(billingProfile, shippingProfiles, 2, currentOfferPackageRelationType, trackingId, clientIpAddress);
					orders.add(currentOrder);
				} else {
					af = mapping.findForward("createSweepsEntrySuccess");
				}
			}
			// Same steps as the two-for-one multi-pub branch.
			if(form instanceof GrandPrizeSweepsMultiPubOfferForm) {
				if(upsellBillingProfile != null) {
					int offerId = ((GrandPrizeSweepsMultiPubOfferForm)form).getOfferId();
					LinkedHashSet selectedOffer = new LinkedHashSet();
					OfferBean offer = offerManager.getAcceptedOffer(currentOfferPackageRelationType, rootOfferPackage, offerId);
					offer.setQuantity(Integer.parseInt(quantity));
					selectedOffer.add(offer);
					if(selectedOffer.size() == 0) {
						addError("errors.order.session");
						af = mapping.getInputForward();
						return af;
					}
					billingProfile = (BillingProfileBean)upsellBillingProfile.clone();
					billingProfile.setPaymentType(2);
					shippingProfileN1 = populateShippingProfile(offerForm, 1, selectedOffer);
					shippingProfiles.add(shippingProfileN1);
					currentOrder = orderManager.getOrder(billingProfile, shippingProfiles, 1, currentOfferPackageRelationType, trackingId, clientIpAddress);
					orders.add(currentOrder);
				} else {
					addError("errors.order.session");
					af = mapping.getInputForward();
				}
			}
			// Saved whether or not this request added an order, so the removal of a same-type
			// order is kept as well.
			req.getSession().setAttribute("orders", orders);
			// A non-null order means a branch ran to its end, so billingProfile is set. A payment
			// type other than 1 or 2 leaves af as the branch left it.
			if(currentOrder != null) {
				// payment type 2 is credit card, 1 is bill me
				if(billingProfile.getPaymentType() == 2) {
					af = mapping.findForward("createCreditOrderSuccess");
				}
				if(billingProfile.getPaymentType() == 1) {
					af = mapping.findForward("createBillOrderSuccess");
				}
			} else {
				// No order was made although doNotOrder is unset. For example, an upsell form with
				// no earlier order ends up carrying both the session error and this one.
				if(!offerForm.getDoNotOrder()) {
					addError("errors.order.create");
					af = mapping.getInputForward();
				}
			}
		} catch(OrderException oe) {
			// All three failures are handled alike: logged as severe, the create error added and
			// the input page returned.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", "OrderException > " + oe.getMessage());
			addError("errors.order.create");
			af = mapping.getInputForward();
		} catch(OfferException ofe) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", "OfferException > " + ofe.getMessage());
			addError("errors.order.create");
			af = mapping.getInputForward();
		} catch(NumberFormatException nfe) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", "NubmerFormatException > " + nfe.getMessage());
			addError("errors.order.create");
			af = mapping.getInputForward();
		}
		return af;
	}

	/**
	 * Returns null; this class does its work in execute and never calls this method itself.
	 */
	public ActionForward offerExecute(ActionMapping actionMapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, OfferTemplate offerTemplate) throws Exception {
		return null;
	}
}
