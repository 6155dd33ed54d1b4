package com.zalvedex.sweeps.action;

import com.zalvedex.sweeps.business.SweepStakesHandler;
import com.zalvedex.util.date.DateUtils;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action to be run before the DIY sweeps landing page is presented.
 * 
 * Loads the latest daily DIY prize for the presentation date.
 * 
 * @see org.apache.struts.action.Action
 * 
 */
public class OpenDIYSweepsLandingAction extends Action
{

	/**
	 * Must match the daily collection id used in OpenDIYSweepsFormAction.
	 */
	private static int DIY_DAILY_SWEEPS_COLLECTION_ID = 5;
	
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) throws Exception 
    {

		Date previewDate = new Date();
		// Falls back to the current date if the presentation date cannot be read.
		try {
			previewDate = DateUtils.getPresentationDate(request);
		} catch (Exception e) {}
		
		SweepStakesHandler handler = SweepStakesHandler.getInstance();
		
		request.setAttribute("dailyDIYprize", handler.getLatestSubPrizeItem(DIY_DAILY_SWEEPS_COLLECTION_ID, previewDate));
		request.setAttribute("dailyDIYdate", previewDate);
			
		return mapping.findForward("success");
    }

}
