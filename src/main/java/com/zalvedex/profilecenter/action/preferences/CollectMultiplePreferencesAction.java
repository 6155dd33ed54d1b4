package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.preferences.business.UserPreferenceForm;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profilecenter.ProfileCenterConstants;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts Action to handle the submission of more than
 * one Channels and News from a Profile Collection Form.
 */
public class CollectMultiplePreferencesAction extends Action {


    private static final String PARAMETER_NEXT_SOURCE_ID = "nextSourceId";


    /**
     * Saves the whole submitted group list rather than one preference, then reloads the groups for
     * the next source.
     */
    @Override
	public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

        try {
            // check if the session has expired
            if (request.getSession().isNew()) {
                return mapping.findForward(ProfileCenterConstants.ACTION_TIMEOUT);
            }


            // The bound form must be a UserPreferenceForm; any other form type throws
            // ClassCastException.
            UserPreferenceForm pccForm = (UserPreferenceForm) form;

            Object sessionTrackingValue;
            String trkId;
            int lid;

            // get session parameters
            sessionTrackingValue = (String) request.getSession().
			getAttribute("trkid");
            trkId = (sessionTrackingValue != null) ? (String) sessionTrackingValue : null;
            sessionTrackingValue = (String)  request.getSession().getAttribute("lid");
			// An absent lid becomes 0; a non-numeric one throws NumberFormatException, which is
			// logged and rethrown.
			lid = (sessionTrackingValue != null) ? Integer.parseInt((String) sessionTrackingValue) : 0;

            // retrieve user preference groups from session
            List groups = (List) request.getSession().getAttribute(ProfileCenterConstants.ATTRIBUTE_USER_PREFERENCE_GROUP_LIST);

            // allow tool to process submission
            UserPreferenceFormTool upft = new UserPreferenceFormTool();
            
            // collect user preferences from the preference center form and...
            Long optStatTransId = upft.collectUserPreferences(groups, pccForm, lid, trkId);
            
            // store transaction ID for optimistic statistics in session
            if (optStatTransId != null) {
            		request.getSession().setAttribute("optStatTransId", optStatTransId.toString());
            }

            EmailManager emailManager = new EmailManager();            
            // The form's address must already have a stored Email; a null result fails where its
            // fields are read below.
            Email email = emailManager.getEmailForAddress(pccForm.getEmailAddress());

            // retrieve the next source Id from the parameters, if present
            String nextSourceId = request.getParameter(PARAMETER_NEXT_SOURCE_ID);
            // A missing or empty nextSourceId defaults to "152"; a non-numeric value throws
            // NumberFormatException.
            if ( nextSourceId == null || nextSourceId.length() == 0 ) {
                // default the next source Id
                nextSourceId = "152";
            }
            // The source id must be set before loadFormForSource, so the reloaded group list
            // belongs to the next source. That list replaces the one in the session.
            pccForm.setSourceId(Integer.parseInt(nextSourceId));

            // set email in session
            request.getSession().setAttribute("emailAddress", email.getEmailAddress());

            // reload the form - this will check for remaining more preferences
            request.getSession().setAttribute(ProfileCenterConstants.ATTRIBUTE_USER_PREFERENCE_GROUP_LIST,
											  upft.loadFormForSource(email.getEpid(),
             													pccForm,
															  	true));
            
            return mapping.findForward(ProfileCenterConstants.ACTION_SUCCESS);

        } catch (Exception e) {
			// Logged, then rethrown, so the container's error handling still runs.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

}
