package com.zalvedex.sweeps.action;

import com.zalvedex.sweeps.SweepsManager;
import com.zalvedex.sweeps.bean.SweepsBean;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is the action that will be invoked when the user navigates to a url
 * carrying a sep_id parameter.
 * It currently does the following:
 * 	-gets the sweeps id that was passed in as a parameter
 *  -checks to see if the sweep is active and has not expired
 *  -stores the sweep in the session and redirects to its landing page
 */
public class SweepsLandingAction extends Action{
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		SweepsBean sweep = null;
		int sweepsEntryPointId = 0;
		
		// get the sweeps entry point id
		String sepId = request.getParameter("sep_id");
		// A missing or non-numeric sep_id throws here.
		sweepsEntryPointId = Integer.parseInt(sepId);
	
		//get sweeps entry point record using the sepID
		SweepsManager sweepsManager = new SweepsManager();
		// No null check follows, so an unknown id surfaces as an exception on the next line.
		sweep = sweepsManager.getSweep(sweepsEntryPointId);
		
		//if sweeps is not active or has expired, forward user to a response page stating that the sweeps entry is not active
		if(!sweep.isActive())
			return mapping.findForward("failure");	
		
		Date today = new Date();
		// A sweep ending exactly now, or earlier, counts as expired.
		if(sweep.getEndDate() != null && !sweep.getEndDate().after(today))
			return mapping.findForward("failure");	

		//store the sweep entry point bean in the session
		request.getSession().setAttribute("sweep", sweep);
		//redirect user to the landing page stored with the sweep.
		
		
		return new ActionForward(sweep.getLandingPath(), true);
			
	}

}
