/*
 * Saves every preference in the group list that OpenPreferencePageAction left in the session. It
 * uses the submitted form and tracking values from the session, then sends the user to the success
 * page with the new transaction id in its query string.
 */
package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.preferences.business.UserPreferenceForm;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Save Profile Center Canadian preferences.
 */

public class SaveCAPreferencesAction extends Action {
    private static final String ACTION_SUCCESS = "success";
    private static final String ACTION_FAILURE = "failure";

    public ActionForward execute(ActionMapping mapping, ActionForm form, 
            HttpServletRequest request, HttpServletResponse response) throws Exception {
    	try
    	{
	        // A new session means the previous one timed out
	        if (request.getSession().isNew()) { 
	            // A new session holds no group list from the open step, so the user is sent to the
	            // timeout page instead of saving.
	            return mapping.findForward("timeout");
	        }
	
	        UserPreferenceForm preferenceForm = (UserPreferenceForm)form;	
			// Unchecked boxes send no "preferences" parameter, so an empty array stands for no
			// choices.
			if (request.getParameterValues("preferences") == null) {
				preferenceForm.setPreferences(new Integer[]{});
			}
	
			// The session's "trkid" and "lid" strings become the tracking id and lid. lid defaults
			// to 0 and must be numeric when present.
			Object sessionTrackingValue = (String) request.getSession().getAttribute("trkid");
			String trkId = null;
			if (sessionTrackingValue != null) 
			{
				trkId = (String) sessionTrackingValue;
			}
	
			sessionTrackingValue = (String) request.getSession().getAttribute("lid");
			int lid = 0;
			if (sessionTrackingValue != null) 
			{
				lid = Integer.parseInt((String) sessionTrackingValue);
			}
	
			List groups = (List)request.getSession().getAttribute("userPreferenceGroupList");
	        UserPreferenceFormTool upft = new UserPreferenceFormTool();
	        Long transactionId = upft.saveUserPreferences(groups, preferenceForm, lid, trkId);
	
	        ActionForward forward = mapping.findForward(ACTION_SUCCESS);
            ActionForward newForward = new ActionForward(); 
            // The transaction id is appended as a query string, so a success path "/thanks.jsp"
            // becomes "/thanks.jsp?transactionId=42". The redirect flag is copied from the
            // configured forward.
            newForward.setPath(forward.getPath() + "?transactionId=" + transactionId.toString());
            newForward.setRedirect(forward.getRedirect());
            return newForward; 
        }catch (Exception e){
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            throw e;
        }
    }
}
