/*
 * Stores one rating for each entry of the submitted report card and then forwards to "success".
 * The site id comes from the servlet context init parameter "siteId". Each report-card key is
 * parsed as an integer characteristic id, and its grade is parsed as a float. A non-numeric key or
 * grade therefore throws NumberFormatException out of execute.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.rd.form.ReportCardForm;

import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>This action will handle processing the form request
 * that contains the score for a particular content counter.</p>
 *
 */
public class SubmitReportCardAction extends Action {

	public ActionForward
		execute( ActionMapping mapping, ActionForm form, HttpServletRequest request,
				 HttpServletResponse response ) throws Exception {

		ReportCardForm reportCardForm = (ReportCardForm)form;
		RankingHandler rankingHandler = RankingHandler.getInstance();
		Set<String> characteristicIds = reportCardForm.getReportCard().keySet();
		Iterator<String> keyIterator = characteristicIds.iterator();
		String characteristicId;
		// If the "siteId" init parameter is absent, parseInt receives null and throws before any
		// rating is inserted.
		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));

		while (keyIterator.hasNext()){
			characteristicId = keyIterator.next();
			rankingHandler.insertRatingValue(
					reportCardForm.getContentId(),
					siteId,
					Integer.parseInt(characteristicId),
					Float.parseFloat(reportCardForm.getGrade(characteristicId)));
		}
		return mapping.findForward("success");
	}

}
