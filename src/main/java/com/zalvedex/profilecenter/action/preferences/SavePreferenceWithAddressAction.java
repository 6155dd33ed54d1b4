/*
 * Loads and saves a single preference together with its address form in one request, without
 * keeping the preference in the session. The resulting transaction id goes in a request attribute
 * for the "success" page.
 */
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
import com.zalvedex.profilecenter.ProfileCenterConstants;

public class SavePreferenceWithAddressAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	try{        
        	ProfileCenterFullAddressCollectionForm preferenceForm = (ProfileCenterFullAddressCollectionForm)form;

	        String epid = request.getParameter("epid");
	        String prefrenceId = request.getParameter("preferenceId");
	        String sourceId = request.getParameter("sourceId");
	        String trackingId = request.getParameter("trackingId");
	        
	        // A missing sourceId parameter sets the form to the Profile Center default source. A
	        // present one leaves whatever source the form already holds.
	        if (sourceId == null || sourceId.length() == 0) {
	            preferenceForm.setSourceId(ProfileCenterConstants.PROFILE_CENTER_SOURCE_ID);
	        }
	        // Only a null country is replaced with "US", and an empty string is kept.
	        if (preferenceForm.getCountry() == null) {
	            preferenceForm.setCountry("US");
	        }
	        UserPreferenceFormTool formTool = new UserPreferenceFormTool();
	        UserPreferenceGroupMember preference = formTool.loadFormForSinglePreference(Integer.parseInt(prefrenceId), epid,preferenceForm);
	
	        if (request.getParameterValues("preferences") == null) {
				preferenceForm.setPreferences(new Integer[]{});
			}
	        // The request's trackingId is passed on as the tracking id, with lid 0.
	        Long transactionId = formTool.saveSingleUserPreference(preference, preferenceForm, 0, trackingId);
			// The id travels as a request attribute rather than in the path, so the forward keeps
			// its configured path.
			request.setAttribute("transactionId", transactionId);
	        return mapping.findForward("success");
    	}catch (Exception e){
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            throw e;
        }
    }
}
