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

/**
 * This action represents a page (JSP) controller which allow display 
 * most recently, most viewed videos and videos that belong to ‘Editor’s pick’ feature groups.
 */
public class OpenVideoChannelPageAction extends VideoGalleryAction{
	private static final String FEATURE_GROUP_EDITOR_PICKS_SLOT = "EditorPicks";
	private static final String FEATURE_GROUP_NOW_PALYING_SLOT = "NowPlaying";

	/**
	 * Loads the following data and stores them in the Request scope:
     * 		1. most recently videos which belongs to a category.
     * 		2. most viewed videos which belongs to a category.
     * 		3. videos which belong to ‘Editor’s pick’, ‘Now playing’ and 2313 feature groups.
	 */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception {
        try {
            ContentCategory cc = pullContentcategory(mapping, request);
            request.setAttribute("contentCategory", cc);
            
            List<Video> mostRecentVideos = getMostRecentVideosByChannel(cc);
            request.setAttribute("mostRecentVideos", mostRecentVideos);

            List<Video> mostViewedVideos = getMostViewedVideosByChannel(cc);
            request.setAttribute("mostViewedVideos", mostViewedVideos);

            // A set, so when two slots resolve to the same group object it is loaded only once.
            Set<FeatureGroup> groups = new HashSet<FeatureGroup>();
            populateFeatureGroups(request, cc, groups);
            
            loadFeatureGroupVideos(request, groups, true);
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            throw e;
        }
        
        return mapping.findForward("success");
    }
    
    /**
     * This method loads correspondent feature groups with their schedules into the given set.
     * 
     * @param request
     * @param cc
     * @param groups
     * @throws Exception
     */
    private void populateFeatureGroups(HttpServletRequest request, ContentCategory cc, Set<FeatureGroup> groups) throws Exception {
        // Throws NumberFormatException when the siteId context parameter is missing or not
        // numeric, which fails the whole page.
        int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
        Date dt = getPresentationDate(request);

        // A slot absent from the category yields null, which is still passed on and added to the
        // set.
        FeatureGroup group = (FeatureGroup)cc.getFeatureGroups().get(FEATURE_GROUP_EDITOR_PICKS_SLOT);
        List<Integer> r = new ArrayList<Integer>();
        loadFeatureGroupSchedule(siteId, group, dt, r);
        groups.add(group);

        group = (FeatureGroup)cc.getFeatureGroups().get(FEATURE_GROUP_NOW_PALYING_SLOT);
        r = new ArrayList<Integer>();
        loadFeatureGroupSchedule(siteId, group, dt, r);
        groups.add(group);

        // Feature group 2313 is always included, whatever the category.
        groups.add(FeatureGroupHandler.getInstance().getFeatureGroupWithSchedule(siteId, FEATURE_GROUP_ID_OUR_GALLERIES, dt));
    }
    
    /**
     * Retrieves a predefined number of videos the most recent first from the Brightcove
     * for particular category.
     * 
     * @param cc category
     * @return list of videos or null in case if exception occurs.
     */
    private List<Video> getMostRecentVideosByChannel(ContentCategory cc){
    	List<Video> result = null;
        
    	// Failures are swallowed so the rest of the page still renders; the JSP must cope with a
    	// null list.
    	try{
        	VideoHandler vHandler = new VideoHandler();
        	// First three most recent videos, page 0, for this category.
        	result = getVideoContent(vHandler.getMostRecentVideosByChannel(3, 0, cc.getContentCategoryId(), false).getItems());
    	}catch(Throwable a){
    		a.printStackTrace();
    	}
    	
        return result;
    } 
    
    /**
     * Retrieves a predefined number of videos the most view first from the Brightcove
     * for particular category.
     * 
     * @param cc category
     * @return list of video or null in case if exception occurs.
     */
    private List<Video> getMostViewedVideosByChannel(ContentCategory cc){
    	List<Video> result = null;
        
    	try{
        	VideoHandler vHandler = new VideoHandler();
        	// First three most viewed videos, page 0, for this category.
        	result = getVideoContent(vHandler.getMostViewedVideosByChannel(3, 0, cc.getContentCategoryId(), false).getItems());
    	}catch(Throwable a){
    		a.printStackTrace();
    	}
    	
        return result;
    }
}
