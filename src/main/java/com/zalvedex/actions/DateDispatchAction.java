/*
 * Picks the "before" or "after" forward by comparing a current date with a cutoff read from the
 * mapping parameter. The current date is the date DateUtils.getPresentationDate gives for the
 * request, or the server clock if that call throws. A request flag can also be copied into the
 * session.
 */
package com.zalvedex.actions;

import com.zalvedex.util.date.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Provides a date-sensitive redirection facility.
 * 
 */

public class DateDispatchAction extends Action {
	
	public ActionForward execute(ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
			
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date now = new Date();
		
		try {
			// Any exception here is swallowed, so the server-clock value from the line above stays
			// in use.
			now = DateUtils.getPresentationDate(request);
		}
		catch (Exception e) {
		}
		// The parameter must match the pattern above, for example "yyyy-MM-dd HH:mm" filled in;
		// otherwise the ParseException propagates out of execute.
		Date testDate = sdf.parse(mapping.getParameter());
		
		if ((request.getParameter("redirectsurveysubmit") != null)
			&& (request.getParameter("redirectsurveysubmit").equals("true"))) {
			HttpSession session = request.getSession(true);
			session.setAttribute("redirectsurveysubmit", "true");
		}
		
		// The comparison is strict, so a date equal to the cutoff goes to "before".
		if (now.after(testDate)) {
			return mapping.findForward("after");
		}
		else {
			return mapping.findForward("before");
		}
	}
}
