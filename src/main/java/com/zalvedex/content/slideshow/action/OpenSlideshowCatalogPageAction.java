/*
 * Builds a paged catalog of one content category's slideshows, nine per page, plus a side gallery
 * list, then forwards to success. The page number drives both the fetch of that page's slideshows
 * and buildPagination, which stores a window of page links as request attributes. The gallery list
 * comes from the shared feature group when it loads, else from a fallback of one recent slideshow
 * per fixed category.
 */
package com.zalvedex.content.slideshow.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenSlideshowCatalogPageAction extends SlideshowAction
{
    private final static int MAX_SLIDESHOWS_PER_PAGE = 9;

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		ActionForward af = null;

		try
		{
			ContentCategory contentCategory = pullContentcategory(mapping, request);

			request.setAttribute("contentCategory", contentCategory);
			
			// TextUtils is given 1 as the default, and anything below 1 is clamped to 1, so the
			// fetch and the pagination never see page zero.
			int pageNo = TextUtils.intValue(request.getParameter("page"), 1);
			if (pageNo < 1)
				pageNo = 1;
			
			List<Content> mostRecentSlideshows = getMostRecentSlideshowsList(contentCategory.getContentCategoryId(), pageNo, MAX_SLIDESHOWS_PER_PAGE);
            loadBodyMedia(request, mostRecentSlideshows, "mostRecentSlideshows", "mostRecentSlideshowBodyMediaList");
            
            if (!loadFeatureGroupSlideshows(request, FEATURE_GROUP_ID_OUR_GALLERIES, "fromOurSlideshowGalleryList", "fromOurSlideshowGalleryListBodyMedia"))
            {
                // The previous command will load the slideshows from the specific feature group for the carousel in the
                // right panel. 
                // If that feature group is not scheduled, get the most recent slideshows for each category
            	List<Content> slideshowsList = new ArrayList<Content>();
            	
            	Content mostRecentInspiringSlideshow = null;
            	
            	// Each later call receives the list built so far; the fallback ends with four
            	// entries, one each from 1015, 1016 and 1017 and one chosen below.
            	slideshowsList.add(getMostRecentSlideshows(1015, 1, null));
            	slideshowsList.add(getMostRecentSlideshows(1016, 1, slideshowsList));
            	slideshowsList.add(getMostRecentSlideshows(1017, 1, slideshowsList));

            	Content mostRecentYourAmericaSlideshow = getMostRecentSlideshows(1018, 1, slideshowsList);
            	Content mostRecentMakeItMatterSlideshow = getMostRecentSlideshows(1357, 1, slideshowsList);
            	// Of the candidates from 1018 and 1357, the later published date wins; equal dates
            	// pick the 1357 one.
            	if (mostRecentYourAmericaSlideshow.getPublishedDate().after(mostRecentMakeItMatterSlideshow.getPublishedDate()))
            	{
            		mostRecentInspiringSlideshow = mostRecentYourAmericaSlideshow;
            	}
            	else
            	{
            		mostRecentInspiringSlideshow = mostRecentMakeItMatterSlideshow;
            	}

            	slideshowsList.add(mostRecentInspiringSlideshow);

            	loadCategoryName(request, slideshowsList, "FromOurSlideshowGalleryCategories");
            	loadBodyMedia(request, slideshowsList, "fromOurSlideshowGalleryList", "fromOurSlideshowGalleryListBodyMedia");
            }

            buildPagination(request, MAX_SLIDESHOWS_PER_PAGE, getTotalSlideshowCount(contentCategory.getContentCategoryId()), pageNo);
            
			af = mapping.findForward("success");
		} catch (Exception e)
		{
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}

		return af;
	}

    private void buildPagination(HttpServletRequest request, int itemsPerPage, long totalItems, int pageNo)
    {
        // Divides, then rounds up only when there is more than one page's worth: 50 items at 9 per
        // page give 5, plus 1 for the remainder, so 6.
        long maxPage = totalItems / itemsPerPage;
        
        if ((totalItems % itemsPerPage) > 0 && totalItems > itemsPerPage)
        	maxPage += 1;

        // Find out if we need to adjust for the front
        int pageEndAdj = 0;
        // Pages 1 and 2 cannot show two links back, so the missing slots move to the end: page 1
        // of 6 ends at min(6, 5) = 5.
        if (pageNo < 3)
        	pageEndAdj = 2 - (pageNo - 1);
        
        long pageNoEnd = Math.min(maxPage, pageNo + 2 + pageEndAdj);

        // Find out if we need to adjust for the end
        long pageStartAdj = 0;
        // Near the last page the shortfall moves to the start: page 6 of 6 ends at 6, adjusts by 2
        // and starts at max(1, 2) = 2, giving links 2 to 6.
        if (pageNoEnd - pageNo < 2)
        	pageStartAdj = 2 - (pageNoEnd - pageNo);
        
        long pageNoStart = Math.max(1, pageNo - (2 + pageStartAdj));
        
		request.setAttribute("pageNo", pageNo);
		request.setAttribute("pageNoStart", pageNoStart);
		request.setAttribute("pageNoEnd", pageNoEnd);
	}
}
