/*
 * Struts action that prepares a treasure page. It stores the count of found treasures in the
 * session. It then forwards to foundTreasure if the requested treasure is already found, or to
 * unfoundTreasure with the treasure number as a request attribute.
 */
package com.zalvedex.treasurehunt.action;

import com.zalvedex.treasurehunt.Constants;
import com.zalvedex.treasurehunt.TreasurehuntManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoadTreasureAction extends Action {
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws Exception {
		
		TreasurehuntManager treasurehuntManager = new TreasurehuntManager();
		int treasureNumber = 0;
		try {
			int totalTreasureNumber = treasurehuntManager.getTotalTreasureNumber(request);
			int numberFound = treasurehuntManager.countFoundTreasures(totalTreasureNumber, request);
			// The count is stored as a String, not an Integer, so readers of this session
			// attribute must parse it.
			request.getSession().setAttribute(Constants.TOTAL_TREASURE_NUMBER_FOUND, new Integer(numberFound).toString());
			
			treasureNumber = treasurehuntManager.getTreasureNumber(request);
			boolean isFound = treasurehuntManager.verifyIfTreasureIsFound(treasureNumber,request);
			if (isFound) {
				// Returning here skips setting the treasure number request attribute.
				return mapping.findForward(Constants.FOUND_TREASURE);
			} 
		} catch(Exception e) {
			e.printStackTrace();
			// An exception from the counting or the lookup goes to the failure forward.
			return mapping.findForward(Constants.FAILURE_KEY);
		}
		
		// Reached only for a treasure not yet found; here the number is kept as an Integer.
		request.setAttribute(Constants.TREASURE_NUMBER, new Integer(treasureNumber));
		
		return mapping.findForward(Constants.UNFOUND_TREASURE);
	}

}
