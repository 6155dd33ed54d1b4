/*
 * Creates a paid-only order from an offer template. offerExecute sets the session "sid" and
 * delegates to processOfferAction. processOfferAction applies the parsed quantity to the
 * template's accepted offers, builds a shipping profile and an order, and chooses a commit status
 * and confirmation email according to an address-verification check. It then submits the order,
 * records it in both the template and the session, and sends the email. sendConfEmail fills the
 * email from the form's billing fields plus a map id read through getOrderMapId. Email and
 * offer-content failures are only logged, while order and quantity failures become error keys with
 * the input forward.
 */
package com.zalvedex.offer.action.paidonly;

import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.offer.AddressVerificationManager;
import com.zalvedex.offer.OfferException;
import com.zalvedex.offer.OfferUtils;
import com.zalvedex.offer.OrderException;
import com.zalvedex.offer.action.BaseOfferAction;
import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.offer.bean.ShippingProfileBean;
import com.zalvedex.util.Database;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.offer.OrderManager;

public class PaidOnlyCreateOfferAction extends BaseOfferAction {

	/**
	 * Passed to getOfferContent as the template id when looking up the confirmation email ids.
	 */
	public static final int DEFAULT_OFFER_TEMPLATE_ID = 19;

	public ActionForward offerExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, OfferTemplate offerTemplate) throws Exception {
		LoggerImpl.log(LoggerImpl.FINE, "PaidOnlyCreateOfferAction offerExecute");

		// getSession(true) creates the session if needed, so processOfferAction's later
		// getSession() calls find one.
		request.getSession(true).setAttribute("sid", "153");
		return processOfferAction(mapping, form, request, response, offerTemplate);
	}

	public ActionForward processOfferAction(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, OfferTemplate offerTemplate) {
		LoggerImpl.log(LoggerImpl.FINE, "PaidOnlyCreateOfferAction processOfferAction");
		ActionForward actionForward = null;

		ShippingProfileBean shippingProfile = null;
		Collection shippingProfiles = new LinkedHashSet();
		Collection acceptedOffers = null;
		OrderBean currentOrder = null;
		OfferBean tempOffer = null;
		BaseOfferForm offerForm = (BaseOfferForm) form;
		Iterator offerIterator = null;
		// This is the template's own collection, and the submitted order is appended to it below.
		Collection localOrders = offerTemplate.getOrders();
		int upsellOrderId = -1;
		
		String quantity = offerForm.getQuantity();
		
		try{
			acceptedOffers = offerTemplate.getAcceptedOffers();

			offerIterator = acceptedOffers.iterator();
			while (offerIterator.hasNext()) {
				tempOffer = (OfferBean) offerIterator.next();
				tempOffer.setQuantity(parseQuantity(quantity));
			}
			
			// The shipping profile is built from the template's form rather than from the form
			// passed to this method.
			shippingProfile = populateShippingProfile(offerTemplate.getOfferForm(), 3, acceptedOffers);
			shippingProfiles.add(shippingProfile);
			currentOrder = offerTemplate.getOrderManager().getOrder(offerTemplate.getBillingProfile(), shippingProfiles, 1, 
					offerTemplate.getCurrentOfferPackageRelationType(), offerTemplate.getTrackingId(), offerTemplate.getClientIpAddress(), offerTemplate.getOfferPackageId());
			
			// A null order skips submission and email entirely and reports errors.order.create.
			if (currentOrder != null) {
				String emailOfferContentName = "";
				int commitOrderStatus = 0;
				AddressVerificationManager addressVerifier = new AddressVerificationManager();
				boolean needsConfirmation = addressVerifier.checkNeedConfirmation(offerTemplate);
				// email template and commit status depend on whether the address still needs confirmation
				if (needsConfirmation) {
					emailOfferContentName = "emailNeedsConfirmation";
					commitOrderStatus = 6100;
				} else {
					emailOfferContentName = "emailConfirmed";
					commitOrderStatus = OrderManager.SUBMITTED_STATUS;
				}
				try {
					OfferUtils.setTrackingParametersToOrder(currentOrder, request);
					// A false return is turned into an OrderException. Its message "Unable to
					// insert order" matches neither the "Denied" nor the "Zip" prefix below, so it
					// is reported as errors.order.commit.
					boolean success = offerTemplate.getOrderManager().submitOrder(currentOrder, commitOrderStatus);
					if (!success) {
						throw new OrderException("Unable to insert order");
					}
					// The status is overwritten only after a successful submit, before the order
					// is stored.
					currentOrder.setOrderStatus(9999);
					localOrders.add(currentOrder);
					// The template and the session "orders" attribute end up holding the same
					// collection object.
					offerTemplate.setOrders(localOrders);
					request.getSession().setAttribute("orders", localOrders);
					upsellOrderId = offerTemplate.getOrderManager().getUpsellOrderId(currentOrder.getEpipeOrderId());
					request.getSession(true).setAttribute("upsellOrderId", String.valueOf(upsellOrderId));
					// An offer-content failure is only logged, so a submitted order still reaches
					// the success forward even when no email is sent.
					try {
						Collection offerContent = offerTemplate.getOfferManager().getOfferContent(offerTemplate.getOfferPackageId(), DEFAULT_OFFER_TEMPLATE_ID);
						String confEmailID = OfferUtils.getEmailID(offerContent, emailOfferContentName);			
						// The email is sent only when an id is found under the chosen content name
						// and it is neither null nor empty.
						if (confEmailID != null && !confEmailID.equals("")){
							sendConfEmail(offerTemplate, confEmailID, currentOrder.getEpipeOrderId());
						} else {
							LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "processOfferAction()", "Confirmation Email ID empty");
						}
					} catch (OfferException oe) {
						LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "processOfferAction()", "OfferException > " + oe.getMessage());
					}
					actionForward = mapping.findForward("success");
				} catch (OrderException orde) {
					// The prefix rules match ThirdPartyUpsellAction: trimmed "Denied..." means a
					// declined card, "Zip..." means an address-check failure, and anything else
					// means a commit error.
					if (orde.getMessage().trim().startsWith("Denied")){
						addError("errors.creditcard.declined");
					} else if (orde.getMessage().trim().startsWith("Zip")) {
						addError("errors.creditcard.avs");
					}else{
						addError("errors.order.commit");
					}
					actionForward = mapping.getInputForward();
					LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "processOfferAction()", "OrderException > " + orde.getMessage());
				}
			} else {
				addError("errors.order.create");
				actionForward = mapping.getInputForward();
			}
		}catch(NumberFormatException e){
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "processOfferAction()", "NumberFormatException > " + e.getMessage());
			addError("errors.order.create");
			actionForward = mapping.getInputForward();
		}
		
		return actionForward;
	}

	/**
	 * An EmailException from init or sendMessage is logged rather than rethrown, and destroy runs
	 * in finally whether or not sending succeeded. The message attributes carry the template id, a
	 * parameter map and a recipient list holding only the billing email address.
	 */
	protected void sendConfEmail(OfferTemplate offerTemplate, String confEmailID,
			int orderID) {
		EmailSenderClient sender = new EmailSenderClient();
		try {
			sender.init();
			// The map id is looked up before the message is built; a failed lookup yields an empty
			// string, and the email is still sent.
			String orderMapId = getOrderMapId(orderID);
			Map attributes = new HashMap();
			attributes.put("templateId", confEmailID);
			Map params = new HashMap();
			params.put("firstName", offerTemplate.getOfferForm().getBillFirstName());
			params.put("lastName", offerTemplate.getOfferForm().getBillLastName());
			params.put("address1", offerTemplate.getOfferForm().getBillAddress1());
			params.put("address2", offerTemplate.getOfferForm().getBillAddress2());
			params.put("city", offerTemplate.getOfferForm().getBillCity());
			params.put("state", offerTemplate.getOfferForm().getBillState());
			params.put("postalCode", offerTemplate.getOfferForm().getBillPostalCode());
			params.put("mapId", orderMapId);
			
			attributes.put("parameters", params);
			List recipients = new ArrayList();
			recipients.add(offerTemplate.getOfferForm().getBillEmailAddress());
			attributes.put("recipients", recipients);
			
			sender.sendMessage(attributes);
		} catch (EmailException ee) {
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "sendConfEmail()", "EmailException > " + ee.getMessage());
		} finally {
			try {
				sender.destroy();
			} catch (EmailException ee) {
				LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "processOfferAction()", "EmailException destroying email sender > " + ee.getMessage());
			}
		}
	}
	
	/**
	 * Opens a Database with dbInit(1), asks OrderHandler for the new order map of the given order,
	 * and converts the result to a String by concatenation. On SQLException it logs and returns an
	 * empty string.
	 */
	public String getOrderMapId(int orderId) {
		String mapId = "";
		OrderHandler handler = new OrderHandler();
		Connection conn = null;
		Database connDatabase = null;
		
		try{
			connDatabase = new Database();
			connDatabase.dbInit(1);
			conn = connDatabase.getConnection();
			mapId =	handler.getNewOrderMap(conn, orderId) + "";
		}catch(SQLException sqle){
			LoggerImpl.log(LoggerImpl.WARNING,this.getClass().getName(),"getOrderMapId()", "SQLException > "+sqle.getMessage());	
		} finally{		
			// dbClose runs whenever the Database object was created, including after a failed
			// getConnection or query.
			if (connDatabase != null) {
				connDatabase.dbClose();
				if(conn != null) {
					conn = null;
				}
			}	 
		}
		if (mapId == null) {
			mapId = "";
		}
		
		return mapId;
	}

	/**
	 * A non-numeric string or a value below 1 raises NumberFormatException, which
	 * processOfferAction catches; 1 is the smallest accepted quantity.
	 */
	private static int parseQuantity(String quantity) {
		int value = Integer.parseInt(quantity);
		if (value < 1) {
			throw new NumberFormatException("Quantity out of range: " + value);
		}
		return value;
	}

}
