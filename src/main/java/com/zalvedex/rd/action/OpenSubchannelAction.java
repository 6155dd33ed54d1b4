/*
 * Builds a subchannel landing page. execute resolves the category and its parent, then fills
 * request attributes for child topics, category preferences, feature groups, the latest image
 * features, the latest content, must-read content and sponsored links, and forwards to "success".
 * One HashSet of Content is shared by the feature-group, latest-feature and latest-content steps.
 * Each step adds what it shows and passes the set to the later queries, so the call order decides
 * which box claims an item first. The parent comes from the request's breadcrumb when it has two
 * or more entries, and otherwise from the default parent channel.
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
import com.zalvedex.content.dao.RankingManager;
import com.zalvedex.preferences.bean.UserPreferenceGroup;
import com.zalvedex.preferences.bean.UserPreferenceGroupMember;
import com.zalvedex.preferences.business.UserPreferenceHandler;
import com.zalvedex.preferences.dao.UserPreferenceGroupManager;
import com.zalvedex.rd.action.bean.ViewTopic;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.util.SponLinks;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenSubchannelAction extends ContentCategoryAction {
	
	/**
	 * Path segment returned by getUrlPattern for subchannel URLs.
	 */
	private static final String CONTENT_PATTERN_URL = "channel/";
	/**
	 * Characteristic id passed to RankingManager.getSortedTopRated when ranking the must-read ids.
	 */
	public static final int MUST_READ_VOTE_CHARACTERISTIC_ID = 12;
	
    /** The name of the ResourceBundle used to retrieve the Category to Preference Source id mappings */
    private static final String CATEGORY_PREFERENCE_MAP = "com.zalvedex.rd.filter.CategoryToPreferenceSourceMap";

	/**
	 * Key into the category's feature-group map for the image box. The group found under it is
	 * used directly, so every category rendered here needs one.
	 */
	private static final String FEATURE_GROUP_IMAGE_FEATURES = "ImageFeatures";

    public OpenSubchannelAction() {
    }
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        try{
        	// A missing or non-numeric "siteId" init parameter throws here, and the catch logs and
        	// rethrows it.
        	int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
        	
        	// any content we've already loaded (prevents from showing the same content in multiple boxes)
        	HashSet<Content> featureContent = new HashSet<Content>();
        	
            // find the requested category
            ContentCategory contentCategory = pullContentcategory(mapping, request);
            // The category id is recorded in the session as a String, the same form
            // OpenSubChannelTopicsAction uses.
            request.getSession().setAttribute("sessionCurrentContentCategoryID", String.valueOf(contentCategory.getContentCategoryId()));
            request.setAttribute("contentCategory", contentCategory);                    
            
            ContentCategory parentCategory = pullParentCategory(contentCategory, request, siteId);
            request.setAttribute("parentContentCategory", parentCategory);                    
            
            // Only active child topics whose display property is "Y" reach the view; see
            // getChildTopics.
            request.setAttribute("topics", getChildTopics(contentCategory));

            // category preference
            loadCategoryPreferences(contentCategory.getContentCategoryId(), request);

            // some feature groups may be coming from our parent channel
            loadFeatureGroupsInRequest(contentCategory, parentCategory, request, 
            		siteId, featureContent);
            	
            // the "latest" content we load for feature Box.
            loadLatestFeatureContentInRequest(contentCategory, request, 
            		siteId, featureContent);
            	
            // Runs after both feature steps, so the set it passes already holds the scheduled
            // features and the latest image content.
            loadLatestContentInRequest(contentCategory, request, 
        		siteId, featureContent);
            
            // Must-read content comes from an application-scope map and ignores the shared set.
            loadMustReadContentInRequest(contentCategory, request);
            
            // The sponsored-links attribute is set only when SponLinks returns a value.
            String result = SponLinks.tla_ads(request, response, contentCategory.getContentCategoryId());
            if (result != null)
                request.setAttribute("sponLinks", result);
          
            return mapping.findForward("success"); 
    
            
        }catch(Exception e){
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                               "execute()", e);
            throw e;
        }
    }
    
    /**
     * Fills up the image features box with the latest body media content
     * of the category, up to four items in total.
     * 
     * @throws ContentManagerException
     */
	private void loadLatestFeatureContentInRequest(ContentCategory contentCategory, HttpServletRequest request,
			int siteId, Set<Content> contentLoaded) throws ContentManagerException {
		// The image box holds four items in total. Scheduled features take slots first and the
		// rest are filled with the latest body media content.
		Map featureGroups = contentCategory.getFeatureGroups();
		FeatureGroup featureGroup = (FeatureGroup)featureGroups.get(FEATURE_GROUP_IMAGE_FEATURES);
		int featureSize = 4;
		// The schedule read here is whatever was set on this group object; execute calls
		// loadFeatureGroupsInRequest first, and that method sets schedules on the ordered feature
		// groups.
		if (featureGroup.getSchedule() != null && featureGroup.getSchedule().getFeatures() != null) {
			// For example, one scheduled feature leaves 3 slots, while four or more give 0 or
			// less, which skips the query and leaves "latestFeatureContent" unset.
			featureSize = 4 - featureGroup.getSchedule().getFeatures().size();
		}
		if (featureSize > 0) {	
			// Requests page 1 with exactly the number of free slots, passing the already-loaded
			// content in the exclusion position.
			List<Content> bodyMediaImageContent = ContentHandler.getInstance().getBodyMediaContentForOtherCategoryByDate(10, siteId, contentCategory, contentLoaded, 
					1, featureSize);
			// Added to the shared set so that loadLatestContentInRequest does not repeat these
			// items.
			contentLoaded.addAll(bodyMediaImageContent);
			request.setAttribute("latestFeatureContent", bodyMediaImageContent);
		}
	}
    
    /**
     * Get the preview date that will be used to determine which issue date's feature
     * content will be displayed
     */
	protected Date getPresentationDate(HttpServletRequest request) throws Exception {
		// Delegates to DateUtils; loadFeatureGroupsInRequest falls back to the current time if
		// this throws.
		return DateUtils.getPresentationDate(request);
	}

	/**
	 * Loads the category's configured user preferences
	 */
	protected void loadCategoryPreferences(int categoryId, HttpServletRequest request) {
		try{
			// The bundle maps a category id string to a preference source id. A missing key, a
			// non-numeric value or any later failure is swallowed by the empty catch, and the
			// attribute is then never set.
			ResourceBundle bundle = ResourceBundle.getBundle(CATEGORY_PREFERENCE_MAP);
			int sourceId = Integer.parseInt(bundle.getString(categoryId + ""));
			
			UserPreferenceGroupManager groupManager = new UserPreferenceGroupManager();
			
			List groups = groupManager.getUserPreferenceGroupsForSource(sourceId);
			if (groups != null) {
				Iterator groupsIterator = groups.iterator();
				while (groupsIterator.hasNext()) {
					UserPreferenceGroup preferenceGroup = (UserPreferenceGroup) groupsIterator.next();
					List memberPreferences = preferenceGroup.getMemberPreferences();
					Iterator preferenceIterator = memberPreferences.iterator();
					while (preferenceIterator.hasNext()) {
						UserPreferenceGroupMember preferenceGroupMember = (UserPreferenceGroupMember)preferenceIterator.next();
						// Called on the preference of every member of every group before the
						// groups are exposed to the view.
						UserPreferenceHandler.getInstance().buildNewsletterUrl(preferenceGroupMember.getUserPreference());
					}
				}
			}

			// The attribute name carries the id, for example "categoryPreferences_12". A null
			// group list is stored as null.
			request.setAttribute("categoryPreferences_" + categoryId, groups);

		}catch(Exception e){ 
		}
	}

	/**
	 * Loads the feature group's schedule for the given date.
	 * 
	 * @return whether the schedule has any features
	 * @throws ContentManagerException
	 */
	protected boolean loadFeatureGroupSchedule(int siteId, FeatureGroup featureGroup, Date presentationDate) throws ContentManagerException {
		// A null group returns false without querying.
		if (featureGroup == null)
			return false;

		FeatureGroupSchedule schedule = FeatureGroupScheduleHandler.getInstance().
				getScheduleForFeatureGroupAndDate(siteId, featureGroup.getFeatureGroupId(), presentationDate);
		// The schedule is set even when it is null, replacing any schedule the group held before.
		featureGroup.setSchedule(schedule);
		// Returns true only for a schedule with at least one feature.
		return (schedule != null && schedule.getFeatures() != null && schedule.getFeatures().size() > 0);
	}
    
	/**
	 * Pull the parent category the object came from.
	 * 
	 * @throws ContentManagerException
	 */
	private ContentCategory pullParentCategory(ContentCategory contentCategory, HttpServletRequest request, int siteId)
			throws ContentManagerException {
		Breadcrumb breadcrumb = (Breadcrumb)request.getAttribute("breadcrumb");
		ContentCategory parentContentCategory = null;
		// Takes the second-to-last breadcrumb entry, so [home, channel, subchannel] yields
		// channel. A breadcrumb with one entry or none falls through to the default parent.
		if (breadcrumb != null && breadcrumb.getCategories() != null && breadcrumb.getCategories().size() > 1) {
			parentContentCategory = breadcrumb.getCategories().get(breadcrumb.getCategories().size()-2);
		}
		// no parent in the breadcrumb: use the default parent channel
		if (parentContentCategory == null) {
			parentContentCategory = ContentCategoryHandler.getInstance().getDefaultParentContentCategory(contentCategory.getContentCategoryId(), siteId);
		}
		return parentContentCategory;
	}
	private void loadMustReadContentInRequest(ContentCategory contentCategory, HttpServletRequest request) throws Exception {
		// The request may override the number of must-read items; the default is 3.
		int mustReadMaxSize = TextUtils.intValue(request.getParameter("mustReadMaxSize"), 3);
		Map subchannelMustRead = (Map)request.getSession().getServletContext().getAttribute("subchannelMustRead");
		List<Content> mustReadContent = new ArrayList<Content>();

		if (subchannelMustRead != null){
			// The map is keyed by Integer category id. A missing map or entry leaves the list
			// empty.
			List mustReadContentIds = (List)subchannelMustRead.get(new Integer(contentCategory.getContentCategoryId()));
			if (mustReadContentIds != null && mustReadContentIds.size() > 0) {	
				// The candidate ids are ranked by MUST_READ_VOTE_CHARACTERISTIC_ID and cut to
				// mustReadMaxSize.
				List mustReadContentIdsTop = RankingManager.getSortedTopRated(mustReadContentIds, MUST_READ_VOTE_CHARACTERISTIC_ID, mustReadMaxSize);
				if (mustReadContentIdsTop != null) {
					for (int i = 0; i < mustReadContentIdsTop.size(); i++) {
						Integer contentId = (Integer)mustReadContentIdsTop.get(i);
						// Each ranked id is loaded with its own getContent call, so the list keeps
						// the ranking order.
						mustReadContent.add(ContentHandler.getInstance().getContent(contentId.intValue()));
					}
				}
			}
		}

		// This attribute is always set, as an empty list when nothing qualifies.
		request.setAttribute("mustReadContent", mustReadContent);
	}
	
	private void loadLatestContentInRequest(ContentCategory contentCategory, HttpServletRequest request, int siteId, Set excludeContent) throws ContentManagerException {

        List<Integer> allContentTypes = new ArrayList<Integer>();
        // These are the same sixteen type ids as the archive action's list, without its two named
        // types.
        Integer[] allContentTypesArr = {6, 9, 25, 29, 30, 32, 45, 4, 12, 21, 22, 23, 116, 107, 118, 119};
        allContentTypes.addAll(Arrays.asList(allContentTypesArr));
        String latestContentSeeAll = null;
        // Asks for up to five items on page 1, leaving out the content already shown in the
        // feature boxes.
        List latestContent = ContentHandler.getInstance().getContentForOtherCategoryByDate(
                allContentTypes, siteId, contentCategory, excludeContent, 1, 5);
        // With four or five results the last item is dropped and "see all" is flagged, so 5 become
        // 4 and 4 become 3; fewer than four leaves the list whole and the flag null.
        if (latestContent != null && latestContent.size() >= 4) {
        	latestContentSeeAll = "true";
        	latestContent.remove(latestContent.size()-1);
        }
        request.setAttribute("latestContentSeeAll", latestContentSeeAll);
		request.setAttribute("latestContent", latestContent);
	}

	

	private void loadFeatureGroupsInRequest(ContentCategory contentCategory, ContentCategory parentCategory,
			HttpServletRequest request, int siteId, Set<Content> contentLoaded) throws ContentManagerException {
		
		Date presentationDate;
		try {
			presentationDate = getPresentationDate(request);
		} catch(Exception e) {
			// If the presentation date cannot be read, schedules are looked up for the current
			// time instead.
			presentationDate = new Date();
		}
			
		// the parent channel's community corner and subchannel feature groups first
		List parentFeatureGroups = parentCategory.getOrderedFeatureGroups();
		if (parentFeatureGroups != null && parentFeatureGroups.size() > 0) {
			for (int i = 0; i < parentFeatureGroups.size(); i++) {
				FeatureGroup featureGroup = (FeatureGroup)parentFeatureGroups.get(i);
				
				// From the parent, only groups whose slot equals "CommunityCorner" or contains
				// "ChannelSubchannel" are used. Their features are not added to the shared set.
				if (featureGroup.getSlot() != null && (featureGroup.getSlot().equals("CommunityCorner") || featureGroup.getSlot().contains("ChannelSubchannel") )) {
					loadFeatureGroupSchedule(siteId, featureGroup, presentationDate);
					// Exposed as "featureGroup" plus the slot, for example
					// "featureGroupCommunityCorner".
					request.setAttribute("featureGroup" + featureGroup.getSlot(), featureGroup);
				}
			}
		}
		
		List featureGroups = contentCategory.getOrderedFeatureGroups();
		if (featureGroups != null && featureGroups.size() > 0) {
			for (int i = 0; i < featureGroups.size(); i++) {
				FeatureGroup featureGroup = (FeatureGroup)featureGroups.get(i);
				
				// Each of the category's own groups gets its schedule, and the content of every
				// scheduled feature joins the shared set before the later latest-content queries
				// run.
				boolean hasFeatures = loadFeatureGroupSchedule(siteId, featureGroup, presentationDate);
				if (hasFeatures) {
					for (int k = 0; k < featureGroup.getSchedule().getFeatures().size(); k++) {
						Feature feature = featureGroup.getSchedule().getFeatures().get(k);
						contentLoaded.add(feature.getContent());
					}
				}
				// The category's own groups are set after the parent's, so an own group with the
				// same slot replaces the parent's attribute.
				request.setAttribute("featureGroup" + featureGroup.getSlot(), featureGroup);
			}
		}
	}
	
	/**
	 * Unlike filterTopics in the archive action, this applies no site or type check in the loop.
	 * An active topic is kept when property 2 is "Y" and shown in bold when property 1 is "Y". A
	 * topic without properties, or a null topic list, contributes nothing.
	 */
	private List getChildTopics(ContentCategory contentCategory) throws ContentManagerException {
		List topics = ContentCategoryHandler.getInstance().
				getContentCategoriesForParentByTitle(contentCategory.getContentCategoryId(), 9);
		
		ArrayList<ViewTopic> viewTopics = new ArrayList<ViewTopic>();
		
		if (topics != null) {
			for (int i = 0; i < topics.size(); i++) {
				ContentCategory category = (ContentCategory)topics.get(i);
				
				if (category.getActive()) {
					ViewTopic viewTopic = new ViewTopic();
					viewTopic.setCategory(category);
	                if(category.getProperties() != null) {
		                String editorial = category.getProperties().get(new Integer("1"));
		                if(editorial != null && editorial.equals("Y"))
		                    viewTopic.setPutInBold(true);
	
		                String display = category.getProperties().get(new Integer("2"));
		                if(display != null && display.equals("Y"))
			                viewTopics.add(viewTopic);
	                }
				}
			}
		}
		return viewTopics;
	}
	
	/**
	 * URL pattern for subchannel
	 */
	protected String getUrlPattern() {
		return CONTENT_PATTERN_URL;
	}    
}
