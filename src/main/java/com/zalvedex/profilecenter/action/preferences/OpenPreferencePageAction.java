/*
 * Loads preference data for the Profile Center pages and chooses the page that renders it. The
 * source id and preference id come from the request, with defaults from the mapping parameter and
 * ProfileCenterConstants. Certain source ids go straight to fixed source pages. Otherwise a
 * missing preference id loads all preferences for the source, and a present one loads a single
 * preference. The loaded data is stored in the session as "userPreferenceGroupList" or
 * "userPreference", which the save actions later read back.
 */
package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.preferences.business.UserPreferenceForm;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.profilecenter.ProfileCenterConstants;

/**
 * Open the Profile Center Preference collection form.
 */

public class OpenPreferencePageAction extends Action {
    /**
     * Names of forwards in the action mapping. execute returns one of them, or "RdDiabetes", as
     * the page to show.
     */
    private static final String ALL_PREFERENCES = "allPreferences";
    private static final String SINGLE_PREFERENCE = "singlePreference";
    private static final String CANADA_ALL_PREFERENCES = "canadaAllPreferences";
    private static final String CANADA_SINGLE_PREFERENCES = "canadaSinglePreferences";
    private static final String CANADA_ALL_PREFERENCES_EN = "canadaAllPreferencesEn";
    private static final String CANADA_ALL_PREFERENCES_FR = "canadaAllPreferencesFr";
    private static final String SOURCE_ID = "sourceId";
    private static final String EMAIL_ADD = "emailAdd";


    public ActionForward execute(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        try{
	    	// the mapping parameter may supply the preferenceId as an int.
	    	Integer prefId = (mapping.getParameter() != null ? new Integer(mapping.getParameter()) : null);
	    	
	        String epid = request.getParameter("epid"); 
	        String prefrenceId = request.getParameter("preferenceId");
	
	        String strEmail = request.getParameter("emailAdd");
	        
	        // A trimmed emailAdd parameter prefills the form's email address. Without it the form
	        // keeps its current value.
	        if (strEmail != null){
	        	strEmail = strEmail.trim();
	        }
	
	    	// The mapping's preference id is used only when the request has no preferenceId
	    	// parameter at all. A non-numeric mapping parameter makes new Integer throw
	    	// NumberFormatException, which the catch below logs and rethrows.
	    	if (prefrenceId == null && prefId != null) {
	            prefrenceId = prefId.toString();
	        } 		
	
	        String sourceId = request.getParameter("sourceId");
	        // Without a sourceId the Profile Center default source applies. With a sourceId but no
	        // preferenceId, any single preference left in the session by an earlier page is
	        // cleared.
	        if (sourceId == null || sourceId.length() == 0) {
	        	sourceId = String.valueOf(ProfileCenterConstants.PROFILE_CENTER_SOURCE_ID);
	        }
	        else {
	            if (prefrenceId == null || prefrenceId.length() == 0) {
	                request.getSession().setAttribute("userPreference", null);
	            }
	        }

	        UserPreferenceFormTool formTool = new UserPreferenceFormTool();
	        UserPreferenceForm preferenceForm = (UserPreferenceForm)form;
	        
	        if(strEmail != null){
	        	preferenceForm.setEmailAddress(strEmail);
	        }
	        
	        // These source ids skip the preferenceId test. Each stores the source, loads every
	        // preference for it into the group list and returns a fixed page, so "877" forwards to
	        // canadaAllPreferences even when a preferenceId was sent.
	        if ( sourceId.equals("876") || sourceId.equals("877") ) {
	        	request.getSession().setAttribute(SOURCE_ID, sourceId);
	        	request.getSession().setAttribute("userPreferenceGroupList", formTool.loadFormForSource(epid,preferenceForm));
	        	return mapping.findForward(CANADA_ALL_PREFERENCES);
	        }
	        
	        if ( sourceId.equals("889") || sourceId.equals("910") || sourceId.equals("926") ) {
	        	request.getSession().setAttribute(SOURCE_ID, sourceId);
	        	request.getSession().setAttribute("userPreferenceGroupList", formTool.loadFormForSource(epid,preferenceForm));
	        	return mapping.findForward(CANADA_ALL_PREFERENCES_EN);
	        }
	      
	        if(sourceId.equals("931")) {
	        	request.getSession().setAttribute(SOURCE_ID, sourceId);
	        	request.getSession().setAttribute("userPreferenceGroupList", formTool.loadFormForSource(epid,preferenceForm));
	        	return mapping.findForward(CANADA_ALL_PREFERENCES_EN);
	      
	        	
	        }
	        if ( sourceId.equals("927") || sourceId.equals("928") ) {
	        	request.getSession().setAttribute(SOURCE_ID, sourceId);
	        	request.getSession().setAttribute("userPreferenceGroupList", formTool.loadFormForSource(epid,preferenceForm));
	        	return mapping.findForward(CANADA_ALL_PREFERENCES_FR);
	        }
	        
	        // For any other source with no preference id, all preferences for the source are
	        // loaded into the group list.
	        if (prefrenceId == null || prefrenceId.length() == 0) {
	            request.getSession().setAttribute(SOURCE_ID, sourceId);
	            request.getSession().setAttribute("userPreferenceGroupList", formTool.loadFormForSource(epid,preferenceForm));
	
	            if ( sourceId.equals("889") || sourceId.equals("910") || sourceId.equals("926") ) {
	                return mapping.findForward(CANADA_ALL_PREFERENCES_FR);
	            }
	          
	            if (sourceId.equals("927") || sourceId.equals("928") ) {
	                return mapping.findForward(CANADA_ALL_PREFERENCES_EN);
	            } 
	            
	            return mapping.findForward(ALL_PREFERENCES);
	        }
	        else {
	            // Clearing the group list leaves only the single preference in the session. The id
	            // must parse as an int, so a value like "abc" throws NumberFormatException.
	            request.getSession().setAttribute("userPreferenceGroupList", null);
	            request.getSession().setAttribute("userPreference", formTool.loadFormForSinglePreference(Integer.parseInt(prefrenceId), epid,preferenceForm));
	            
	    		// Preference id "81" has its own forward, "RdDiabetes", and every other id uses
	    		// singlePreference.
	    		if(prefrenceId.equals("81"))
	    		   	return mapping.findForward("RdDiabetes");
	    		
	            return mapping.findForward(SINGLE_PREFERENCE);
	        }
	    }catch (Exception e){
            // Logging at SEVERE and then rethrowing leaves the exception to Struts' own handling.
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            throw e;
        }
    }
}
