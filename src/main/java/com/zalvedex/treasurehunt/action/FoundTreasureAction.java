/*
 * Struts action that marks a treasure as found. It reads the treasure number from the request and
 * checks whether that treasure is already found. If it is not, it adds a cookie built for that
 * number to the response, then forwards to foundTreasure.
 */
package com.zalvedex.treasurehunt.action;

import com.zalvedex.treasurehunt.Constants;
import com.zalvedex.treasurehunt.THCookieBaker;
import com.zalvedex.treasurehunt.TreasurehuntManager;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FoundTreasureAction extends Action {
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws Exception {
		
		TreasurehuntManager treasurehuntManager = new TreasurehuntManager();
		int treasureNumber = 0;
		try {
			treasureNumber = treasurehuntManager.getTreasureNumber(request);
			boolean isFound = treasurehuntManager.verifyIfTreasureIsFound(treasureNumber,request);
			// A cookie is added only the first time a treasure is found; an already found treasure
			// forwards the same way without a new cookie.
			if (!isFound) {				
				//this treasure is considered as found.
				Cookie thCookie = THCookieBaker.bakeTreasurehuntCookie(treasureNumber);
				response.addCookie(thCookie);
			} 
		} catch(Exception e) {
			e.printStackTrace();
			// An exception from reading the number, checking it or building the cookie goes to the
			// failure forward instead.
			return mapping.findForward(Constants.FAILURE_KEY);
		}
		
		return mapping.findForward(Constants.FOUND_TREASURE);
	}
		
}
