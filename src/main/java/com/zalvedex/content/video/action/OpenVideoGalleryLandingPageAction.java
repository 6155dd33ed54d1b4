package com.zalvedex.content.video.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.Video;
import com.zalvedex.content.business.FeatureGroupHandler;
import com.zalvedex.content.video.business.VideoHandler;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/* 
 * This action represents a page (JSP) controller which allow display 
 * most recently, most viewed videos and videos that belong to ‘Editor’s pick’ feature groups.
 */
public class OpenVideoGalleryLandingPageAction extends VideoGalleryAction{
	private static final String FEATURE_GROUP_EDITOR_PICKS_SLOT = "EditorPicks";

	/**
     * Loads the following data and stores them in the Request scope:
     * 		1. most recently videos.
     * 		2. most view videos.
     * 		3. videos which belong to ‘Editor’s pick’ and 2313 feature groups.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception {
        try {
            ContentCategory cc = pullContentcategory(mapping, request);
            request.setAttribute("contentCategory", cc);
            
            List<Video> mostRecentVideos = getMostRecentVideos();
            request.setAttribute("mostRecentVideos", mostRecentVideos);

            List<Video> mostViewedVideos = getMostViewedVideos();
            request.setAttribute("mostViewedVideos", mostViewedVideos);

            Set<FeatureGroup> groups = new HashSet<FeatureGroup>();
            populateFeatureGroups(request, cc, groups);
            
            loadFeatureGroupVideos(request, groups, false);
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            throw e;
        }
        
        return mapping.findForward("success");
    }
	
    /**
     * This method loads ‘Editor’s pick’ and 2313 feature groups with their schedules into the given set.
     * 
     * @param request
     * @param cc category
     * @param groups feature groups
     * @throws Exception
     */
    private void populateFeatureGroups(HttpServletRequest request, ContentCategory cc, Set<FeatureGroup> groups) throws Exception {
        // Throws NumberFormatException when the siteId context parameter is missing or not
        // numeric.
        int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
        Date dt = getPresentationDate(request);

        FeatureGroup group = (FeatureGroup)cc.getFeatureGroups().get(FEATURE_GROUP_EDITOR_PICKS_SLOT);
        List<Integer> r = new ArrayList<Integer>();
        loadFeatureGroupSchedule(siteId, group, dt, r);
        groups.add(group);

        // Feature group 2313 is always added alongside the category's Editor's pick slot.
        groups.add(FeatureGroupHandler.getInstance().getFeatureGroupWithSchedule(siteId, FEATURE_GROUP_ID_OUR_GALLERIES, dt));
    }
    
    /**
     * Retrieves a predefined number of videos the most recent first from the Brightcove.
     * 
     * @return list of videos or null in case if exception occurs.
     */
    private List<Video> getMostRecentVideos(){
    	List<Video> result = null;
        
    	// Failures are swallowed so the landing page still renders; callers must accept null.
    	try{
        	VideoHandler vHandler = new VideoHandler();
        	// First three most recent videos across all channels.
        	result = getVideoContent(vHandler.getMostRecentVideos(3, 0).getItems());
    	}catch(Throwable a){
    		a.printStackTrace();
    	}
    	
        return result;
    } 
    
    /**
     * Retrieves a predefined number of videos the most view first from the Brightcove.
     * 
     * @return list of videos or null in case if exception occurs.
     */
    private List<Video> getMostViewedVideos(){
    	List<Video> result = null;
        
    	try{
        	VideoHandler vHandler = new VideoHandler();
        	// First three most viewed videos across all channels.
        	result = getVideoContent(vHandler.getMostViewedVideos(3, 0).getItems());
    	}catch(Throwable a){
    		a.printStackTrace();
    	}
    	
        return result;
    }
}
