/*
 * Builds the jokes home page in a fixed order: the category and its feature groups, then five
 * top-rated and five most recent jokes, then up to five jokes found by searching the most searched
 * terms. Every joke placed in the request first gets grades from the content handler. Failing to
 * load the presentation date or the feature groups sends the request to the out-of-date-range view
 * instead of the page.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Feature;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.SearchedTerm;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.rd.RdConstants;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.rd.delegate.humor.JokeSearchHandler;
import com.zalvedex.util.search.GoogleResult;
import com.zalvedex.util.search.GoogleResultItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action is the controller of the Jokes home page. It loads the
 * appropriate feature content groups, along with the most popular and most
 * recent jokes, as well as most searched jokes
 * 
 * 
 */
public class OpenJokesHomeAction extends OpenContentCategoryAction {
	private static final String MOST_POPULAR_JOKES_ATTRIBUTE = "mostPopularJokes";
	private static final String MOST_RECENT_JOKES_ATTRIBUTE = "mostRecentJokes";
	private static final String MOST_SEARCHED_JOKES_ATTRIBUTE = "mostSearchedJokes";

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping
	 * , org.apache.struts.action.ActionForm,
	 * javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// The mapping parameter carries the category id, and a non-numeric value throws
		// NumberFormatException.
		int categoryId = Integer.parseInt(mapping.getParameter());
		// overloading breadcrumb
		BreadcrumbUtil.overloadBreadcrumb(categoryId, request);
		int siteId = Integer.parseInt(request.getSession().getServletContext()
				.getInitParameter("siteId"));

		// load the content category
		ContentCategoryHandler ccHandler = ContentCategoryHandler.getInstance();
		ContentCategory contentCategory = ccHandler
				.getContentCategory(categoryId);
		request.setAttribute("contentCategory",
				contentCategory);
		ContentHandler cHandler = ContentHandler.getInstance();

		// load date for presentation
		try {
			// Any exception in this block leads to the out-of-date-range forward, including one
			// from loading a schedule or adding grades, not only a bad date.
			Date presentationDate = getPresentationDate(request);
			List contentIds = new ArrayList();
			Map featureGroups = contentCategory.getFeatureGroups();
			for (Iterator iter = featureGroups.keySet().iterator(); iter
					.hasNext();) {
				FeatureGroup featureGroup = (FeatureGroup) featureGroups.get(iter
						.next());
				// The same contentIds list is passed for every group, so whatever the loader
				// records in it carries over from one group to the next.
				loadFeatureGroupSchedule(siteId, featureGroup, presentationDate,
						contentIds);
				// add grades to contents
				List<Feature> features = featureGroup.getFeatures();
				for (Feature feature : features) {
					cHandler.addGradesToContent(feature.getContent(), siteId, 2);
				}
				// Each group is stored under "featureGroup" plus its slot, e.g. slot 3 gives the
				// attribute "featureGroup3".
				request.setAttribute("featureGroup"
						+ featureGroup.getSlot(), featureGroup);
			}
		} catch (Exception ex) {
			// invalid date, forward to out of date range
			return mapping.findForward("outsideDateRange");
		}

		RankingHandler rHandler = RankingHandler.getInstance();
		// load the 5 most popular jokes and the 5 most recent ones
		List<Content> mostPopularJokes = rHandler.getTopRatedContent(5, 10,
				siteId, RdConstants.JOKE_CONTENT_TYPES);
		for (Content joke : mostPopularJokes) {
			cHandler.addGradesToContent(joke, siteId, 2);
		}
		request
				.setAttribute(MOST_POPULAR_JOKES_ATTRIBUTE, mostPopularJokes);
		List<Content> mostRecentJokes = rHandler.getMostRecentContent(5,
				siteId, RdConstants.JOKE_CONTENT_TYPES);
		for (Content joke : mostRecentJokes) {
			cHandler.addGradesToContent(joke, siteId, 2);
		}
		request.setAttribute(MOST_RECENT_JOKES_ATTRIBUTE, mostRecentJokes);
		// get the most searched jokes - run a joke search for each search term;
		// take the first result
		List<Content> mostSearchedJokes = new ArrayList<Content>();
		// The arguments are passed as given. The loop below stops on its own after five jokes, so
		// the length of this list only limits how many searches may run.
		List<SearchedTerm> terms = cHandler.getMostSearchedTerms(null,
				832);
		JokeSearchHandler sHandler = new JokeSearchHandler();
		for (SearchedTerm term : terms) {
			GoogleResult gResult = sHandler.searchAllJokes(term.getValue(), 0,
					false);
			// Only a search with a positive estimated count contributes, and only its first result
			// item is used.
			if (gResult.getEstimatedResultCount() > 0) {
				GoogleResultItem item = gResult
						.getAllResultItems().get(0);
				Map metaTags = item.getAllMetaTags();
				// The "contentId" meta tag goes through String.valueOf before parsing, so a
				// missing tag becomes "null" and throws NumberFormatException.
				Content joke = cHandler.getContent(Integer.parseInt(String
						.valueOf(metaTags.get("contentId"))));
				cHandler.addGradesToContent(joke, siteId, 2);
				mostSearchedJokes.add(joke);
			}
			// The count is checked after each term, so terms with no result do not count. Fewer
			// than five jokes are stored if the terms run out.
			if (mostSearchedJokes.size() >= 5) {
				// we have all 5 jokes
				break;
			}
		}
		request.setAttribute(MOST_SEARCHED_JOKES_ATTRIBUTE, mostSearchedJokes);

		return mapping.findForward("success");
	}

}
