package com.zalvedex.rd.action.sweeps.vacation;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.action.ProfileActionResources;
import com.zalvedex.profile.action.form.ProfileSweepsGiftForm;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Prepares the Vacation sweeps Gift form, pre-filling it with the address of
 * a logged-in user and loading the user preference groups for the source id.
 */

public class VacationSweepsGiftLandingAction extends Action {

	/**
	 * Used when the mapping parameter is absent, blank or not positive; same value as
	 * VacationSweepsLandingAction.VACATION_SWEEPS_SOURCE_ID.
	 */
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
	 * 
	 */

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		ProfileSweepsGiftForm profileForm = (ProfileSweepsGiftForm) form;

		// get the address
		Profile profile = (Profile) request.getSession().getAttribute(
				"sessionProfile");
		// Pre-filling happens only for a logged-in user with a current address of the default
		// type; otherwise the form is left as it is.
		if (profile != null) {
			AddressManager addressManager = new AddressManager();
			Address address = addressManager.getCurrentAddressByType(profile.getMember(),
					Integer.parseInt(ProfileActionResources.PROFILE_PROPERTIES
							.getString("application.default.address.type")));
			if (address != null) {
				profileForm.setFirstName(address.getFirstName());
				profileForm.setLastName(address.getLastName());
				profileForm.setAddress1(address.getAddress1());
				profileForm.setAddress2(address.getAddress2());
				profileForm.setCity(address.getCity());
				// A stored address may have no subdivision, in which case the form's subdivision
				// code is left unchanged.
				if (address.getSubdivision() != null) {
					profileForm.setSubdivisionCode(address.getSubdivision()
							.getSubdivisionCode());
				}
				profileForm.setPostalCode((address.getPostalCode()));
				// The email comes from the profile, not the address.
				profileForm.setEmailAddress(profile.getEmailAddress());
			}
		}

		// retrieve trkid
		String reqTrkid = request.getParameter("trkid");
		// A blank trkid is ignored, so the form keeps any tracking id it already had.
		if (reqTrkid != null && !reqTrkid.trim().equals("")) {
			profileForm.setTrkid(reqTrkid);
		}

		// use the mapping's source id, or the vacation sweeps default when
		// none is configured
		String mappingSourceId = mapping.getParameter();
		// The parameter is trimmed before parsing, and non-numeric text throws
		// NumberFormatException. For example, " 600 " gives 600, while "0" or "-5" fall back to
		// 582.
		Integer sourceId = (mappingSourceId != null && mappingSourceId.trim().length() > 0)
				? Integer.valueOf(mappingSourceId.trim()) : null;
		if (sourceId != null && sourceId.intValue() > 0) {
			profileForm.setSourceId(sourceId);
		} else {
			profileForm.setSourceId(VacationSweepsGiftLandingAction.VACATION_SWEEPS_SOURCE_ID);
		}

		// Gets and Sets the list of user preference groups that belong to
		// the form's source id.
		UserPreferenceFormTool formTool = new UserPreferenceFormTool();
		List prefGroupList = new ArrayList();
		// Must follow setSourceId, since the groups are loaded for the form's source id.
		prefGroupList = formTool.loadFormForSource(null, profileForm);
		request.getSession()
				.setAttribute("userPreferenceGroupList", prefGroupList);

		return mapping.findForward("success");
	}

}
