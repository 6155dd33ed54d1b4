package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Feature;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action used to load a channel page and pull the channel open detail 
 * info.
 */

public class OpenMainChannelAction extends ContentCategoryAction {

	/**
	 * URL prefix this action reports through getUrlPattern for channel pages.
	 */
	private static final String CONTENT_PATTERN_URL="channel/";
	
	private static final String FEATURE_GROUP_MAIN = "main";
	private static final String FEATURE_GROUP_MORE = "more";
	private static final String FEATURE_GROUP_HIGHLIGHTS = "highlights";
	
	/**
	 * Upper bound for the latest content plus the features scheduled in the "more" group together.
	 */
	private static final int MAX_MORE_CONTENT = 18;

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		try {

			//pull the parent category from the request or dynamic url pattern
			ContentCategory contentCategory = pullContentcategory(mapping, request);

			// A true result means a redirect was already written, so returning null tells Struts
			// not to render a forward.
			if (redirect301(contentCategory, request, response)) {
				return null;
			}

			//Note that we are storing the current content category in the session for now
			//page headers/footers are generated based off of the session content category
			request.getSession().setAttribute("sessionCurrentContentCategoryID",String.valueOf(contentCategory.getContentCategoryId()));		    

			request.setAttribute("contentCategory", contentCategory);

			Date presentationDate = null;

			// Any failure reading the presentation date goes to "outsideDateRange" and is neither
			// logged nor rethrown by the outer handler.
			try {
				presentationDate = getPresentationDate(request);
			} catch (Exception e) {
				return mapping.findForward("outsideDateRange");
			}

			//A set to be used later as a black list for pulling the recent content,
			//so that content already shown in the schedules is not repeated
			Set <Content> featureContent = new HashSet<>();

			// Must run before getRecentContent: it fills featureContent from the main and more
			// schedules and sets the "more" schedule whose size getRecentContent subtracts.
			loadFeatureGroupsInRequest(request,contentCategory,presentationDate, featureContent);

			request.setAttribute("latestContent", getRecentContent(contentCategory,featureContent));
			

			return mapping.findForward("success");

		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute()", e);
			
			// Logged, then rethrown so the container's error handling still applies.
			throw e;
		}
	}
	
	/**
	 * Takes in the main feature group for this content category and loads the schedule 
	 * for the feature group so the UI can later render them. The highlights
	 * group and more group get their schedules loaded as well.
	 */
	protected void loadFeatureGroupsInRequest(HttpServletRequest request,ContentCategory contentCategory, Date presentationDate, Set <Content> featureContent) throws ContentManagerException {
		
		// siteId is a servlet context init parameter; a missing or non-numeric value throws
		// NumberFormatException.
		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
		Map featureGroups = contentCategory.getFeatureGroups();
		
		// All three keys must be in the map; a null group fails with NullPointerException in
		// loadFeatureGroupSchedule.
		FeatureGroup featureGroup = (FeatureGroup) featureGroups.get(FEATURE_GROUP_MAIN);
		loadFeatureGroupSchedule(siteId, featureGroup, presentationDate, featureContent);
		// The attribute name is built from the slot, e.g. slot 1 gives "featureGroup1".
		request.setAttribute("featureGroup"+featureGroup.getSlot(), featureGroup);
		
		featureGroup = (FeatureGroup) featureGroups.get(FEATURE_GROUP_MORE);
		loadFeatureGroupSchedule(siteId, featureGroup, presentationDate, featureContent);
		request.setAttribute("featureGroup"+featureGroup.getSlot(), featureGroup);
		
		featureGroup = (FeatureGroup) featureGroups.get(FEATURE_GROUP_HIGHLIGHTS);
		//pass a null here for black list since we want all these highlights
		loadFeatureGroupSchedule(siteId, featureGroup, presentationDate, null);
		request.setAttribute("featureGroup"+featureGroup.getSlot(), featureGroup);
		
	}
	
	/**
	 * Pulls the latest content left over after the feature groups have been loaded.
	 * The number of items is reduced by the features already scheduled in the
	 * "more" group.
	 */
	protected List getRecentContent(ContentCategory contentCategory,Set <Content> excludedContent) throws ContentManagerException {
		
		Map featureGroups = contentCategory.getFeatureGroups();
		FeatureGroup featureGroup = (FeatureGroup) featureGroups.get(FEATURE_GROUP_MORE);
		
		int maxMoreContent = MAX_MORE_CONTENT;
		
		if(featureGroup.getSchedule() != null && featureGroup.getSchedule().getFeatures() != null) {
			// E.g. 5 scheduled "more" features leave 18 - 5 = 13 recent items to fetch.
			maxMoreContent = maxMoreContent - featureGroup.getSchedule().getFeatures().size();
		}
		
		if(maxMoreContent > 0 ) {

			return ContentHandler.getInstance().getBodyMediaContentForOtherCategoryByDate(
					10,
					2,
					contentCategory,excludedContent,0,maxMoreContent);
		} else {
			// With 18 or more scheduled features no query runs and the view gets null, not an
			// empty list.
			return null;
		}
		
	}
	
	/**
	 * Any exception thrown here makes execute forward to "outsideDateRange".
	 */
	protected Date getPresentationDate(HttpServletRequest request) throws Exception {

		return DateUtils.getPresentationDate(request);
	}

	/**
	 * Sets the loaded schedule on the feature group and adds its featured content
	 * to the given black list, if one is given.
	 */
	protected void loadFeatureGroupSchedule(int siteId, FeatureGroup featureGroup, Date date, Set <Content>featureContent) throws ContentManagerException {


		FeatureGroupSchedule currentSchedule = FeatureGroupScheduleHandler
				.getInstance().getScheduleForFeatureGroupAndDate(siteId, featureGroup.getFeatureGroupId(), date);

		// With no schedule for the date, the group keeps whatever schedule it already had and
		// nothing is added to the black list.
		if(currentSchedule != null) {
			featureGroup.setSchedule(currentSchedule);			
			
			if(featureContent != null) {
				
				List features = currentSchedule.getFeatures();	    	
				Feature feature;

				for(int i=0; i<features.size(); i++) {

					feature = (Feature) features.get(i);
					featureContent.add(feature.getContent());        

				}
			}			

		}

	}

	@Override
	protected String getUrlPattern(){
		return CONTENT_PATTERN_URL;
	}
	
	
}
