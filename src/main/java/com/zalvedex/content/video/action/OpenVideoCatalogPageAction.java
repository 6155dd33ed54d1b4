package com.zalvedex.content.video.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.video.bean.VideoSearchResults;
import com.zalvedex.content.video.business.VideoHandler;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action represents a page (JSP) controller which allow display all videos 
 * for particular category in any order for part of user interface called 'Video Catalog'. 
 */
public class OpenVideoCatalogPageAction extends VideoGalleryAction {
	/**
	 * Page size shared by the search call and by the pagination arithmetic, so both must stay in
	 * step.
	 */
	private static final int MAX_VIDEOS_PER_PAGE = 9;
	private static final String MOST_VIEWED_VALUE = "MostViewed";
	
    /**
     * Loads the following data and stores them in the Request scope:
     * 		1. videos which belongs to a category (page and sort order defined by user).
     * 		2. videos which belong to feature group 2313.
     * 		3. Pagination data which needed for page rendering.
     * Technical note: User-friendly parameter 'sort' indicated type of sort order of videos for category.  
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception {
        try {
            ContentCategory cc = pullContentcategory(mapping, request);
            request.setAttribute("contentCategory", cc);
            
            // Missing or unparsable page numbers default to 1, and values below 1 are clamped, so
            // the zero-based index passed on is never negative.
            int page = TextUtils.intValue(request.getParameter("page"), 1);
            if (page < 1) {
            	page = 1;
            }
            
            // Preparing parameters for searching a videos
            VideoHandler vMetaHandler = new VideoHandler();
           
            VideoSearchResults searchResults = null;
            String sortOrder = request.getParameter("sort");
            
            // Define a sort order between {Most Viewed or Most Recent}
            // => select corresponding videos for a channel
            if (sortOrder != null && sortOrder.equals(MOST_VIEWED_VALUE)) {
            	searchResults = vMetaHandler.getMostViewedVideosByChannel(MAX_VIDEOS_PER_PAGE, page-1, cc.getContentCategoryId(), true);
            } else {
            	searchResults = vMetaHandler.getMostRecentVideosByChannel(MAX_VIDEOS_PER_PAGE, page-1, cc.getContentCategoryId(), true);
            }
            
            // Prepare VideoContent list for rendering on the Catalog Page
            request.setAttribute("catalogVideos", getVideoContent(searchResults.getItems()));

            // Load all videos for feature group 2313
            loadFeatureGroupVideos(request, FEATURE_GROUP_ID_OUR_GALLERIES);
        	
            // Prepare data for building paging link 
            buildPagination(request, MAX_VIDEOS_PER_PAGE, searchResults.getTotalCount(), page);
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            throw e;
        }
        
        return mapping.findForward("success");
    }
    
    /**
     * Creates and saves the following objects defined by pagination requirements:
     * 	- start page number
     *  - end page number
     *  - current page number
     * 
     * @param request
     * @param pageSize
     * @param totalCount
     * @param page
     */
    private void buildPagination(HttpServletRequest request, int pageSize, long totalCount, int page) {
    	// Rounds up only when there is more than one page; for example 20 items at 9 per page
    	// gives 2 plus 1, so 3 pages.
    	long numPages = totalCount / pageSize;
		// When totalCount is below pageSize, numPages stays 0 and endPage can fall below the
		// current page.
		if (totalCount % pageSize > 0 && totalCount > pageSize) {
			numPages++;
		}
		int plusAdj = 0;
		// Near the start the window stretches forward so about five links show; page 1 gets
		// plusAdj 2, so endPage is min(numPages, 5).
		if (page < 3) {
			plusAdj = 2 - (page-1);
		}
		long endPage = Math.min(numPages, page+2+plusAdj);
		long minusAdj = 0;
		// Near the end the window stretches backward instead; with page 9 of 9, minusAdj is 2 and
		// startPage is 5.
		if (endPage - page < 2) {
			minusAdj = 2 - (endPage - page);
		}
		long startPage = Math.max(1, page-(2+minusAdj));

		request.setAttribute("pageNo", page);
		request.setAttribute("pageNoStart", startPage);
		request.setAttribute("pageNoEnd", endPage);
    }
}
