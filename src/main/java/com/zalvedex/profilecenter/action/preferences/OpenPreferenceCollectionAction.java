/*
 * Makes sure a preferenceId or sourceId is available, taking the preference id from the action
 * mapping's parameter when the request lacks one. Incomplete requests go to the "failure" forward,
 * and the rest go on to OpenPreferencePageAction.
 */
package com.zalvedex.profilecenter.action.preferences;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Open the Profile Center Preference collection form.
 */

public class OpenPreferenceCollectionAction extends OpenPreferencePageAction {
    public ActionForward execute(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response) throws Exception {
 
        String preferenceId = request.getParameter("preferenceId");
        String sourceId = request.getParameter("sourceId");

    	// the mapping parameter may supply the preferenceId as an int.
    	Integer prefId = (mapping.getParameter() != null ? new Integer(mapping.getParameter()) : null);
        // The request parameter wins, and the mapping value is used only when the parameter is
        // absent entirely, not when it is blank.
        if (preferenceId == null && prefId != null) {
    		preferenceId = prefId.toString();
    	}
    
        if ( (preferenceId == null || preferenceId.trim().length() == 0) &&
             (sourceId == null || sourceId.trim().length() == 0 ) ) {        	
            return mapping.findForward("failure");
        }
        

        return super.execute(mapping, form, request, response);
    }

}
