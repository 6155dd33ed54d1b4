/*
 * Serves a paged article listing for a content category. execute reads the page number and
 * resolves the category and presentation date. loadFeatureGroupsInRequest then finds the "Column1"
 * feature group, attaches its schedule through loadFeatureGroupSchedule and puts the first
 * scheduled feature's content in the request as "featureTopicContent". That set goes to the
 * content query with a fixed list of content types, and the same list drives the total count that
 * loadPageIndexesInRequest turns into page links. The first page holds four items and later pages
 * six, and both the query call and the pager use that split.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Feature;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.RdConstants;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenTopicThirteenThingsAction extends ContentCategoryAction {

	private static final String CONTENT_PATTERN_URL  = "channel/";
	private static final int CONTENT_COUNT_FIRST_PAGE = 4;  // First page has 4 articles
	private static final int CONTENT_COUNT_OTHER_PAGES = 6;
	
	@Override
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {		
		try {
			int contentCount = 0;
			int page = 1;
			// A missing or blank "page" parameter means page 1; a non-numeric value throws
			// NumberFormatException, which the outer catch logs and rethrows.
			if ((request.getParameter("page") != null) && (!request.getParameter("page").trim().equals(""))) {
				page = Integer.parseInt(request.getParameter("page"));
			} else {
				page = 1;
			}										
			
			// Any value other than 1 gets the six-item page size.
			if(page == 1){
				contentCount = CONTENT_COUNT_FIRST_PAGE;
			}else{
				contentCount = CONTENT_COUNT_OTHER_PAGES;
			}
			
			// The site id comes from the servlet context init parameter "siteId"; if it is absent,
			// parseInt throws and the request fails through the outer catch.
			int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
			
			ContentCategory contentCategory = pullContentcategory(mapping, request);				
			// The category id is kept in the session as a String, so readers of this attribute get
			// text, not an int.
			request.getSession().setAttribute("sessionCurrentContentCategoryID",
											  String.valueOf(contentCategory.getContentCategoryId()));						  
			request.setAttribute("contentCategory", contentCategory);
			Date presentationDate;
			// Any failure resolving the date goes to the "outsideDateRange" forward instead of
			// reaching the outer catch, so it is neither logged nor rethrown.
			try
			{
				presentationDate = getPresentationDate(request);
			}
			catch (Exception e)
			{
				return mapping.findForward("outsideDateRange");
			}		
			// to get the parent content category
			ContentCategoryHandler ccHandler = ContentCategoryHandler.getInstance();
			ccHandler.getDefaultParentContentCategory(contentCategory.getContentCategoryId(), siteId);		
			 
			loadFeatureGroupsInRequest(request, contentCategory, presentationDate);
			// The attribute is set only when a Column1 group has a non-null first scheduled
			// feature, so this can be null here.
			HashSet<Content> featureTopicContent = (HashSet<Content>) request.getAttribute("featureTopicContent");
			// The fetch and the count below share this one list, which keeps the page links in
			// step with the fetched items.
			List<Integer> allContentTypes = new ArrayList<Integer>();
			
			//Arraylist contentTypes contains the following contentTypes
			//6, 9, 25, 29, 30, 32, 45, 4, 12, 21, 22, 23, 
			//116, 107, 118, 119, 140, 141
			allContentTypes.add(new Integer(6));
			allContentTypes.add(new Integer(9));
			allContentTypes.add(new Integer(25));
			allContentTypes.add(new Integer(29));
			allContentTypes.add(new Integer(30));
			allContentTypes.add(new Integer(32));
			allContentTypes.add(new Integer(45));									
						      
			allContentTypes.add(new Integer(4));
			allContentTypes.add(new Integer(12));			
			allContentTypes.add(new Integer(21));
			allContentTypes.add(new Integer(22));
			allContentTypes.add(new Integer(23));
							
			allContentTypes.add(new Integer(116));
			allContentTypes.add(new Integer(107));
			allContentTypes.add(new Integer(118));
			allContentTypes.add(new Integer(119));
			allContentTypes.add(new Integer(RdConstants.CONTENT_TYPE_POINT_OF_INTEREST));	
			allContentTypes.add(new Integer(RdConstants.CONTENT_TYPE_ROAD_TRIP));	
	  	
			ContentHandler contentHandler = ContentHandler.getInstance();
			// Both this page's size and the first-page size are passed; the pager below assumes
			// the same four-then-six split.
			List<Content> topicContent = contentHandler.getContentForOtherCategoryByDate(allContentTypes,
																						siteId,
																						contentCategory, 
																						featureTopicContent, 
																						page, 
																						contentCount, 
																						CONTENT_COUNT_FIRST_PAGE);
			request.setAttribute("allContent", topicContent);
			
			// The total is counted by category id and types alone; loadPageIndexesInRequest
			// subtracts one from it for the featured article.
			int totalContentCount = contentHandler.countContentForOtherCategory(allContentTypes, contentCategory.getContentCategoryId());
			loadPageIndexesInRequest(request, page, totalContentCount);
			return mapping.findForward("success");
		} catch (Exception e) {
			// Failures are logged with the class name and rethrown, so the caller still sees the
			// exception.
			LoggerImpl.log(
				LoggerImpl.SEVERE,
				this.getClass().getName(),
				"execute()",
				e);
			throw e;
		}
	}

	/**
	 * Overridable hook for the date source; execute turns any exception from it into the
	 * "outsideDateRange" forward.
	 */
	protected Date getPresentationDate(HttpServletRequest request) throws Exception {
		return DateUtils.getPresentationDate(request);			
	}	

	/**
	 * Load the Column1 feature group for this category.
	 */
	protected void loadFeatureGroupsInRequest(HttpServletRequest request,
											  ContentCategory contentCategory,
											  Date presentationDate)
		throws ContentManagerException {

		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
	    
		FeatureGroup featureGroup = null;
		HashSet<Content> featureTopicContent = null;

		// Groups are scanned in the category's order and only slot "Column1" (exact,
		// case-sensitive) is used; a later Column1 group overwrites the request attributes set by
		// an earlier one.
		List FeatureGroups = contentCategory.getOrderedFeatureGroups();
		if (FeatureGroups != null && FeatureGroups.size() > 0)
		{
			for(int i=0; i < FeatureGroups.size(); i++)
			{
				featureGroup = (FeatureGroup)FeatureGroups.get(i);
				if(featureGroup.getSlot() !=  null && featureGroup.getSlot().equals("Column1"))
				{
				// get schedule for the feature group	
					if(loadFeatureGroupSchedule(siteId,
												featureGroup,
												presentationDate)
						&& featureGroup.getSchedule().getFeatures().get(0) != null)
					{
						// Reached only when loadFeatureGroupSchedule returned true, which needs a
						// non-empty feature list, and the first feature is non-null; the && order
						// keeps get(0) off an empty list.
						Feature iFeature = featureGroup.getSchedule().getFeatures().get(0);		                                                     
						// A one-element set holding the featured content, handed on to the listing
						// query in execute.
						featureTopicContent = new HashSet<Content>();
						featureTopicContent.add(iFeature.getContent());
						request.setAttribute("featureTopicContent", featureTopicContent);
					}
					// set it in the request								
					request.setAttribute("featureGroup" + featureGroup.getSlot(), featureGroup);	                                                                                                          						
				}
			}
		}
	}

	protected boolean loadFeatureGroupSchedule(int siteId,
											   FeatureGroup featureGroup,
											   Date presentationDate)
		throws ContentManagerException {
		// A null group yields false without querying the schedule handler.
		if(featureGroup == null) return(false);
		FeatureGroupScheduleHandler fghandler = FeatureGroupScheduleHandler.getInstance();
		FeatureGroupSchedule schedule = fghandler.getScheduleForFeatureGroupAndDate(siteId,
																					featureGroup.getFeatureGroupId(),
																					presentationDate);
		// The schedule is stored on the group even when null, replacing any schedule the group
		// carried before.
		featureGroup.setSchedule(schedule); 
		// True only for a schedule with at least one feature, which is what the caller's get(0)
		// relies on.
		return((schedule != null) && (schedule.getFeatures() != null) && (schedule.getFeatures().size() > 0));
	}
	
	@Override
	protected String getUrlPattern(){

		// Fixed prefix returned for the base class's URL pattern hook.
		return CONTENT_PATTERN_URL;
	}

	/**
	 * Example: 23 items become 22 after removing the featured one; (22 - 4) / 6 + 1 = 4 pages.
	 * A partial last page counts as a page, e.g. 25 gives (24 - 4 + 5) / 6 + 1 = 5, holding the 2
	 * items left over.
	 */
	protected void loadPageIndexesInRequest(HttpServletRequest request, int page, int totalContentCount){
		// All indexes start at 1, so with a single page both links point to page 1, and on the
		// last page nextPageIndex stays 1.
		int nextPageIndex = 1;
		int previousPageIndex = 1;
		int lastPageIndex = 1;
		
		// the featured top article is not part of the paged list
		totalContentCount--; 		
		
		// Ceiling division of the items left after the first page, plus one for the first page: 0
		// remaining gives (0 - 4 + 5) / 6 + 1 = 1, and an empty category (-1 after the decrement)
		// gives (-1 - 4 + 5) / 6 + 1 = 1.
		lastPageIndex = ((totalContentCount - CONTENT_COUNT_FIRST_PAGE + CONTENT_COUNT_OTHER_PAGES - 1) / CONTENT_COUNT_OTHER_PAGES) + 1;
			
		// With lastPageIndex 4, page 3 gives next 4 and previous 2, and page 1 gives next 2 and
		// previous 1.
		if(page < lastPageIndex){
			nextPageIndex = page + 1;
		}
		
		if(page > 1){
			previousPageIndex = page - 1;
		}
		
		request.setAttribute("page", page);
		request.setAttribute("nextPageIndex", nextPageIndex);
		request.setAttribute("previousPageIndex", previousPageIndex);
		request.setAttribute("lastPageIndex", lastPageIndex);
	}
}
