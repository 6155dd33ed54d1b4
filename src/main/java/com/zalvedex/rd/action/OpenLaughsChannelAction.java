package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.rd.RdConstants;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action acts as a controller to the Laughs Channel home page. It loads
 * the feature groups, the 4 most popular cartoons, the 6 most recent jokes
 * and one random cartoon. 
 *
 */
public class OpenLaughsChannelAction extends OpenContentCategoryAction {
	
	private static final String MOST_POPULAR_CARTOONS_ATTRIBUTE = "mostPopularCartoons";
	private static final String MOST_RECENT_JOKES_ATTRIBUTE = "mostRecentJokes";
	private static final String CARTOON_ATTRIBUTE = "cartoon";

	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
	        HttpServletRequest request, HttpServletResponse response)
	        throws Exception {
		
		// Any failure is logged and rethrown. The only exception is a bad presentation date, which
		// forwards to the out-of-range page.
		try {
			int categoryId = Integer.parseInt(mapping.getParameter());
			int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
			// load the content category
			ContentCategoryHandler ccHandler = ContentCategoryHandler.getInstance();
			ContentCategory contentCategory = ccHandler.getContentCategory(categoryId);
			request.setAttribute("contentCategory", contentCategory);
			// load date for presentation
			Date presentationDate;
			try {
				presentationDate = getPresentationDate(request);
			} catch (Exception ex) {
				// invalid date, forward to out of date range
				return mapping.findForward("outsideDateRange");
			}	
			List contentIds = new ArrayList();
    		// contentIds collects the ids of the featured content while the feature groups are
    		// loaded.
    		loadFeatureGroupsInRequest(request, contentCategory, presentationDate, contentIds);
			
			RankingHandler rankingHandler = RankingHandler.getInstance();
			ContentHandler contentHandler = ContentHandler.getInstance();
			// load 4 most popular cartoons
			List<Content> mostPopularCartoons = rankingHandler.getTopRatedContent(4,
					10, siteId, RdConstants.CARTOON_CONTENT_TYPES);
			for (Content cartoon : mostPopularCartoons) {
				contentHandler.addGradesToContent(cartoon, siteId, 2);
			}
			request.setAttribute(MOST_POPULAR_CARTOONS_ATTRIBUTE,
					mostPopularCartoons);
			// load the 6 most recent jokes along with the grades
			List<Content> mostRecentJokes = rankingHandler.getMostRecentContent(6,
					siteId, RdConstants.JOKE_CONTENT_TYPES);
			for (Content joke : mostRecentJokes) {
				contentHandler.addGradesToContent(joke, siteId, 2);
			}
			request.setAttribute(MOST_RECENT_JOKES_ATTRIBUTE, mostRecentJokes);
			
			// Get a random cartoon
			ContentHandler ch = ContentHandler.getInstance();
			// A random cartoon with no further filters; it is graded like the popular cartoons.
			Content cartoon=ch.getRandomContent(RdConstants.CARTOON_CONTENT_TYPES,null,null);
			contentHandler.addGradesToContent(cartoon, siteId, 2);
			request.setAttribute(CARTOON_ATTRIBUTE, cartoon);
			
	        return mapping.findForward("success");
		} catch (Exception ex) {			
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", ex);
			throw ex;
		}

	}

}
