package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.preferences.bean.UserPreferenceGroupMember;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Saves the single diabetes preference held in the session, passing the
 * ActionForm on to the UserPreferenceFormTool.
 */
public class SaveDiabetesPrefAction extends Action {

	/**
	 * Saves the submitted diabetes preference form.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param form
	 *            The ActionForm bean for this request (if any)
	 * @param request
	 *            The HttpServletRequest for this request
	 * @param response
	 *            The HttpServletResponse for this request
	 * @return ActionForward
	 * 
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Saves the single preference held in the session under "userPreference", using the
		// session's trkid and lid, then redirects to "success" with transactionId.
		try{
			// A new session means the previous one timed out
			if (request.getSession().isNew()) {
				return mapping.findForward("timeout");
			}
			RdDiabetesPreferenceForm preferenceForm = (RdDiabetesPreferenceForm) form;

			// With no box ticked, no "preferences" parameter is sent. An empty array saves an
			// empty selection.
			if (request.getParameterValues("preferences") == null) {
				preferenceForm.setPreferences(new Integer[] {});
			}

			// Both tracking values are optional session strings. trkId stays null and lid stays 0
			// when they are absent; a non-numeric lid throws NumberFormatException.
			Object sessionTrackingValue = (String) request.getSession()
					.getAttribute("trkid");
			String trkId = null;
			if (sessionTrackingValue != null) {
				trkId = (String) sessionTrackingValue;
			}

			sessionTrackingValue = (String) request.getSession().getAttribute(
					"lid");
			int lid = 0;
			if (sessionTrackingValue != null) {
				lid = Integer.parseInt((String) sessionTrackingValue);
			}

			// The preference comes from the session, not the request; no epid or preferenceId is
			// read here.
			UserPreferenceGroupMember preference = (UserPreferenceGroupMember) request
					.getSession().getAttribute("userPreference");
			UserPreferenceFormTool upft = new UserPreferenceFormTool();
			
			
			Long transactionId = upft.saveSingleUserPreference(preference, preferenceForm,
					lid, trkId);
			
			ActionForward forward = mapping.findForward("success");
			ActionForward newForward = new ActionForward();
			// For a path "/done.jsp" and transaction 42 this gives "/done.jsp?transactionId=42".
			newForward.setPath(forward.getPath() + "?transactionId="
					+ transactionId.toString());
			newForward.setRedirect(forward.getRedirect());
			return newForward;
		}
		catch (Exception e){
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
			throw e;
		}
		
	}
}
