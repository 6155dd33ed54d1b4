/*
 * Saves a user's whole set of preference choices from a Struts form post. If the session existed
 * before this request, the action reads the tracking id, the link id and the preference group list
 * from the session. It passes them with the form to UserPreferenceFormTool.saveUserPreferences,
 * then sends the request on to the success path with the returned transaction id appended. A
 * session created by this request goes to the timeout forward instead, and any exception is logged
 * at SEVERE and rethrown.
 */
package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.preferences.business.UserPreferenceForm;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.rd.RdConstants;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SavePreferencesAction extends Action {

	public SavePreferencesAction() {
		super();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			if (!request.getSession().isNew()) {
				UserPreferenceForm preferenceForm = (UserPreferenceForm) form;
				// Struts sets only the properties that arrive as parameters, so when no
				// preferences value is sent the array is emptied here, and the save gets an empty
				// selection instead of whatever the form held.
				if (request.getParameterValues("preferences") == null) {
					preferenceForm.setPreferences(new Integer[] {});
				}
				Object sessionTrackingValue = request.getSession().getAttribute(
						RdConstants.SESSION_PARAM_TRACKING_ID);
				String trkId = sessionTrackingValue != null ? (String) sessionTrackingValue
						: null;
				sessionTrackingValue = request.getSession().getAttribute(
						RdConstants.SESSION_PARAM_LINK_ID);
				int lid = sessionTrackingValue != null ? Integer
						.parseInt((String) sessionTrackingValue) : 0;
				List groups = (List) request
						.getSession()
						.getAttribute(
								RdConstants.ATTRIBUTE_USER_PREFERENCE_GROUP_LIST);
				UserPreferenceFormTool upft = new UserPreferenceFormTool();
				Long transactionId = upft.saveUserPreferences(groups,
						preferenceForm, lid, trkId);
				ActionForward forward = mapping
						.findForward(RdConstants.ACTION_SUCCESS);

				ActionForward newForward = new ActionForward();
				// E.g. a success path of /prefs.jsp and transaction id 42 give
				// /prefs.jsp?transactionId=42.
				newForward.setPath(forward.getPath() + "?transactionId="
						+ transactionId.toString());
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
