/*
 * Saves one preference, the UserPreferenceGroupMember kept in the session under "userPreference",
 * by the same steps as the full save. An existing session supplies the tracking and link ids, and
 * UserPreferenceFormTool.saveSingleUserPreference returns a transaction id, which is appended to
 * the success forward's path. A newly created session goes to the timeout forward, and exceptions
 * are logged at SEVERE and rethrown.
 */
package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.preferences.bean.UserPreferenceGroupMember;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.rd.RdConstants;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveSinglePreferenceAction extends Action {

	public SaveSinglePreferenceAction() {
		super();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			if (!request.getSession().isNew()) {
				ProfileCenterUserPreferenceForm preferenceForm = (ProfileCenterUserPreferenceForm) form;
				if (request.getParameterValues("preferences") == null) {
					preferenceForm.setPreferences(new Integer[] {});
				}
				Object sessionTrackingValue = request.getSession().getAttribute(
						RdConstants.SESSION_PARAM_TRACKING_ID);
				String trkId = sessionTrackingValue != null ? (String) sessionTrackingValue
						: null;
				sessionTrackingValue = request.getSession().getAttribute(
						RdConstants.SESSION_PARAM_LINK_ID);
				// A stored lid must be a decimal string: "7" gives 7, an absent one gives 0, and
				// anything non-numeric throws NumberFormatException, which the catch logs and
				// rethrows.
				int lid = sessionTrackingValue != null ? Integer
						.parseInt((String) sessionTrackingValue) : 0;
				UserPreferenceGroupMember preference = (UserPreferenceGroupMember) request
						.getSession().getAttribute("userPreference");
				UserPreferenceFormTool upft = new UserPreferenceFormTool();
				Long transactionId = upft.saveSingleUserPreference(preference,preferenceForm,lid,trkId);
				ActionForward forward = mapping.findForward(RdConstants.ACTION_SUCCESS);
				// A new forward is built so that the mapping's configured forward keeps its own
				// path; only the path and the redirect flag are copied.
				ActionForward newForward = new ActionForward();
				newForward.setPath(forward.getPath() + "?transactionId=" + transactionId.toString());
				newForward.setRedirect(forward.getRedirect());
				return newForward;
			} else {
				return mapping.findForward(RdConstants.ACTION_TIMEOUT);
			}
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute()", e);
			throw e;
		}
	}

}
