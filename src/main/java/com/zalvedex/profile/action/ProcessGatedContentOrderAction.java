package com.zalvedex.profile.action;

import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderItem;
import com.zalvedex.content.bean.Content;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.business.MemberContentOrderHandler;
import com.zalvedex.util.EpipeOrderStatusTools;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class persists an order for gated content or a bundle, grants the
 * member access to it and charges the member's credit card.
 * 
 * 
 */
public class ProcessGatedContentOrderAction extends Action {

	/** Payment status when granting access was persisted */
	private static final int ORDER_STATUS_MEMBER_GRANT_PERSISTED_SUCCESS = 3501;

	/** Payment status when granting access failed */
	private static final int ORDER_STATUS_MEMBER_GRANT_PERSISTED_FAILURE = 3504;

	/** Payment status when the credit card was charged */
	private static final int ORDER_STATUS_CREDIT_CARD_CHARGE_SUCCESS = 3502;

	/** Payment status when charging the credit card failed */
	private static final int ORDER_STATUS_CREDIT_CARD_CHARGE_FAILURE = 3503;

	/**
	 * Execute the action to return to the struts framework.
	 * 
	 * @param mapping The struts mapping object
	 * @param form The struts optional formbean
	 * @param request The servlet request object
	 * @param response The servlet response object
	 * @return The ActionForward to return to struts
	 * @see org.apache.struts.action.Action#execute(ActionMapping, ActionForm,
	 * HttpServletRequest, HttpServletResponse)
	 * @throws Exception A general exception
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			String successForwardPath = null;
			// Get users chioce from the session, set in SavePurchaseRegisterAction
			// action.
			String purchaseChoice = (String) request.getSession()
				.getAttribute("purchaseChoice");
			// purchaseChoice and sessionProfile must both be present. A null choice fails at
			// equals and a null profile fails at getMember; both end in the outer log-and-rethrow.
			Profile profile = (Profile) request.getSession()
				.getAttribute("sessionProfile");
			Member member = profile.getMember();
			// Either object may be null; purchaseChoice decides which one is used.
			Bundle purchaseBundle = (request.getSession()
				.getAttribute("purchaseBundle") != null)
					? (Bundle) request.getSession().getAttribute("purchaseBundle")
					: null;
			Content purchaseContent = (request.getSession()
				.getAttribute("purchaseContent") != null)
					? (Content) request.getSession().getAttribute("purchaseContent")
					: null;
			// If a single gated content object was saved in the session
			if (purchaseChoice.equals("content")) {
				OrderItem orderItem = MemberContentOrderHandler.getOrderItem(purchaseContent);
				// Create new Order object and fill
				Order newOrder = MemberContentOrderHandler.getOrder(request.getRemoteAddr(),
						orderItem, profile);

				// The order is persisted first. A failure returns "orderfailed" before access is
				// granted or the card is charged.
				try {
					// Persist order in database
					MemberContentOrderHandler.insertOrder(newOrder);
				} catch (Exception e) {
					// Put extra query string on the credit card failure url
					return returnNewActionForward(mapping.findForward("creditcardfailure"),
							"?err=orderfailed");
				}

				// Access is granted before the card is charged, so a later charge failure leaves
				// the grant in place, recorded as status 3503. A grant failure records 3504 and
				// rethrows to the outer handler, and the card is never charged.
				try {
					// Grant this member access to this content
					MemberContentOrderHandler.saveMemberOrder(member, purchaseContent);
					// Grant access successful
					EpipeOrderStatusTools.updatePaymentStatus(newOrder.getPaymentInfo()
						.getPaymentId(), ORDER_STATUS_MEMBER_GRANT_PERSISTED_SUCCESS);
				} catch (Exception e) {
					// Grant access failed
					EpipeOrderStatusTools.updatePaymentStatus(newOrder.getPaymentInfo()
						.getPaymentId(), ORDER_STATUS_MEMBER_GRANT_PERSISTED_FAILURE);
					throw e;
				}

				// A charge failure returns "ccfailed" without clearing the session, so the chosen
				// content stays stored for another attempt.
				try {
					// Now charge their creditcard, get response
					MemberContentOrderHandler
						.chargeCard(newOrder, "TFHGatedContentOrderProcessor");
					// Incomming response, try update order status.
					EpipeOrderStatusTools
						.updatePaymentStatus(newOrder.getPaymentInfo().getPaymentId(),
								ORDER_STATUS_CREDIT_CARD_CHARGE_SUCCESS);
				} catch (Exception e) {
					// Put extra query string on the credit card failure url
					EpipeOrderStatusTools
						.updatePaymentStatus(newOrder.getPaymentInfo().getPaymentId(),
								ORDER_STATUS_CREDIT_CARD_CHARGE_FAILURE);
					return returnNewActionForward(mapping.findForward("creditcardfailure"),
							"?err=ccfailed");
				}
				// Do some housekeeping
				cleanUpSession(request);
				// The session is cleared only on this success path. Content 42 gives
				// "...?contentId=42".
				return returnNewActionForward(mapping.findForward("success"),
						"?contentId=" + purchaseContent.getContentId());
			} else if (purchaseChoice.equals("bundle")) {
				OrderItem orderItem = MemberContentOrderHandler.getOrderItem(purchaseBundle);
				// Create new Order object and fill
				Order newOrder = MemberContentOrderHandler.getOrder(request.getRemoteAddr(),
						orderItem, profile);

				// This mirrors the content branch, except that an insert failure reports
				// "insertfailed" instead of "orderfailed".
				try {
					// Persist order in database
					MemberContentOrderHandler.insertOrder(newOrder);
				} catch (Exception e) {
					// Put extra query string on the credit card failure url
					return returnNewActionForward(mapping.findForward("creditcardfailure"),
							"?err=insertfailed");
				}

				try {
					// Grant this member access to this bundle
					MemberContentOrderHandler.saveMemberOrder(member, purchaseBundle);
					// Grant access successful
					EpipeOrderStatusTools.updatePaymentStatus(newOrder.getPaymentInfo()
						.getPaymentId(), ORDER_STATUS_MEMBER_GRANT_PERSISTED_SUCCESS);
				} catch (Exception e) {
					// Grant access failed
					EpipeOrderStatusTools.updatePaymentStatus(newOrder.getPaymentInfo()
						.getPaymentId(), ORDER_STATUS_MEMBER_GRANT_PERSISTED_FAILURE);
					throw e;
				}

				try {
					// Now charge their creditcard, get response
					MemberContentOrderHandler
						.chargeCard(newOrder, "TFHGatedContentOrderProcessor");
					// Incomming response, try update order status.
					EpipeOrderStatusTools
						.updatePaymentStatus(newOrder.getPaymentInfo().getPaymentId(),
								ORDER_STATUS_CREDIT_CARD_CHARGE_SUCCESS);
				} catch (Exception e) {
					// Put extra query string on the credit card failure url
					EpipeOrderStatusTools
						.updatePaymentStatus(newOrder.getPaymentInfo().getPaymentId(),
								ORDER_STATUS_CREDIT_CARD_CHARGE_FAILURE);
					return returnNewActionForward(mapping.findForward("creditcardfailure"),
							"?err=ccfailed");
				}
				// Do some housekeeping
				cleanUpSession(request);
				// Bundle 12 gives "...?bundleId=12".
				return returnNewActionForward(mapping.findForward("success"),
						"?bundleId=" + purchaseBundle.getBundleId());
			} else {
				// Something weird happened, neither content nor bundle was chosen
				LoggerImpl
					.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()",
							"Neither a Content or Bundle were selected or found.");
				// Something stinks, this code should not have been reached, just throw
				// an exception.
				throw new Exception();
			}
		} catch (Exception e) {
			// This also catches the exception thrown when the choice is neither "content" nor
			// "bundle".
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	/**
	 * Return a new action forward, copy the redirect and context relative flag
	 * from existing action forward and add parameters to the path.
	 * 
	 * @param forward The existing action forward
	 * @param parameters The parameters to add
	 * @return The created ActionForward
	 */
	private ActionForward returnNewActionForward(ActionForward forward, String parameters) {
		// Parameters are appended verbatim, so they must start with "?" and the forward path must
		// not already hold a query string. For example, "/fail.do" with "?err=ccfailed" gives
		// "/fail.do?err=ccfailed".
		ActionForward newForward = new ActionForward();
		newForward.setPath(forward.getPath() + parameters);
		newForward.setRedirect(forward.getRedirect());
		newForward.setContextRelative(forward.getContextRelative());

		return newForward;
	}

	/**
	 * Remove objects from the session that are used in this action.
	 * 
	 * @param request The servlet request
	 */
	private void cleanUpSession(HttpServletRequest request) {
		// Remove used objects from user session
		request.getSession().removeAttribute("purchaseChoice");
		// All three purchase attributes are removed so a later purchase cannot pick up stale
		// content or a stale bundle.
		request.getSession().removeAttribute("purchaseContent");
		request.getSession().removeAttribute("purchaseBundle");
	}
}
