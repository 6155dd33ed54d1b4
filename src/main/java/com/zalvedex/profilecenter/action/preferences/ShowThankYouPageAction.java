/*
 * Renders the confirmation page after an email-preference save. A request passes only if it was
 * forwarded here or its transactionId matches the one stored in the session. That transaction's
 * opt history is then split by opt status into opted-in and opted-out preferences, which go into
 * request attributes with the email address and epid for the success view. Any other request goes
 * to the timeout view.
 */
package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.preferences.EmailAddressOptHistoryManager;
import com.zalvedex.preferences.bean.EmailAddressOptHistory;
import com.zalvedex.rd.RdConstants;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowThankYouPageAction extends Action {

	public ShowThankYouPageAction() {
		super();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			String transactionNumber = request.getParameter("transactionId");
			// only the visitor's own request: the one its save forwards here, or the session's last
			if (!request.getSession().isNew()
					&& (request.getAttribute("javax.servlet.forward.request_uri") != null
							|| String.valueOf(request.getSession().getAttribute(RdConstants.OPT_STATUS_TRANS_ID)).equals(transactionNumber))) {
				// A missing or non-numeric transactionId makes parseInt throw, which the catch
				// below logs and rethrows.
				int transactionId = Integer.parseInt(transactionNumber);
				EmailAddressOptHistoryManager eaohm = new EmailAddressOptHistoryManager();
				List optHistory = eaohm
						.getOptStatusFromOptStatusTransaction(transactionId);

				List optedInPreferences = getOptedPreferences(optHistory,
						RdConstants.OPT_STATUS_PREFERS);
				// Each list is set only when non-empty, so the view finds no attribute rather than
				// an empty list.
				if (optedInPreferences.size() > 0) {
					request.setAttribute("userOptedInPreferences",
							optedInPreferences);
				}
				List optedOutPreferences = getOptedPreferences(optHistory,
						RdConstants.OPT_STATUS_NOTPREFERS);
				if (optedOutPreferences.size() > 0) {
					request.setAttribute("userOptedOutPreferences",
							optedOutPreferences);
				}
				// The email address and epid are read from the first entry's transaction.
				EmailAddressOptHistory history = (EmailAddressOptHistory) optHistory
						.get(0);
				String emailAddress = history.getOptStatusTransaction()
						.getEmail().getEmailAddress();
				String epid = history.getOptStatusTransaction().getEmail()
						.getEpid();
				request.setAttribute("emailAddress", emailAddress);
				request.setAttribute("epid", epid);
				return mapping.findForward(RdConstants.ACTION_SUCCESS);
			} else {
				return mapping.findForward(RdConstants.ACTION_TIMEOUT);
			}
		} catch (Exception e) {
			// The exception is logged at SEVERE and then rethrown, so it still reaches the
			// framework's own error handling.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute()", e);
			throw e;
		}
	}

	/**
	 * Collects, in history order, the user preference of every entry whose opt status id equals
	 * optStatus. For example, statuses prefers, notprefers, prefers yield the first and third
	 * preferences. Returns an empty list when none match.
	 */
	private List getOptedPreferences(List optHistory, int optStatus) {
		List optedPreferences = new ArrayList();
		int optHistorySize = optHistory.size();
		for (int i = 0; i < optHistorySize; i++) {
			EmailAddressOptHistory history = (EmailAddressOptHistory) optHistory
					.get(i);
			if (history.getOptStatus().getOptStatusId() == optStatus) {
				optedPreferences.add(history.getUserPreference());
			}
		}
		return optedPreferences;
	}
}
