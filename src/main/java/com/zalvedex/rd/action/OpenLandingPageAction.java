/*
 * Prepares the landing page around the inherited category handling. It first works out the
 * presentation date and the day before it, storing both in the request, and only then runs the
 * parent's execute. Afterwards it adds the newsletter preference groups of one source. A date that
 * cannot be resolved forwards to the out-of-date-range view before the parent runs, and any other
 * exception is logged, printed and rethrown.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.preferences.SourceManager;
import com.zalvedex.preferences.bean.SourcePref;
import com.zalvedex.preferences.bean.UserPreferenceGroup;
import com.zalvedex.preferences.bean.UserPreferenceGroupMember;
import com.zalvedex.preferences.business.UserPreferenceHandler;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenLandingPageAction extends OpenContentCategoryAction
{	
	private static final int FEATURE_GROUP_DAILY_5 = 600;	
	private static final int FEATURE_GROUP_TODAYS_DIGEST = 630;	
	private static final String FEATURE_GROUP_NAME_LIVELY_DISCUSSIONS = "livelyDiscussions";	
	private static final int DISCUSSION_CONTENT_TYPE_ID = 8;
	private static final int HOMEPAGE_NEWSLETTERS_SOURCE_ID = 571;
	private static final Integer DEFAULT_PAGE_SIZE = 4;

	public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
		try{
			
			Date yesterday;
			
			try
			{
				// This is resolved on its own before anything else, so a bad date ends the request
				// here with the out-of-date-range forward instead of reaching the outer handler.
				yesterday = getYesterday(request);
			}catch(Exception ex){
				return mapping.findForward("outsideDateRange");
			}
			
			// We set the yesterday date
			request.setAttribute("yestedayPresentationDate",yesterday);
			// The presentation date is resolved a second time here; getYesterday already resolved
			// it once.
			request.setAttribute("todayPresentationDate",getPresentationDate(request));
								
			// The parent's forward is kept and returned only after the newsletter attribute is
			// set, so that attribute is present whichever forward the parent chose.
			ActionForward forward = super.execute(mapping, form, request, response);
			
			request.setAttribute("newsLetterPreferences", getNewsLetterPreferences());
			
			return forward;
		}catch (Exception ex) {			
			// This also catches exceptions thrown by the parent's execute and by the second date
			// lookup.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", ex);
			ex.printStackTrace();
			throw ex;
		}
    }
	
	/*
	 * Calculates the day before the presentation date
	 */
	private Date getYesterday(HttpServletRequest request) throws Exception {
		Date presentationDate = getPresentationDate(request);
		
		// now we want the previous day for featureGroups
		Date yesterday = new Date(presentationDate.getTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(yesterday);
        // Adding -1 to DATE rolls the month and year back when needed, e.g. the first of March
        // becomes the last day of February.
        calendar.add(Calendar.DATE, -1);
        yesterday = calendar.getTime();			
		
		return yesterday;		
		
	}
	
	/**
	 * Reads the twelve monthly feature groups from the request in calendar order, so it only finds
	 * them after the feature groups have been stored there. A missing attribute adds a null, so
	 * the list always has twelve entries.
	 */
	private List<FeatureGroup> getMonthFeatureGroups(HttpServletRequest request){
		List<FeatureGroup> featureGroups = new ArrayList<FeatureGroup>();
		featureGroups.add((FeatureGroup)request.getAttribute("featureGroupissueJanuary"));
		featureGroups.add((FeatureGroup)request.getAttribute("featureGroupissueFebruary"));
		featureGroups.add((FeatureGroup)request.getAttribute("featureGroupissueMarch"));
		featureGroups.add((FeatureGroup)request.getAttribute("featureGroupissueApril"));
		featureGroups.add((FeatureGroup)request.getAttribute("featureGroupissueMay"));
		featureGroups.add((FeatureGroup)request.getAttribute("featureGroupissueJune"));
		featureGroups.add((FeatureGroup)request.getAttribute("featureGroupissueJuly"));
		featureGroups.add((FeatureGroup)request.getAttribute("featureGroupissueAugust"));
		featureGroups.add((FeatureGroup)request.getAttribute("featureGroupissueSeptember"));
		featureGroups.add((FeatureGroup)request.getAttribute("featureGroupissueOctober"));
		featureGroups.add((FeatureGroup)request.getAttribute("featureGroupissueNovember"));
		featureGroups.add((FeatureGroup)request.getAttribute("featureGroupissueDecember"));
		
		
		return featureGroups;
	}
	
	
	/*
	 * Builds the newslettersList for the landing page;
	 */
	private List<UserPreferenceGroup> getNewsLetterPreferences()
	{		
		// This empty list is the result if the source lookup fails. A failure inside the loop
		// instead returns the source's groups with only some newsletter URLs built.
		List<UserPreferenceGroup> userPreferenceGroups = new ArrayList<UserPreferenceGroup>();
		try {
			SourceManager sourceManager = new SourceManager();
			SourcePref source = sourceManager.getSource(HOMEPAGE_NEWSLETTERS_SOURCE_ID);			
			UserPreferenceHandler userPreferenceHandler = UserPreferenceHandler.getInstance();
			
			userPreferenceGroups = source.getUserPreferenceGroups();
			for (UserPreferenceGroup preferenceGroup : userPreferenceGroups) {
				List<UserPreferenceGroupMember> preferenceList = preferenceGroup.getMemberPreferences();
				for (UserPreferenceGroupMember preference : preferenceList) {
					// The call's return value is discarded; it runs for each member preference of
					// each group.
					userPreferenceHandler.buildNewsletterUrl(preference.getUserPreference());
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getNewsLetterPreferences()", e);
		}
		
		return userPreferenceGroups;
		
	}
	
	
	protected List getRecentContent(HttpServletRequest request, ContentCategory contentCategory,  
    		List excludedContentIds) throws ContentManagerException {
		return null;
	}
}
