/*
 * Gathers the most recent, most emailed and most commented articles for the category named by the
 * action mapping's parameter, then hands off to OpenContentCategoryAction to finish the page. Each
 * of the three lists is capped at min.results from the MostPopular bundle and stored on the
 * request. A most searched object sized by max.results lives in the servlet context and is built
 * by the first request that finds it absent.
 */
package com.zalvedex.rd.content.action.mostpopular;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.rd.action.OpenContentCategoryAction;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.search.MostSearchedContent;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Forwards to the most popular articles page.
 */
public class OpenMostPopularAction extends OpenContentCategoryAction{
	private ResourceBundle popularBundle = ResourceBundle.getBundle("com.zalvedex.rd.MostPopular");
	private ResourceBundle submissionBundle = ResourceBundle.getBundle("com.zalvedex.rdi.submission.form.SubmissionForm");
	/**
	 * Both limits come only from the bundle; no request parameter can change them here.
	 */
	private final String DEFAULT_MIN_VALUE = popularBundle.getString("min.results");
	private final String DEFAULT_TOP_VALUE = popularBundle.getString("max.results");
	private final String TELL_A_FRIEND_SUBMISSION_TYPE_ID = submissionBundle.getString("email.friend.submission.type.id");

	/**
	 * Content type id for articles. It is passed as a string or as a one-element list, depending
	 * on the handler method.
	 */
	private String ARTICLE_CONTENT_TYPE_ID = "6"; 
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
		throws Exception{
		
		String strContentCategoryId = mapping.getParameter();		
		if(strContentCategoryId == null || strContentCategoryId.trim().length() == 0){
			throw new NullPointerException("Cannot find contentCategoryId anywhere.");
		}
		else {
			// Stored on the request as the raw mapping string, before any of the lists are
			// fetched.
			request.setAttribute("contentCategoryId", strContentCategoryId);
			int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
			// Both arguments come from min.results, and Integer.parseInt throws
			// NumberFormatException if that bundle value is not numeric.
			int minResults = TextUtils.intValue(DEFAULT_MIN_VALUE, Integer.parseInt(DEFAULT_MIN_VALUE));
			int maxResults = TextUtils.intValue(DEFAULT_TOP_VALUE, Integer.parseInt(DEFAULT_TOP_VALUE));
			
			RankingHandler rHandler = RankingHandler.getInstance();
			ContentHandler cHandler = new ContentHandler();			
			
			// Most searched articles are cached in the servlet context
			MostSearchedContent mostSearched = (MostSearchedContent) request.getSession().getServletContext().getAttribute("mostSearchedArticles");
			// The key does not include the category, so the object built by the first request that
			// gets here is shared by every later request and category.
			if(mostSearched == null){
				// The category id is parsed only when the object is built, so a non-numeric
				// mapping parameter fails at this point only on that first request.
				mostSearched = new MostSearchedContent(Integer.parseInt(strContentCategoryId), maxResults, ARTICLE_CONTENT_TYPE_ID);
				request.getSession().getServletContext().setAttribute("mostSearchedArticles", mostSearched);
			}
			
			// Get Most Recent articles
			List<Content> mostRecentArticles = (List<Content>) rHandler.getMostRecentContent(minResults, siteId, Arrays.asList(ARTICLE_CONTENT_TYPE_ID));
			request.setAttribute("mostRecentArticles", mostRecentArticles);
			
			// Get Most Emailed articles	
			List<Content> mostEmailedArticles = (List<Content>) rHandler.getTopSubmitedContent(minResults, Integer.parseInt(TELL_A_FRIEND_SUBMISSION_TYPE_ID), Arrays.asList(ARTICLE_CONTENT_TYPE_ID));
			request.setAttribute("mostEmailedArticles", mostEmailedArticles);
			
			// Get Most Commented articles				
			List<Content> mostCommentedArticles = (List<Content>) cHandler.getMostCommentedContents(minResults, siteId, ARTICLE_CONTENT_TYPE_ID);
			request.setAttribute("mostCommentedArticles", mostCommentedArticles);
		
			// Returns the superclass's forward, so that action decides where the page goes. The
			// request attributes set above are already in place when it runs.
			return super.execute(mapping, form, request, response);		
		}
		
	}	
}
