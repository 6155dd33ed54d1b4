/*
 * Base for actions that open a registration form: execute saves a transaction token, prepares
 * preference choices on the form and forwards to success. Subclasses supply getSource, which picks
 * the preference source; when it returns null, the form gets no preferences. With a source, the
 * form gets its source id, and the preference group list built for it is stored in the session as
 * userPreferenceGroupList, using the logged-in member's email epid when a profile exists.
 */
package com.zalvedex.profile.action;

import com.zalvedex.preferences.bean.SourcePref;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.form.ProfileRegisterForm;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class OpenRegisterAction extends Action {
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {
		try {
			// Save a token in the session as part of anti-reload behavior
			saveToken(request);
			ProfileRegisterForm chargeForm = (ProfileRegisterForm) form;
			preparePreferences(request, chargeForm);
			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	protected void preparePreferences(HttpServletRequest request, ProfileRegisterForm chargeForm)
		throws Exception {
		SourcePref source = getSource(request);
		if (source != null) {
			UserPreferenceFormTool formTool = new UserPreferenceFormTool();
			chargeForm.setSourceId(source.getSourceId());
			// epid stays null for visitors without a session profile, and loadFormForSource is
			// then called with null.
			String epid = null;
			Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
			if (profile != null) {
				ProfileManager profileManager = new ProfileManager();
				epid = profileManager.getEmail(profile).getEpid();
			}
			request.getSession().setAttribute(
				"userPreferenceGroupList",
				formTool.loadFormForSource(epid, chargeForm));
		}
	}

	/**
	 * Returning null means no preference section is prepared for this request.
	 */
	protected abstract SourcePref getSource(HttpServletRequest request) throws Exception;
}
