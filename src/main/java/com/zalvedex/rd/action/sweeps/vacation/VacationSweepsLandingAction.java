package com.zalvedex.rd.action.sweeps.vacation;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.action.form.ProfileSweepsOfferForm;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.util.LookupDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Prepares the Vacation sweeps Entry form: subdivisions, hint questions and
 * the user preference groups for the vacation sweeps source id.
 */
public class VacationSweepsLandingAction extends Action {

	public static final int VACATION_SWEEPS_SOURCE_ID = 582;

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
	 */

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		ProfileSweepsOfferForm profileForm = (ProfileSweepsOfferForm) form;

		// Stores a fresh Struts transaction token in the session, which a later isTokenValid check
		// can compare with the token in the submitted page.
		saveToken(request);

		// retrieve trkid
		String reqTrkid = request.getParameter("trkid");
		if (reqTrkid != null && !reqTrkid.trim().equals("")) {
			profileForm.setTrkid(reqTrkid);
		}

		// set the source id to the vacation sweeps default
		profileForm.setSourceId(VacationSweepsLandingAction.VACATION_SWEEPS_SOURCE_ID);

		Locale locale = Locale.US;
		List subdivisions = AddressManager
				.getAllSubdivisionsByCountry(locale.getCountry());

		if (subdivisions.size() > 0) {
			request.getSession().setAttribute("subdivisions", subdivisions);
		}

		LookupDataManager lookupData = LookupDataManager.getInstance();
		// Hint questions are put on the session for the registration part of the entry form.
		request.getSession().setAttribute("dropdownHintQuestions",
				lookupData.getHintQuestions());
		System.out
				.println("inside VacationSweepsLandingAction lookupData.getHintQuestions().size() "
						+ lookupData.getHintQuestions().size());

		// Gets and Sets the list of user preference groups that belong to
		// the form's source id.
		UserPreferenceFormTool formTool = new UserPreferenceFormTool();
		List prefGroupList = new ArrayList();
		// Loaded after the source id is set, since the groups are chosen by the form's source id.
		prefGroupList = formTool.loadFormForSource(null, profileForm);
		request.getSession()
				.setAttribute("userPreferenceGroupList", prefGroupList);

		return mapping.findForward("success");
	}

}
