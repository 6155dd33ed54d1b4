/*
 * Renders a brand category page. It resolves the category and may answer with a permanent
 * redirect; otherwise it stores the category, loads each feature group's schedule for the
 * presentation date and lists one page of recent content of a single type. Feature loading must
 * run first, because all scheduled feature content is collected into a set that the recent-content
 * queries then exclude, both when counting and when fetching a page.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Feature;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The BrandCategoryAction is the controller for rendering a brand category homepage.
 * It does the following:
 *  - Grabs basic info about the Category
 *  - Loads Feature and FeatureGroup info
 *  - Grabs a page of the most recent content of the configured type connected to the category,
 *    excluding featured content
 */

public class OpenBrandCategoryAction extends ContentCategoryAction {
    private final static String CONTENT_PATTERN_URL = "channel/"; 
    private static final int RECIPES_PER_PAGE = 10;

    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        try {
			ContentCategory contentCategory = pullContentcategory(mapping, request);

			// A null forward tells Struts the response is already handled, so no view is rendered
			// after a redirect.
			if(redirect301(contentCategory, request, response)) return null;

			// Set basic category info in request
			request.getSession().setAttribute("sessionCurrentContentCategoryID", String.valueOf(contentCategory.getContentCategoryId()));
			request.setAttribute("contentCategory", contentCategory);

			Date presentationDate;
			// Any failure to work out the presentation date sends the user to the
			// "outsideDateRange" view instead of the outer catch, so it is neither logged nor
			// rethrown.
			try {
				presentationDate = getPresentationDate(request);
			} catch (Exception e1) {
				return mapping.findForward("outsideDateRange");
			}

			Set<Content> featureContent = new HashSet<Content>();

			loadFeatureGroupsInRequest(request, contentCategory, presentationDate, featureContent);

			request.setAttribute("latestContent", getRecentContent(request, contentCategory, featureContent));

			return mapping.findForward("success");
		} catch (Exception t) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute()", t);
			throw t;
		}
	}

	protected void loadFeatureGroupsInRequest(HttpServletRequest request, ContentCategory contentCategory, Date presentationDate, Set<Content> featureContent) throws ContentManagerException
	{
		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));

		Map featureGroups = contentCategory.getFeatureGroups();

		for (Iterator keys= featureGroups.keySet().iterator(); keys.hasNext(); ) {
			FeatureGroup featureGroup =(FeatureGroup)featureGroups.get(keys.next());
			loadFeatureGroupSchedule(siteId, featureGroup, presentationDate, featureContent);
			// Each group goes into its own request attribute keyed by its slot, so two groups with
			// the same slot leave only the last one iterated.
			request.setAttribute("featureGroup" + featureGroup.getSlot(), featureGroup);
		}
	}

	protected List getRecentContent(HttpServletRequest request, ContentCategory contentCategory, Set<Content> excludedContent) throws ContentManagerException
	{
		int itemsPerPage = RECIPES_PER_PAGE;

		ArrayList<Integer> contentTypes = new ArrayList<Integer>();
		contentTypes.add(Integer.valueOf(145));

		int maxContent = ContentHandler.getInstance().
						countContentsForCategoryAndType(contentCategory.getContentCategoryId(),contentTypes, excludedContent);

		// The count is taken with the same exclusions as the page query so that the page range
		// matches what can actually be fetched.
		int pageNo = buildPagination(request, itemsPerPage, maxContent);

		// The offset is (pageNo - 1) * itemsPerPage, so page 3 starts at item 20; a page past the
		// end is not clamped here.
		return ContentHandler.getInstance().getContentsByTypesAndCategoryByDate
		(contentTypes, contentCategory.getContentCategoryId(), itemsPerPage, (pageNo - 1) * itemsPerPage, excludedContent);
	}

    protected Date getPresentationDate(HttpServletRequest request) throws Exception
    {
        return DateUtils.getPresentationDate(request);
    }

	/**
	 * Gets the feature schedule for the presentation date and collects its content.
	 *
	 * @param siteId
	 * @param featureGroup
	 * @param presentationDate
	 * @param featureContent Set that collects the scheduled Content
	 * @throws ContentManagerException
	 */
	protected void loadFeatureGroupSchedule(int siteId, FeatureGroup featureGroup, Date presentationDate, Set<Content> featureContent) throws ContentManagerException {
		FeatureGroupSchedule featureGroupSchedule = FeatureGroupScheduleHandler.getInstance().getScheduleForFeatureGroupAndDate(siteId, featureGroup.getFeatureGroupId(), presentationDate);

		// Without a schedule for that date the group is left unchanged and adds nothing to the
		// excluded set.
		if (featureGroupSchedule != null){
			featureGroup.setSchedule(featureGroupSchedule);

			// Passing null for the set loads the schedule without collecting its content.
			if (featureContent != null) {
				List features = featureGroupSchedule.getFeatures();
				for (int i=0; i<features.size(); i++) {
					Feature feature = (Feature)features.get(i);

					featureContent.add(feature.getContent());
				}
			}
		}
	}

	private int buildPagination(HttpServletRequest request, int itemsPerPage, int totalItems) {
		// Values below 1 are raised to 1, but a page above the last one is kept as given.
		int pageNo = TextUtils.intValue(request.getParameter("page"), 1);
		if(pageNo < 1) {
			pageNo = 1;
		}
		// Pages are rounded up only when there is more than one page: 25 items give 2 plus 1, so 3
		// pages; 7 items leave maxPage at 0, so pageNoEnd is 0 and falls below pageNoStart.
		int maxPage = totalItems/itemsPerPage;
		if(totalItems % itemsPerPage > 0 && totalItems > itemsPerPage) { maxPage++; }
		// The page links span up to four pages either side: on page 7 of 12 they run from 3 to 11.
		int pageNoStart = Math.max(1, pageNo - 4);
		int pageNoEnd = Math.min(maxPage, pageNo + 4);

		request.setAttribute("pageNo", pageNo);
		request.setAttribute("pageNoStart", pageNoStart);
		request.setAttribute("pageNoEnd", pageNoEnd);
		return pageNo;
	}

	@Override
	protected String getUrlPattern() {
		 return CONTENT_PATTERN_URL;
	}
}
