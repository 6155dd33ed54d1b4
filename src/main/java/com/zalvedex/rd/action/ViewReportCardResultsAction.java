/*
 * Builds a ranked list of a fixed set of content items. It loads them by id, attaches each one's
 * grades for one rating group, averages those grades, and sorts the items through StringValue
 * pairs that hold the average as text. It publishes the items and their averages as two parallel
 * request attributes, along with the characteristics of that rating group, then forwards to
 * "success".
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.RankingCharacteristicGroup;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.util.StringValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Ranks the candidates of the 2008 United States Presidential Election
 * by their average grade
 */
public class ViewReportCardResultsAction extends Action {

	private static final int ELECTION_2008_CATEGORY_ID = 731;
	private static final int ELECTION_2008_CONTENT_TYPE_ID = 40;
	private static final int ELECTION_2008_CANDIDATES_CATEGORY_ID = 755;
	private static final Integer ELECTION_2008_RANKING_GROUP_ID = new Integer(1);

	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, 
	 * 			org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
	 * 			javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) 
	throws Exception {

		BreadcrumbUtil.overloadBreadcrumb(ELECTION_2008_CATEGORY_ID, request);
		ContentHandler cHandler = ContentHandler.getInstance();
		
		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
		
		ContentManager contentManager = new ContentManager();
		List listOfContentIDs = Arrays.asList(new Integer[]{34065, 34541, 34542, 52989});
		List<Content> candidates = 
			contentManager.getContentsForIds(
				listOfContentIDs, "titleText", 0);
		
		// Sort based on average grade
		List<StringValue> container = new ArrayList<StringValue>();
		for(Content candidate : candidates){
			// Grades are attached to the candidate object itself and read back below; for example,
			// grades 2 and 3 give the key "2.5", and a candidate with no grades gets "NaN".
			cHandler.addGradesToContent(candidate, siteId, ELECTION_2008_RANKING_GROUP_ID);
			
			float totalAvg = 0f;
			for (int i=0; i < candidate.getGrades().size(); i++) { 
				totalAvg += candidate.getGrades(i).getValue();
			}
			StringValue sv = new StringValue();
			sv.setKey( String.valueOf(totalAvg / (float) candidate.getGrades().size()) );
			sv.setValue(candidate);
			
			container.add(sv);
		}
		
		StringValue[] aCandidates = container.toArray(new StringValue[candidates.size()]);
		// Ordering comes from StringValue's own comparison, which Arrays.sort requires it to
		// provide; the average string is only the key of each pair.
		Arrays.sort(aCandidates);
		
		//Reset candidates with sorted order
		List<String> averages = new ArrayList<String>();
		candidates.clear();
		// Walking the sorted array from its end refills the same list in reverse sorted order, and
		// averages is filled in the same step, so index i of gpas always belongs to index i of
		// candidates.
		for (int i=aCandidates.length - 1; i >= 0; --i) {
			averages.add(String.valueOf(aCandidates[i].getKey()));
			candidates.add((Content) aCandidates[i].getValue());
		}
		request.setAttribute("candidates", candidates);
		request.setAttribute("gpas", averages);

		RankingHandler rHandler = RankingHandler.getInstance();
		// The characteristics come from the same rating group used for the averages above.
		RankingCharacteristicGroup group = rHandler.getRatingGroup(ELECTION_2008_RANKING_GROUP_ID);
		
		request.setAttribute("characteristics", group.getCharacteristics());
		
		return mapping.findForward("success");
	}

}
