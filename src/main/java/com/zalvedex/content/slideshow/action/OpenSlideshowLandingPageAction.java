/*
 * Assembles the slideshow landing page for one content category. Three slots, most recent, most
 * viewed and editor picks, are filled through the slot loader, and a gallery list comes from a
 * shared feature group, all as request attributes before forwarding to success. The first two
 * slots fall back to the category's three newest slideshows when the slot loader returns false;
 * editor picks has no fallback. populateFeatureGroups gathers the same four feature groups with
 * their schedules for the presentation date into a caller-supplied set.
 */
package com.zalvedex.content.slideshow.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.business.FeatureGroupHandler;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenSlideshowLandingPageAction extends SlideshowAction
{
    /**
     * These keys are passed as slot names to the slot loader in execute and used as keys into the
     * category's feature group map in populateFeatureGroups, so both uses depend on the same
     * values.
     */
    private static final String FEATURE_GROUP_MOST_RECENT = "MostRecent";
    private static final String FEATURE_GROUP_MOST_VIEWED = "MostViewed";
    private static final String FEATURE_GROUP_EDITOR_PICKS_SLOT = "EditorPicks";

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		ActionForward af = null;

		try
		{
			ContentCategory contentCategory = pullContentcategory(mapping, request);

			request.setAttribute("contentCategory", contentCategory);
			
            if (!loadSlideshowsByCategoryAndFeatureGroupSlot(request, contentCategory, FEATURE_GROUP_MOST_RECENT, "mostRecentSlideshows", "mostRecentSlideshowBodyMediaList"))
            {
                // No feature group for Most Recent Slideshows, just load from the back-end based on most recent
    			List<Content> mostRecentSlideshows = getMostRecentSlideshowsList(contentCategory.getContentCategoryId(), 3);
                loadBodyMedia(request, mostRecentSlideshows, "mostRecentSlideshows", "mostRecentSlideshowBodyMediaList");
            }
            
            if (!loadSlideshowsByCategoryAndFeatureGroupSlot(request, contentCategory, FEATURE_GROUP_MOST_VIEWED, "mostViewedSlideshows", "mostViewedSlideshowBodyMediaList"))
            {
                // No feature group for Most Viewed Slideshows, just load from the back-end based on most recent for now
    			List<Content> mostRecentSlideshows = getMostRecentSlideshowsList(contentCategory.getContentCategoryId(), 3);
                loadBodyMedia(request, mostRecentSlideshows, "mostViewedSlideshows", "mostViewedSlideshowBodyMediaList");
            }

            // The result is ignored: unlike the two slots above, nothing is loaded in its place
            // when it returns false.
            loadSlideshowsByCategoryAndFeatureGroupSlot(request, contentCategory, FEATURE_GROUP_EDITOR_PICKS_SLOT, "editorPickSlideshows", "editorsPickSlideshowBodyMediaList");
            
            if (!loadFeatureGroupSlideshows(request, FEATURE_GROUP_ID_OUR_GALLERIES, "fromOurSlideshowGalleryList", "fromOurSlideshowGalleryListBodyMedia"))
            {
                // The previous command will load the slideshows from the specific feature group for the carousel in the
                // right panel. 
                // If that feature group is not scheduled, get the most recent slideshows for each category
            	List<Content> slideshowsList = new ArrayList<Content>();
            	
            	Content mostRecentInspiringSlideshow = null;
            	
            	// Same fallback as the catalog page, except that loadCategoryName is not called,
            	// so no category names attribute is set here.
            	slideshowsList.add(getMostRecentSlideshows(1015, 1, null));
            	slideshowsList.add(getMostRecentSlideshows(1016, 1, slideshowsList));
            	slideshowsList.add(getMostRecentSlideshows(1017, 1, slideshowsList));

            	Content mostRecentYourAmericaSlideshow = getMostRecentSlideshows(1018, 1, slideshowsList);
            	Content mostRecentMakeItMatterSlideshow = getMostRecentSlideshows(1357, 1, slideshowsList);
            	// The later published date wins; when the two dates are equal the 1357 slideshow
            	// is used.
            	if (mostRecentYourAmericaSlideshow.getPublishedDate().after(mostRecentMakeItMatterSlideshow.getPublishedDate()))
            	{
            		mostRecentInspiringSlideshow = mostRecentYourAmericaSlideshow;
            	}
            	else
            	{
            		mostRecentInspiringSlideshow = mostRecentMakeItMatterSlideshow;
            	}

            	slideshowsList.add(mostRecentInspiringSlideshow);

            	loadBodyMedia(request, slideshowsList, "fromOurSlideshowGalleryList", "fromOurSlideshowGalleryListBodyMedia");
            }

			af = mapping.findForward("success");
		} catch (Exception e)
		{
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			// Failures are logged and rethrown, so no forward is returned and the container
			// handles the exception.
			throw e;
		}

		return af;
	}

	private void populateFeatureGroups(HttpServletRequest request, ContentCategory contentCategory, Set<FeatureGroup> featureGroups) throws Exception
	{
		// A missing or non-numeric siteId init parameter makes parseInt throw before any feature
		// group is read.
		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
		
		// One presentation date, from the overridable getPresentationDate, is shared by all four
		// schedule lookups.
		Date featureDate = getPresentationDate(request);
		
		// Most recent feature group
		FeatureGroup mostRecentFeatureGroup = (FeatureGroup) contentCategory.getFeatureGroups().get(FEATURE_GROUP_MOST_RECENT);
		// Each slot's FeatureGroup is looked up by slot key and cast; each schedule load gets its
		// own new empty list, so nothing carries over between slots.
		loadFeatureGroupSchedule(siteId, mostRecentFeatureGroup, featureDate, new ArrayList<>());
		featureGroups.add(mostRecentFeatureGroup);

		// Most viewed feature group
		FeatureGroup mostViewedFeatureGroup = (FeatureGroup) contentCategory.getFeatureGroups().get(FEATURE_GROUP_MOST_VIEWED);
		loadFeatureGroupSchedule(siteId, mostViewedFeatureGroup, featureDate, new ArrayList<>());
		featureGroups.add(mostViewedFeatureGroup);

		// Editor picks feature group
		FeatureGroup editorPicksFeatureGroup = (FeatureGroup) contentCategory.getFeatureGroups().get(FEATURE_GROUP_EDITOR_PICKS_SLOT);
		loadFeatureGroupSchedule(siteId, editorPicksFeatureGroup, featureDate, new ArrayList<>());
		featureGroups.add(editorPicksFeatureGroup);

		// Load the content from the common global feature group 'From Our Slideshow Gallery'
		featureGroups.add(FeatureGroupHandler.getInstance().getFeatureGroupWithSchedule(siteId, FEATURE_GROUP_ID_OUR_GALLERIES, featureDate));
	}
}
