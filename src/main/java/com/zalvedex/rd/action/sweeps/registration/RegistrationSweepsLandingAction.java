/*
 * Prepares the sweeps registration landing page and fills the session with what the page's form
 * needs. A new Struts transaction token is saved, and a non-blank trkid parameter is copied onto
 * the form. US subdivisions and hint questions are put into the session. When the mapping
 * parameter is a positive source id, that source's preference groups are stored under
 * "userPreferenceGroupList", which the submit action later reads on its preferences-only path.
 */
package com.zalvedex.rd.action.sweeps.registration;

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

public class RegistrationSweepsLandingAction extends Action {

	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ProfileSweepsOfferForm profileForm = (ProfileSweepsOfferForm) actionForm;

		// saveToken stores a fresh transaction token in the session, replacing any earlier one for
		// this user.
		saveToken(request);
		
		String reqTrkid = request.getParameter("trkid");
		
		if (reqTrkid != null && !reqTrkid.trim().equals("")){
			profileForm.setTrkid(reqTrkid);
		}
		
		//add subdivisions to the session scope
		Locale locale = Locale.US;
		List subdivisions = AddressManager.getAllSubdivisionsByCountry(locale.getCountry());
		// An empty list leaves any earlier "subdivisions" session attribute in place rather than
		// clearing it.
		if (subdivisions.size() > 0)
			request.getSession().setAttribute("subdivisions", subdivisions);
		
		LookupDataManager lookupData = LookupDataManager.getInstance();
		request.getSession().setAttribute("dropdownHintQuestions", lookupData.getHintQuestions());
		
		// The mapping parameter must be numeric; otherwise NumberFormatException is thrown after
		// the session attributes above are already set.
		Integer sourceId = new Integer(actionMapping.getParameter());
		
		//set source id
		if(sourceId != null && sourceId.intValue()>0){
			profileForm.setSourceId(sourceId);
			
			UserPreferenceFormTool formTool = new UserPreferenceFormTool();
			List prefGroupList = new ArrayList();
			prefGroupList = formTool.loadFormForSource(null,profileForm);
			request.getSession().setAttribute("userPreferenceGroupList", prefGroupList);
		}
				
		return actionMapping.findForward("success");
	}
}
