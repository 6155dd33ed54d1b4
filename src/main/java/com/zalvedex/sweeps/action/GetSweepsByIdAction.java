/*
 * Struts action that looks up a sweeps entry point from the numeric "sweepsEntryPointId" request
 * parameter. When one is found, it also reads the optional MM/dd/yy start and end dates, gets the
 * total and per-day entry counts from the entry handler, and puts them in request attributes for
 * the "sweepsIdFound" view. When none is found, it forwards to "sweepsIdNotFound".
 */
package com.zalvedex.sweeps.action;

import com.zalvedex.sweeps.bean.IntegerDatePair;
import com.zalvedex.sweeps.bean.SweepsEntryPoint;
import com.zalvedex.sweeps.business.SweepsEntryHandler;
import com.zalvedex.sweeps.business.SweepsEntryPointHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Looks up a sweeps entry point by the id the user entered and reports its
 * total entry count and its entry counts per day within a date range.
 * 
 */
public class GetSweepsByIdAction extends Action {
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		SweepsEntryPointHandler sweepsEntryPointHandler = SweepsEntryPointHandler.getInstance();
		SweepsEntryHandler sweepsEntryHandler = SweepsEntryHandler.getInstance();
		SweepsEntryPoint sweepsEntryPoint = null;
		
		// Integer.parseInt throws NumberFormatException for a non-numeric id, and execute passes
		// it on to Struts because it declares throws Exception.
		sweepsEntryPoint = sweepsEntryPointHandler.getSweepsEntryPoint(Integer.parseInt(request.getParameter("sweepsEntryPointId")));
		
		if (sweepsEntryPoint != null) {
			int totalEntriesCount = 0;
			// Both calendars start at the moment of the request, so an empty date field keeps that
			// default; leaving both empty asks for counts over a range that starts and ends now.
			Calendar startDate = Calendar.getInstance();
			Calendar endDate = Calendar.getInstance();
			
			// SimpleDateFormat parses leniently by default, so "13/01/24" rolls over into January
			// of the next year. Two-digit years are placed within the 80 years before and 20 years
			// after the format was created.
			if(!"".equals(request.getParameter("startDate")))
				startDate.setTime(new SimpleDateFormat("MM/dd/yy").parse((request.getParameter("startDate"))));				
			if(!"".equals(request.getParameter("endDate")))
				endDate.setTime(new SimpleDateFormat("MM/dd/yy").parse((request.getParameter("endDate"))));
			
			totalEntriesCount = sweepsEntryHandler.countTotalSweepsEntries(sweepsEntryPoint);
			List<IntegerDatePair> countsPerDay = sweepsEntryHandler.countSweepsEntriesByDateRange(sweepsEntryPoint, startDate, endDate);
		
			request.setAttribute("sweepsEntryPoint", sweepsEntryPoint);
			// The raw parameter strings are stored, not the parsed calendars, so the view shows
			// the dates exactly as they were typed, including empty ones.
			request.setAttribute("startDate", request.getParameter("startDate"));
			request.setAttribute("endDate", request.getParameter("endDate"));
			// The primitive count is boxed because request attributes hold objects.
			request.setAttribute("totalEntriesCount", new Integer(totalEntriesCount));
			request.setAttribute("countsPerDay", countsPerDay);
			
			return mapping.findForward("sweepsIdFound");
		} else {
			return mapping.findForward("sweepsIdNotFound");
		}
	}	
	
}
