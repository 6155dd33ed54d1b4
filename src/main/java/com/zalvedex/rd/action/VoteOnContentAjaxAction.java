package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Grade;
import com.zalvedex.content.bean.RankingCharacteristicGroup;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * AJAX request: record a user's vote on a characteristic of a content and
 * answer with the vote count and average grade of that characteristic
 */
public class VoteOnContentAjaxAction extends Action {

	/**
	 * Session key for a map of content id to (characteristic id as String to grade as String).
	 */
	private static final String RATED_CONTENT_MAP_ATTRIBUTE = "ratedContents";
	
	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, 
	 * 			org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, 
	 * 			javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response) 
	throws Exception {
		try {
			int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
			
			RankingHandler rankingHandler = RankingHandler.getInstance();
			
			// All three request parameters are required. A missing or non-numeric value throws,
			// which is logged and rethrown below.
			int contentId  = Integer.parseInt(request.getParameter("contentId"));
			int characteristicId = Integer.parseInt(request.getParameter("characteristic"));
			float grade = Float.parseFloat(request.getParameter("grade"));
			
			// Get the list of chars that the user has already rated
			Map<Integer, Map<String, String>> ratedContents = (Map<Integer, Map<String, String>>) request.getSession().getAttribute(RATED_CONTENT_MAP_ATTRIBUTE);
			// The first vote in a session starts a new map. It is only kept because it is set back
			// on the session further down.
			if (ratedContents == null)
				ratedContents = new Hashtable<Integer, Map<String, String>>();

			// Insert the rating
			rankingHandler.insertRatingValue(contentId, siteId, characteristicId, grade);

			// Add to list
			Map<String, String> ratings;
			if (ratedContents.containsKey(contentId))
				ratings = ratedContents.get(contentId);
			else
				ratings = new Hashtable<String, String>();
			
			// A second vote on the same characteristic replaces the earlier session entry.
			ratings.put(String.valueOf(characteristicId), String.valueOf(grade));
			ratedContents.put(contentId, ratings);
			// The attribute is set again on every vote so that a newly created map reaches the
			// session.
			request.getSession().setAttribute(VoteOnContentAjaxAction.RATED_CONTENT_MAP_ATTRIBUTE, ratedContents);

			// Build the revised review for that characteristic only
			
			// Get the number of votes on that characteristic
			int votes = rankingHandler.getRatingCount(contentId, characteristicId);
			
			// Get the content's grades
			RankingCharacteristicGroup group = rankingHandler.getRatingGroupFromCharacteristic(characteristicId);
			Integer groupId = new Integer(group.getId());
			List<Grade> grades = (List<Grade>) rankingHandler.getRatingForContent(contentId, siteId, groupId).get(groupId);
			// This stays "0" when no grade matches the characteristic. If several match, the last
			// one wins.
			String averageGrade = "0";
			for(Grade contentGrade : grades) {
				if (contentGrade.getCharacteristicId() == characteristicId) {
					NumberFormat numberFormat = NumberFormat.getInstance();
					// The grade is rounded to a whole number in the default locale, so 3.6 is
					// returned as "4".
					numberFormat.setMaximumFractionDigits(0);
					averageGrade = numberFormat.format(contentGrade.getValue());
				}
			}
			
			// Build the response
			response.setContentType("text/html");
			response.setHeader("Cache-Control", "no-cache");
			PrintWriter out = response.getWriter();
			// The body starts with an empty line, followed by the hand-written object. An example
			// is {"contentVotes":{"votes":"12","grade":"4"}}, with both values quoted as strings.
			out.println();
			
			// Build the JSON response
			out.println("{\"contentVotes\":{");
			out.println( "\"votes\":\"" + votes +"\"," );
			out.println( "\"grade\":\"" + averageGrade +"\"" );
			out.println("}}");
			
			out.flush();
		}
		catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
		
		// The response is already written, so no forward is returned.
		return null;
	}

}
