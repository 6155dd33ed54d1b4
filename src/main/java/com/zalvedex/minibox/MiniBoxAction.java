/*
 * Places a one-click order for the offer package shown in slot 100 from billing fields posted by a
 * small form. execute validates the fields, builds an OfferTemplate from the session's
 * DisplayedOffers and the request, and derives the billing and shipping profiles through
 * OrderManager. It then checks success_url, submits a single order through setAndSubmitOrders and
 * forwards to "success" with that URL extended by the order id, promotion key and tracking id.
 * Validation errors and OrderException go to "validationFailed"; other exceptions are logged and
 * go to "failure".
 */
package com.zalvedex.minibox;

import com.zalvedex.offer.OfferManager;
import com.zalvedex.offer.OrderException;
import com.zalvedex.offer.OrderManager;
import com.zalvedex.offer.bean.BillingProfileBean;
import com.zalvedex.offer.bean.CreditCardBean;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.offer.bean.OfferPackageBean;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.offer.bean.ShippingProfileBean;
import com.zalvedex.offerrpersonalization.bean.DisplayedOffers;
import com.zalvedex.util.logging.LoggerImpl;

import java.net.URI;
import java.net.URISyntaxException;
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

public class MiniBoxAction extends Action {

	/**
	 * Key of the DisplayedOffers map entry whose package is ordered.
	 */
	private static final int MINIBOX_SLOT_ID = 100;
	private static final String VALIDATION_FAILED = "validationFailed";
	
	/**
	 * Set from the OfferTemplate at the start of each execute; buildBillingProfile and the
	 * shipping lookup read them, so they must be assigned before those calls.
	 */
	OfferManager offerManager = null;
	OrderManager orderManager = null;	
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		ActionErrors errors = new ActionErrors();
		
		try {
			OfferTemplate offerTemplate = new OfferTemplate();
			offerManager = offerTemplate.getOfferManager();
			orderManager = offerTemplate.getOrderManager();
			
			
			// Runs before any session or offer access, so a request with missing or malformed
			// fields never reaches order building.
			errors = validateFormFields(request);
			
			if(!errors.isEmpty()) {
				saveErrors(request, errors);
				return (mapping.findForward(VALIDATION_FAILED));
			}
						
			// A session without displayedOffers makes the next line throw NullPointerException,
			// which the generic catch turns into a "failure" forward.
			DisplayedOffers displayedOffer = (DisplayedOffers) request.getSession().getAttribute("displayedOffers");	

			OfferPackageBean offerPackage  = displayedOffer.getOfferPackageFromMap(new Integer(MINIBOX_SLOT_ID)); 

			offerTemplate.setRootOfferPackage(offerPackage);
			offerTemplate.setOfferPackageId(offerPackage.getId());

			offerTemplate.setClientIpAddress(request.getRemoteAddr());
			offerTemplate.setCurrentOfferPackageRelationType("root");
			offerTemplate.setTrackingId(request.getParameter("trkid"));
			offerTemplate.setQuantity(String.valueOf(1));
			
			// Accepted offers are derived from the root package with relation type "root", so both
			// setters above must run first.
			offerTemplate.setAcceptedOffers(offerManager.getAcceptedOffers(offerTemplate.getCurrentOfferPackageRelationType(),offerTemplate.getRootOfferPackage()));
			
			offerTemplate.setBillingProfile(this.buildBillingProfile(request));
			
			Collection shippingProfiles = new LinkedHashSet();
			
			// Get ShippingProfile
			ShippingProfileBean shippingProfile = this.orderManager.getShippingProfile(offerTemplate.getBillingProfile(),offerTemplate.getAcceptedOffers());
			shippingProfiles.add(shippingProfile);
			
			// Marks every accepted offer with fulfillment system 800; afterwards currentOffer
			// holds the last offer, whose promotion key is added to the success URL.
			Iterator offers = offerTemplate.getAcceptedOffers().iterator();
			OfferBean currentOffer = null;
			while (offers.hasNext()) {
				currentOffer = (OfferBean)offers.next();
				currentOffer.setFulfillmentSystemId(800);
			}
			
			String successUrl = request.getParameter("success_url");
			
			// Only relative URLs without an authority, or http/https URLs on this server's host
			// name, are accepted; a null URL also fails here, before any order is submitted.
			if (!isLocalUrl(successUrl, request)) {
				return (mapping.findForward("failure"));
			}
			
			// Submission happens only after the URL check, so a rejected success_url places no
			// order.
			OrderBean currentOrder = this.setAndSubmitOrders(offerTemplate,shippingProfiles,request);
	
			String orderId = String.valueOf(currentOrder.getEpipeOrderId());
			String cost = String.valueOf(currentOrder.getOrderTotal());
	
			request.setAttribute("orderId", orderId);	
			request.setAttribute("cost", cost);	
			
			request.getSession().setAttribute("offerTemplateObject",offerTemplate);
			
			String trkid = request.getParameter("trkid");
			request.setAttribute("trkid", trkid);
			
			// Example: "/done?x=1" becomes "/done?x=1&orderId=42&promotionKey=P", while "/done"
			// becomes "/done?orderId=42&promotionKey=P".
			int indexOfParams = successUrl.indexOf("?");
			if( indexOfParams > 0 ) {
				successUrl += "&orderId=" + orderId  + "&promotionKey=" + currentOffer.getPromotionKey();
			} else {
				successUrl += "?orderId=" + orderId  + "&promotionKey=" + currentOffer.getPromotionKey();
			}
			
			// The URL already carries a query string at this point
			if(trkid != null)
				successUrl += "&trkid="+ trkid;
			
			request.setAttribute("successURL", successUrl);
			return (mapping.findForward("success"));
												
		} catch (OrderException oe) {
			ActionError message = new ActionError("A problem occurred while attempting to submit your order, please try again.");
			errors.add(ActionErrors.GLOBAL_ERROR, message);
			saveErrors(request,errors);
			return (mapping.findForward(VALIDATION_FAILED));
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE,this.getClass().getName(),"execute()",e);
			return (mapping.findForward("failure"));
		}
	}
	
	/**
	 * Builds one order from the template's billing profile, shipping profiles, relation type,
	 * tracking id, client IP and package id. It stamps the order with the lid, sid and trkid
	 * parameters, with trkid going into both tid and trackingId, submits it and stores the
	 * collection returned by submitOrders on the template. The returned object is the order built
	 * here, not an element of that collection.
	 */
	protected OrderBean setAndSubmitOrders(OfferTemplate offerTemplate, Collection shippingProfiles,HttpServletRequest request) throws OrderException {
		Collection orders = new LinkedHashSet();
		
		OrderBean currentOrder = offerTemplate.getOrderManager().getOrder(offerTemplate.getBillingProfile(),shippingProfiles,1,offerTemplate.getCurrentOfferPackageRelationType(),offerTemplate.getTrackingId(),offerTemplate.getClientIpAddress(),offerTemplate.getOfferPackageId());
		
		Object lid  = request.getParameter("lid");
		Object sid  = request.getParameter("sid");
		Object trkid = request.getParameter("trkid");
		
		currentOrder.setLid((lid != null ? (String) lid : null));
		currentOrder.setSid((sid != null ? (String) sid : null));
		currentOrder.setTid((trkid != null ? (String) trkid : null));
		currentOrder.setTrackingId((trkid != null ? (String) trkid : null));
		
		orders.add(currentOrder);
		
		
		orders = offerTemplate.getOrderManager().submitOrders(orders);
		offerTemplate.setOrders(orders);
		return currentOrder;
	}
	
	/**
	 * Reads the bill_* parameters into a billing profile with no credit card. Each of the two
	 * opt-out flags is true whenever its parameter is present at all, even with an empty value.
	 * Uses the orderManager field, so execute must set it first.
	 */
	protected BillingProfileBean buildBillingProfile(HttpServletRequest request) {
		
		String firstName = request.getParameter("bill_first_name");
		String lastName = request.getParameter("bill_last_name");
		String address1 = request.getParameter("bill_street_1");
		String address2 = request.getParameter("bill_street_2");
		String city = request.getParameter("bill_city"); 
		String state = request.getParameter("bill_state");
		String postalCode = request.getParameter("bill_zip");
		String emailAddress = request.getParameter("bill_email");
		boolean rdOfferOptOut = (request.getParameter("promotable") != null);
		boolean partnerOptOut = (request.getParameter("partnerPromotable") != null);
		
		CreditCardBean creditCard = null;
		
		return this.orderManager.getBillingProfile(firstName, lastName, address1, address2, city, state, postalCode, emailAddress, rdOfferOptOut, partnerOptOut, String.valueOf(1), creditCard);
	}	
	
	 /**
	  * Adds one global errors.required entry for each missing or empty required field, in form
	  * order; postal code and email get an errors.invalid entry instead when present but
	  * malformed. bill_street_2 is not checked, and an empty result lets execute proceed.
	  */
	 protected ActionErrors validateFormFields(HttpServletRequest request) {
		 
		String firstName = request.getParameter("bill_first_name");
		String lastName = request.getParameter("bill_last_name");
		String address1 = request.getParameter("bill_street_1");
		String city = request.getParameter("bill_city"); 
		String state = request.getParameter("bill_state");
		String postalCode = request.getParameter("bill_zip");
		String emailAddress = request.getParameter("bill_email");
		
		ActionErrors errors = new ActionErrors();
		ActionError message = null; 
		
		if( firstName == null || firstName.length() < 1) {
			message = new ActionError("errors.required", "First name" );
			errors.add(ActionErrors.GLOBAL_ERROR, message);
		}
		
		if( lastName == null || lastName.length() < 1) {
			message = new ActionError("errors.required", "Last name");
			errors.add(ActionErrors.GLOBAL_ERROR, message);
		}
		
		if( address1 == null || address1.length() < 1) {
			message = new ActionError("errors.required", "Address 1");
			errors.add(ActionErrors.GLOBAL_ERROR, message);
		}
		
		if( city == null || city.length() < 1) {
			message = new ActionError("errors.required", "City");
			errors.add(ActionErrors.GLOBAL_ERROR, message);
		}
		
		if( state == null || state.length() < 1) {
			message = new ActionError("errors.required", "State");
			errors.add(ActionErrors.GLOBAL_ERROR, message);
		}
		
		if(postalCode == null || postalCode.length() < 1 ) {
			message = new ActionError("errors.required", "Postal code");
			errors.add(ActionErrors.GLOBAL_ERROR, message);
		} else {
			if(!isValidZipCodeFormat(postalCode)) {
				message = new ActionError("errors.invalid", "Postal code");
				errors.add(ActionErrors.GLOBAL_ERROR, message);
			}
		}
		
		if( emailAddress == null || emailAddress.length() < 1 ) {
			message = new ActionError("errors.required", "Email address");
			errors.add(ActionErrors.GLOBAL_ERROR, message);
		} else {
			if(!isValidEmail(emailAddress)) {
				message = new ActionError("errors.invalid", "Email address");
				errors.add(ActionErrors.GLOBAL_ERROR, message);
			}
		}

			
		return errors;
	}
	
	/**
	 * True only for exactly five characters, each an ASCII digit 0-9, e.g. "02134".
	 */
	private boolean isValidZipCodeFormatShort(String pZip) {
		
			if(pZip.length() != 5) {
				return false;
			}
			
			for(int i = 0 ; i < pZip.length(); i++) {
				char ch = pZip.charAt(i);
				if(ch < '0' || '9' < ch) { 
					return false;
				}
					
			}
			return true;
	}
		
	/**
	 * True for ten characters with the first hyphen at index 5 and digits at every other position,
	 * e.g. "12345-6789"; a second hyphen fails the digit check.
	 */
	private boolean isValidZipCodeFormatLong(String pZip) {
		
		if(pZip.length() != 10) {
			return false;
		}
		
		if(pZip.indexOf("-") != 5 ) {
			return false;
		}
		
		for(int j = 0 ; j < pZip.length(); j++ ) {
			if(j != 5) {
				char ch = pZip.charAt(j);
				if(ch < '0' || '9' < ch) {
					return false;
				}
			}
		}
			
		return true;
	}
	
	/**
	 * Rejects null and any backslash, then parses with java.net.URI. Without a scheme the URL
	 * passes only if it has no authority, so "/thanks" passes and "//other.host/x" fails. With a
	 * scheme it must be http or https and its host must equal the request's server name, ignoring
	 * case; the port is not compared. Unparseable URLs fail.
	 */
	private boolean isLocalUrl(String url, HttpServletRequest request) {
		if (url == null || url.indexOf('\\') >= 0) {
			return false;
		}
		try {
			URI uri = new URI(url);
			String scheme = uri.getScheme();
			if (scheme == null) {
				return uri.getRawAuthority() == null;
			}
			return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
					&& uri.getHost() != null
					&& uri.getHost().equalsIgnoreCase(request.getServerName());
		} catch (URISyntaxException e) {
			return false;
		}
	}
	
	/**
	 * Accepts either the ZIP+4 or the five-digit form.
	 */
	private boolean isValidZipCodeFormat(String pZip) {
		if(!isValidZipCodeFormatLong(pZip) && !isValidZipCodeFormatShort(pZip)) {
			return false;
		}
		return true;
	}
		
	private boolean isValidEmail(String pEmail) { 
		
		int atCount = 0, dotCount = 0; 
		boolean invalid = false;  
		
		if (pEmail.length()<7) { 
			invalid=true; 
		} 
		
		for (int k=0; k<pEmail.length(); k++) { 
			if (pEmail.charAt(k)=='@') {
				atCount++; 
			}
			if (pEmail.charAt(k)=='.') {
				dotCount++;
			}
			if (pEmail.charAt(k)==' ') {
				invalid=true; 
			}
		} 
		
		if (atCount>1 || atCount<1 || dotCount<1) {
			invalid=true; 
		}
		
		if (invalid==true) {
			return false;
		} else {
			return true;
		}

	}
}
