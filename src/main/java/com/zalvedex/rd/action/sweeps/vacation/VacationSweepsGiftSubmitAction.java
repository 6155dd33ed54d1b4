package com.zalvedex.rd.action.sweeps.vacation;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.action.form.ProfileSweepsGiftForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles the Vacation sweeps Gift component submission.
 *
 * This class will be called by struts when a user clicks on the submit button
 * on the Vacation sweeps Gift form.
 */

public class VacationSweepsGiftSubmitAction extends Action {

	// link id passed when saving the user preferences
	private static final int VACATION_SWEEPS_LINK_ID = 20047;
	
	/**
	 * Same session key that SubmitSweepsRegistration writes and SummerSweepsSubmitAction reads.
	 */
	public static final String ATTRIBUTE_OPTSTAT_TRANS_ID = "optStatTransId";

	/**
	 * Process the specified HTTP request, and create the corresponding HTTP
	 * response (or forward to another web component that will create it).
	 * Return an <code>ActionForward</code> instance describing where and how
	 * control should be forwarded.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param form
	 *            The ActionForm bean for this request (if any)
	 * @param request
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 * 
	 */

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		ProfileSweepsGiftForm profileForm = (ProfileSweepsGiftForm) form;

		// save the user preferences
		this.savePreferences(request, profileForm);

		return mapping.findForward("success");
	}

	/**
	 * Saves the user preferences.
	 * 
	 * @param request
	 *            - the HttpServletRequest instance for sweeps entry request.
	 * @param profileForm
	 *            - instance of ProfileSweepsGiftForm that holds the checked
	 *            preferences
	 */
	protected void savePreferences(HttpServletRequest request,
			ProfileSweepsGiftForm profileForm) throws Exception {
		// sets the preferences to and empty collection because if none is
		// checked the preferences would not be set and will retain the
		// previously saved preferences
		if (request.getParameterValues("preferences") == null) {
			profileForm.setPreferences(new Integer[0]);
		}
		
		Long optStatusTransactionId= null;
		
		// The list stored by VacationSweepsGiftLandingAction for the same source id.
		List groups = (List) request.getSession().getAttribute("userPreferenceGroupList");	
		
		// saves the checked preferences; the returned transaction id is kept for the subsequent pages.
		UserPreferenceFormTool upft = new UserPreferenceFormTool();
		optStatusTransactionId = upft.saveUserPreferences(groups, profileForm, VACATION_SWEEPS_LINK_ID , profileForm.getTrkid());	
		
		//set the OPTSTAT transaction Id in the session so that it can be used to save further opt stat
		//records in the subsequent pages depending upon the submit of the consumers.
		if (optStatusTransactionId != null) {
			// Narrowed to int to match the Integer readers; a Long past the int range wraps, e.g.
			// 2147483648 becomes -2147483648.
			request.getSession().setAttribute(ATTRIBUTE_OPTSTAT_TRANS_ID, new Integer(optStatusTransactionId.intValue()));
		}
	}

}
