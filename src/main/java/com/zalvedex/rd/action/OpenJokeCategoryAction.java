package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.rd.delegate.BreadcrumbUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action acts as a controller to the jokes category home page.
 * It loads the most popular jokes and the most-recent jokes in the request. 
 *
 */
public class OpenJokeCategoryAction extends Action{

	/**
	 * Seven days of 24 hours in milliseconds (604,800,000); the long literals keep the product
	 * from overflowing int arithmetic.
	 */
	private static final long SEVEN_DAYS_IN_MILLIS = 7L * 24L * 60L * 60L * 1000L;
	private static final int JOKES_PER_PAGE = 12;
	private static final String JOKES_TO_SHOW = "jokes";
	private static final String INDEX_KEY = "index";
	private static final String CONTENT_TYPE_KEY = "ct";
	private static final String NUMBER_OF_PAGES = "nbPages";

	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
	        HttpServletRequest request, HttpServletResponse response)
	        throws Exception {

		// The category id comes from the action mapping's parameter, so a non-numeric mapping
		// parameter fails here with NumberFormatException.
		int categoryId = Integer.parseInt(mapping.getParameter());
		// overloading breadcrumb
		BreadcrumbUtil.overloadBreadcrumb(categoryId, request);
		
		// load site ID
		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
		
		// get the content type id
		String contentType = request.getParameter(CONTENT_TYPE_KEY);
		// A missing or blank content type is rejected up front, because it is parsed as an Integer
		// for both the recent search and the ranking lookup below.
		if (contentType == null || contentType.trim().length() == 0) {
			throw new NullPointerException("Parameter '" + CONTENT_TYPE_KEY + "' cannot be null.");
		}
		// get content in the past 7 days of the given content type
		ContentManager.ContentSearchOptions options = new ContentManager().new ContentSearchOptions();
		// The search window runs from exactly seven days before now up to now.
		options.setEarliestDate(new Date(System.currentTimeMillis() - SEVEN_DAYS_IN_MILLIS));
		options.setLatestDate(new Date());
		options.setContentTypeId(new Integer(contentType));
		options.setOrderField("publishedDate");
		options.setSortSequence(1);
		
		ContentHandler cHandler = ContentHandler.getInstance();
		List<Content> recentJokes = cHandler.getListOfContent(options);
		// get the most popular jokes of the given content type
		List<Integer> contentTypes = Arrays.asList(new Integer[] {new Integer(contentType)});
		RankingHandler rHandler = RankingHandler.getInstance();
		// Only the top-rated list is modified below (removals and insertion at the front); the
		// recent list is used read-only.
		List<Content> allJokes = rHandler.getTopRatedContent(null, 10, siteId, contentTypes);
		// eliminate duplicates
		for (Content joke : recentJokes) {
			if (allJokes.contains(joke)) {
				allJokes.remove(joke);
			}
		}
		// Recent jokes go first, followed by the remaining top-rated ones.
		allJokes.addAll(0, recentJokes);
		
		// select the appropriate subset of jokes (according to the page)
		String index = request.getParameter(INDEX_KEY);
		if (index == null || index.trim().length() == 0) {
			index = "1";
		}
		
		// Pages are 1-based. For page 3 the start is (3-1)*12 = 24. A page number at or below
		// zero, or past the end, gives an index that subList rejects.
		int startIndex = (Integer.parseInt(index) - 1) * JOKES_PER_PAGE;
		int endIndex;
		// The last page may hold fewer than 12 jokes, so the end is capped at the list size. For
		// 30 jokes, page 3 covers indexes 24 to 30.
		if (startIndex + JOKES_PER_PAGE > allJokes.size()) {
			endIndex = allJokes.size();
		} else {
			endIndex = startIndex + JOKES_PER_PAGE;
		}
		// subList is a view backed by allJokes, so allJokes must not change structurally while
		// jokesToShow is in use.
		List<Content> jokesToShow = allJokes.subList(startIndex, endIndex);
		
		// get grades for jokes
		for (Content joke : jokesToShow) {
			cHandler.addGradesToContent(joke, siteId, 2);
		}
		request.setAttribute(JOKES_TO_SHOW, jokesToShow);
		
		// number of jokes in allJokes divided by the number of jokes per page
		float div = (float) allJokes.size() / (float) JOKES_PER_PAGE;
		int mod = allJokes.size() % JOKES_PER_PAGE;
		int pages = (int) Math.floor(div);
		if (mod > 0) {
			pages++;
		}
		request.setAttribute(NUMBER_OF_PAGES, pages);

		// forward to the proper view
		return mapping.findForward("success");
	}

}
