package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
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
public class CollectAllPreferencesAction extends Action {

	/**
	 * A new session means the earlier session data, such as the groups and tracking values, is
	 * gone, so the timeout forward is returned before any of it is read.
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
			
			ProfileCenterCollectionForm pccForm = (ProfileCenterCollectionForm) form;

			Object sessionTrackingValue;
			String sourceId;
			String trkId;
			int lid;

			// get session parameters
			sessionTrackingValue = (String) request.getSession().getAttribute("trkid");
			sourceId = (String) request.getSession().getAttribute("sourceId");
			trkId = (sessionTrackingValue != null) ? (String) sessionTrackingValue : null;
			// lid is kept in the session as a String; if it is absent it becomes 0, and a
			// non-numeric value throws NumberFormatException, which is logged and rethrown.
			sessionTrackingValue = (String) request.getSession().getAttribute("lid");
				lid = (sessionTrackingValue != null) ? Integer.parseInt((String) sessionTrackingValue) : 0;

			// retrieve user preference groups from session
			List groups = (List) request.getSession().getAttribute(ProfileCenterConstants.ATTRIBUTE_USER_PREFERENCE_GROUP_LIST);

			// allow tool to process submission
			UserPreferenceFormTool upft = new UserPreferenceFormTool();
			
			// The five source ids listed below are saved with saveUserPreferences; every other id,
			// including null, goes through collectUserPreferences.
			Long optStatTransId;
			
			//determine send page based on source ID	
			if (sourceId!=null	&& 
					(sourceId.equals("889")	|| sourceId.equals("910")
							|| sourceId.equals("926") || sourceId.equals("927") || sourceId.equals("928")))  {
				optStatTransId = upft.saveUserPreferences(groups, pccForm, lid, trkId);
				
			} else {
				// collect user preferences from the preference center form and...
				optStatTransId = upft.collectUserPreferences(groups, pccForm, lid, trkId);
			}
			
			// store transaction ID for optimistic statistics in session
			if (optStatTransId != null) {
				// Stored as a String, and only when the tool returned an id.
				request.getSession().setAttribute("optStatTransId", optStatTransId.toString());
			}
			
			//send file base on source id
			if (sourceId	!=	null	&&	(sourceId.equals("889")	||	sourceId.equals("910") || sourceId.equals("926"))) 
			{
				// 889, 910 and 926 go to the Canadian English page; 927 and 928 go to the French
				// one. Keep these lists in step with the save branch above.
				return mapping.findForward(ProfileCenterConstants.ACTION_SUCCESS_CA_EN);								
				
			} 						
			else if (sourceId	!=	null	&&	(sourceId.equals("927")	||	sourceId.equals("928"))) 
			{
				return mapping.findForward(ProfileCenterConstants.ACTION_SUCCESS_CA_FR);
			} 
			else
			{
				return mapping.findForward(ProfileCenterConstants.ACTION_SUCCESS);			
			}

		} catch (Exception e) {
			// Logged, then rethrown, so the container's error handling still runs.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}
}
