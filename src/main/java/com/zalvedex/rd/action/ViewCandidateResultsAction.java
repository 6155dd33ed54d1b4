/*
 * Builds the comparison page for one piece of content: it fetches the content's grades in the
 * form's rating group and their mean, computes the mean of the grades the user entered on the
 * form's report card, loads the content itself, and puts all four into request attributes before
 * forwarding to "success". Both means are rendered as strings from float division.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.Grade;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.rd.form.ReportCardForm;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Get a quick summary of the average grades of a candidate 
 * on the 2008 United States Presidential Election, next to the user's own average
 */
public class ViewCandidateResultsAction extends Action {

    /**
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
	                    		 HttpServletRequest request, HttpServletResponse response) 
    throws Exception {
		ReportCardForm reportCardForm = (ReportCardForm) form;
		BreadcrumbUtil.overloadBreadcrumb(731, request);
		RankingHandler rankingHandler = RankingHandler.getInstance();

		// The site id comes from the servlet context init parameter siteId; if it is absent or not
		// an integer, parseInt throws and the action fails.
		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));

		// Get the content's grades
		Integer groupId = new Integer(reportCardForm.getRatingGroupId());
		Map grades = rankingHandler.getRatingForContent(reportCardForm.getContentId(), siteId, groupId);
        // The returned map is keyed by rating group id, so the list is looked up with the same
        // Integer that was passed in; the loop below needs that entry to exist.
        List<Grade> gradeList = (List<Grade>) grades.get(groupId);
        request.setAttribute("avgGrades", gradeList);
        
        float totalAvg = 0f;
        for (Grade grade : gradeList) {
        	totalAvg += grade.getValue();
        } 
        // Mean of the content's grades: for example, values 3, 4 and 5 sum to 12 and give "4.0",
        // while an empty list divides 0 by 0 and gives "NaN".
        request.setAttribute("totalAvg", String.valueOf( totalAvg / (float) gradeList.size() ) );
        
        // Get the user's grades
        totalAvg = 0f;
        Set<String> characteristicIds = reportCardForm.getReportCard().keySet();
        for (String characteristicId : characteristicIds) {
        	// Each report card key is a characteristic id whose grade is held as text, so it is
        	// parsed here; a non-numeric grade throws NumberFormatException.
        	totalAvg += Float.parseFloat( reportCardForm.getGrade(characteristicId) );
        }
        request.setAttribute("userAvg", 
        		String.valueOf( totalAvg / (float) reportCardForm.getReportCard().size() ) );
        
		// Get the content object
        ContentHandler contentHandler = ContentHandler.getInstance();
        Content content = contentHandler.getContent(reportCardForm.getContentId());
        request.setAttribute("content", content);
        
		return mapping.findForward("success");
	}

}
