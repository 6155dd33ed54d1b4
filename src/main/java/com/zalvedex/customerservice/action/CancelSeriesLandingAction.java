/*
 * Loads the cancel reasons from SeriesManager and stores them in the session as "cancelSeries" so
 * the cancel screen can offer them, then always forwards to "success".
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.SeriesManager;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Main application for the Cancel Series screen
 *
 */
public class CancelSeriesLandingAction extends Action
{
	/**
	 * Replaced with a new SeriesManager on every execute call.
	 */
	private SeriesManager seriesManager = null;
	
	/**
	 * Action class hook
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
        seriesManager = new SeriesManager();
        Collection reasons = seriesManager.getCancelReasons();
        request.getSession().setAttribute("cancelSeries", reasons); 
        return mapping.findForward("success");
	}
	
}
