/*
 * Prepares the sweeps offer form shown after the landing page. It prefills the form from one
 * source, in order of priority: the ProfileBean cached by SweepLandingAction, then the cached
 * address and email pair, then a member profile read afresh. It then adds the tracking id, the US
 * subdivision list, hint questions and the preference groups for the mapping's source id. Finally
 * it keeps the form in the session as "sweepOfferFormBean" and forwards to success.
 */
package com.zalvedex.rd.action.sweeps;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.form.ProfileSweepsGiftForm;
import com.zalvedex.profile.action.form.ProfileSweepsOfferForm;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.util.LookupDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SweepProcessAction extends Action {

	public SweepProcessAction() {
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		ProfileBean profileBean = null;

		Profile profile = null;

		Address tProfileAddress = null;

		Email tEmail = null;

		HttpSession session = null;

		session = request.getSession(true);

		// Session keys written by SweepLandingAction.
		profileBean = (ProfileBean) session.getAttribute("profileBean");
		tProfileAddress = (Address) session.getAttribute("tProfileAddress");
		tEmail = (Email) session.getAttribute("tEmail");
		profile = (Profile) request.getSession().getAttribute("sessionProfile");

		ProfileSweepsGiftForm profileSweepGiftFormOb = null;

		// The gift form is passed below where an offer form is expected, so it is a
		// ProfileSweepsOfferForm.
		profileSweepGiftFormOb = (ProfileSweepsGiftForm) form;

		saveToken(request);

		// Only the first available source fills the form; with none of them the form keeps its
		// current values.
		if (profileBean != null) {
			populateValuesInSessionUsingEPid(profileBean, profileSweepGiftFormOb);
		} else if (tProfileAddress != null && tEmail != null) {

			populateValuesInSessionUsingAddressAndEmail(tProfileAddress,
					tEmail, profileSweepGiftFormOb);
		}
		else if(profile!=null && profile.isMemberProfile()) {

			// Only a member profile qualifies as this last source.
			populateFormUsingProfile(profile, profileSweepGiftFormOb);
		}

		String reqTrkid = request.getParameter("trkid");
		// A blank trkid leaves the form's existing value.
		if (reqTrkid != null && !reqTrkid.trim().equals("")) {
			profileSweepGiftFormOb.setTrkid(reqTrkid);
		}
		Locale locale = Locale.US;
		// The subdivisions are always the US list; an empty list leaves any earlier session list
		// in place.
		List subdivisions = AddressManager.getAllSubdivisionsByCountry(locale.getCountry());
		if (subdivisions.size() > 0) {
			request.getSession().setAttribute("subdivisions", subdivisions);
		}
		LookupDataManager lookupData = LookupDataManager.getInstance();   
		request.getSession().setAttribute("dropdownHintQuestions", lookupData.getHintQuestions());
		// The mapping parameter must be a number; only a positive id sets the source and loads the
		// preference groups into the session.
		Integer sourceId = Integer.valueOf(mapping.getParameter());
		if (sourceId != null && sourceId.intValue() > 0) {
			profileSweepGiftFormOb.setSourceId(sourceId);
			UserPreferenceFormTool formTool = new UserPreferenceFormTool();
			List prefGroupList = new ArrayList();
			// The groups are loaded for the form's source id, which was set just above.
			prefGroupList = formTool.loadFormForSource(null, profileSweepGiftFormOb);
			request.getSession().setAttribute("userPreferenceGroupList", prefGroupList);
		}
		// The same form object that Struts passed in is also kept under this session key.
		session.setAttribute("sweepOfferFormBean", profileSweepGiftFormOb);

		return mapping.findForward("success");

	}

	/**
	 * Copies the prepop fields; the subdivision code is built as the country plus the state, so
	 * state "NY" becomes "US-NY".
	 */
	private void populateValuesInSessionUsingEPid(
			ProfileBean profileBean,
			ProfileSweepsOfferForm profileSweepsOfferFormOb) {

		Locale locale = Locale.US;

		profileSweepsOfferFormOb.setFirstName(profileBean.getFirstName());
		profileSweepsOfferFormOb.setLastName(profileBean.getLastName());
		profileSweepsOfferFormOb.setAddress1(profileBean.getAddress1());
		profileSweepsOfferFormOb.setAddress2(profileBean.getAddress2());
		profileSweepsOfferFormOb.setCity(profileBean.getCity());
		profileSweepsOfferFormOb.setSubdivisionCode(locale.getCountry() + "-" + profileBean.getState());
		profileSweepsOfferFormOb.setPostalCode(profileBean.getPostalCode());
		profileSweepsOfferFormOb.setEmailAddress(profileBean.getEmail());

	}

	/**
	 * Copies the cached address and email; the subdivision code changes only when the address has
	 * a subdivision.
	 */
	private void populateValuesInSessionUsingAddressAndEmail(
			Address tProfileAddress, Email tEmail,
			ProfileSweepsOfferForm profileSweepsOfferFormOb) throws ProfileException {

		profileSweepsOfferFormOb.setFirstName(tProfileAddress.getFirstName());
		profileSweepsOfferFormOb.setLastName(tProfileAddress.getLastName());
		profileSweepsOfferFormOb.setAddress1(tProfileAddress.getAddress1());
		profileSweepsOfferFormOb.setAddress2(tProfileAddress.getAddress2());
		profileSweepsOfferFormOb.setCity(tProfileAddress.getCity());
		profileSweepsOfferFormOb.setPostalCode(tProfileAddress.getPostalCode());
		profileSweepsOfferFormOb.setEmailAddress(tEmail.getEmailAddress());

		Subdivision tSubdivision = tProfileAddress.getSubdivision();
		if (tSubdivision != null) {
			profileSweepsOfferFormOb.setSubdivisionCode(tSubdivision.getSubdivisionCode());
		}

	}


	/**
	 * Reads the email and address afresh; without an address nothing is set, even when an email
	 * exists.
	 */
	private void populateFormUsingProfile(Profile profile,
			ProfileSweepsOfferForm profileSweepsOfferFormOb) throws ProfileException {
		ProfileManager profileManager = new ProfileManager();

		Email tEmail = profileManager.getEmail(profile);
		// Address type 5 is used here too; the email address is filled only when an email is stored.
		Address tProfileAddress = profileManager.getAddress(profile, 5);
		if(tProfileAddress != null) {
			profileSweepsOfferFormOb.setFirstName(tProfileAddress.getFirstName());
			profileSweepsOfferFormOb.setLastName(tProfileAddress.getLastName());
			profileSweepsOfferFormOb.setAddress1(tProfileAddress.getAddress1());
			profileSweepsOfferFormOb.setAddress2(tProfileAddress.getAddress2());
			profileSweepsOfferFormOb.setCity(tProfileAddress.getCity());
			profileSweepsOfferFormOb.setPostalCode(tProfileAddress.getPostalCode());
			if (tEmail != null) {
				profileSweepsOfferFormOb.setEmailAddress(tEmail.getEmailAddress());
			}

			Subdivision tSubdivision = tProfileAddress.getSubdivision();
			if (tSubdivision != null) {
				profileSweepsOfferFormOb.setSubdivisionCode(tSubdivision.getSubdivisionCode());
			}
		}
	}
}
