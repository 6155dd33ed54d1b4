/*
 * Struts action that passes the "description" request parameter to the entry point handler's
 * search. It stores the resulting list in the session under "sepList" and then forwards to
 * "sweepsFound".
 */
package com.zalvedex.sweeps.action;

import com.zalvedex.sweeps.bean.SweepsEntryPoint;
import com.zalvedex.sweeps.business.SweepsEntryPointHandler;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Searches sweeps entry points by the name the user entered and stores the
 * matches in the session.
 * 
 */
public class GetSweepsByNameAction extends Action {
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		SweepsEntryPointHandler sweepsEntryPointHandler = SweepsEntryPointHandler.getInstance();
		List<SweepsEntryPoint> sweepsEntryPointList = null;
		String nameEntered = request.getParameter("description");
		
		sweepsEntryPointList = sweepsEntryPointHandler.searchSweepsEntryPoints(nameEntered);
		// Session scope keeps the list available after the forward and on later requests, until
		// the next search overwrites it.
		request.getSession().setAttribute("sepList", sweepsEntryPointList);
		
		return mapping.findForward("sweepsFound");
	}
	
	
}
