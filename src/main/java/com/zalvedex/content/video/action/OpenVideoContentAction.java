package com.zalvedex.content.video.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.Video;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.ContentRequestUtil;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.video.bean.VideoMetaData;
import com.zalvedex.content.video.bean.VideoSearchResults;
import com.zalvedex.content.video.business.VideoHandler;
import com.zalvedex.rd.action.ContentAction;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/* 
 * This action represents a page (JSP) controller which allow to open a video content page. 
 */
public class OpenVideoContentAction extends ContentAction{
	private static final String PARAM_VIDEO_ID = "bctid";  
	private static final String PARAM_LEGACY_VIDEO_ID = "videoId";  
	private static final String PARAM_RATING_TYPE = "ratingType";
	private static final String CONTENT_PATTERN_URL = "video/";
	private static final int    DEFAULT_CONTENT_CATEGORY_ID = 1880;
	
	/**
     * Loads requested content and other dependant data (categories, ratings,etc) and stores it in the Request scope.
     * Handles 301 redirects for the content.
     * 
     * Technical note:
     * Parameter 'ratingType' selects the rating type used for grades, 2 by default.  
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception {
        try {
        	// -1 stays only when pullContent supplies a Video; every other path sets a real id or
        	// returns early.
        	long videoId = -1;
            int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
            Video video = null;
        	// The bctid parameter wins over the legacy videoId; a non-numeric value throws and is
        	// logged and rethrown.
        	if (request.getParameter(PARAM_VIDEO_ID) != null && !request.getParameter(PARAM_VIDEO_ID).equals("")) {
        		videoId = Long.parseLong(request.getParameter(PARAM_VIDEO_ID));
        	} else if (request.getParameter(PARAM_LEGACY_VIDEO_ID) != null && !request.getParameter(PARAM_LEGACY_VIDEO_ID).equals("")) {
        		videoId = Long.parseLong(request.getParameter(PARAM_LEGACY_VIDEO_ID));
        	} else {
            
                Content c = pullContent(request);
                // A URL that does not resolve to video content goes to the landing page instead.
                if (!(c instanceof Video)) {
                	return mapping.findForward("videolanding");
                }

                video = (Video) c;
                
                videoId = video.getVideoId();

                //Stops loading the content bean if it's been flagged as unacceptable for production use.
                if (!video.getActive()) {
                	return mapping.findForward("inactiveContent");
                }
                
                // Handle any redirects that this content might require.
                if (redirect301(video, request, response)) {
                    // A redirect has already been written to the response, so no forward must
                    // follow.
                    return null;
                }
        	}

        	VideoHandler vMetaHandler = new VideoHandler();
        	VideoMetaData videoMetaData = vMetaHandler.getVideo(videoId);
        	// When Brightcove has no metadata, a stub carrying only the id keeps later code free
        	// of null checks.
        	if (videoMetaData == null) {
                videoMetaData = new VideoMetaData();
                videoMetaData.setId(videoId);
        	}
        	
            if (video == null) {
            	// Look up the video content by reference id first, then by video id.
                com.zalvedex.content.business.VideoHandler videoHandler = com.zalvedex.content.business.VideoHandler.getInstance();
                if (videoMetaData.getReferenceId() != null) {
                	try {
                		// The reference id must parse as an integer; otherwise
                		// NumberFormatException escapes to the outer handler.
                		video = videoHandler.getVideoForContentId(new Integer(videoMetaData.getReferenceId()));
                	} catch (ContentManagerException cme) {
                		// We'll let the fallback logic handle not finding it.
                	}
                }

                if (video==null) {
                	video = videoHandler.getVideoForVideoId(videoMetaData.getId());
                }

                // The on-the-fly item keeps contentId unset, so the grades and related content
                // step below is skipped for it.
                if (video==null) {
                	
                	// Create content Item on the fly (no persistence needed)
                	video = new Video();
                	video.setVideoId(videoId);
                	video.setActive(true);
                	video.setMainContentCategory(ContentCategoryHandler.getInstance().getContentCategory(DEFAULT_CONTENT_CATEGORY_ID));
                	video.setContentCategories(new HashSet<>());
                }
                    
                //Stops loading the content bean if it's been flagged as unacceptable for production use.
                if (!video.getActive()) {
                	return mapping.findForward("inactiveContent");
                }
                
                // Handle any redirects that this content might require.
                if (redirect301(video, request, response)) {
                    return null;
                }
            }
        	
            video.setMetaData(videoMetaData);
            
            loadRelatedVideoContentInRequest(videoMetaData,  request);
                    
            // Grades and related content exist only for persisted content, which has a positive
            // content id.
            if(video.getContentId()>0){ // only persisted content has grades and related content
            	ContentHandler contentHandler = ContentHandler.getInstance();
            	String ratingTypeValue = request.getParameter(PARAM_RATING_TYPE);
            	// A non-numeric ratingType throws; when absent, type 2 is used.
            	int ratingType = (ratingTypeValue!=null) ? Integer.parseInt(ratingTypeValue) : 2;
            	contentHandler.addGradesToContent(video, siteId, new Integer(ratingType));
            
	            // Get related content.
            	ContentRequestUtil.setRelatedContentInRequest(video, request);
            }
            
            request.setAttribute("content", video);
            request.setAttribute("video", video);
            
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            throw e;
        }
        
        return mapping.findForward("success");
    }
    
	/**
	 * This method loads related videos of the current video object,
	 * leaving out the current video itself.
	 * 
	 * @param videoMetaData current video
	 * @param request append the list of related videos as request attribute with 'relatedVideos' key.
	 */
    private void loadRelatedVideoContentInRequest(VideoMetaData videoMetaData, HttpServletRequest request){
    	VideoHandler vMetaHandler = new VideoHandler();
    	// Up to seven related videos from the first page; the current video is filtered out below,
    	// so fewer may show.
    	VideoSearchResults searchResults = vMetaHandler.getRelatedVideos(7, 0, videoMetaData);
    	if (searchResults != null && searchResults.getItems() != null) {
    		ArrayList<Video> relatedVideos = new ArrayList<Video>();
    		// idx counts only kept items, so it matches positions in relatedVideos and not in the
    		// search results.
    		int idx = 0;
    		
    		// Ids of videos whose content is retrieved all at once below, with their list positions.
    		ArrayList<Long> videoIds = new ArrayList<Long>();
    		HashMap<Long,Integer> videoIdIdx = new HashMap<Long,Integer>();
    		for(int i=0; i<searchResults.getItems().size(); i++) {
    			VideoMetaData relatedMetaData = (VideoMetaData)searchResults.getItems().get(i);
    			// Compares primitive ids; the current video itself is left out.
    			if(relatedMetaData.getId()!=videoMetaData.getId()){
    				Video relatedVideo = null;
    	    		if (relatedMetaData.getReferenceId()!=null) {
                		try {
                			// Look up the video content by its reference id.
                    		relatedVideo = com.zalvedex.content.business.VideoHandler.getInstance().getVideoForContentId(new Integer(relatedMetaData.getReferenceId()));
                    		
                    		// Making sure we have the correct video reference.
                    		if ((relatedVideo!=null) && (relatedVideo.getVideoId()!=relatedMetaData.getId())) {
                    			relatedVideo = null;
                    		}
                		} catch (ContentManagerException cme) {
                			// We will let the below fallback logic handle not finding the right video.
                		}
                	}

	                // Placeholders are recorded with their list position so the batch lookup can
	                // swap in full content later.
	                if (relatedVideo==null) {
	                	videoIds.add(relatedMetaData.getId());
	                	videoIdIdx.put(relatedMetaData.getId(), idx);
	                	
	                	relatedVideo = new Video();
	                	relatedVideo.setVideoId(relatedMetaData.getId());
	                }
	                
	                relatedVideo.setMetaData(relatedMetaData);
	                relatedVideos.add(relatedVideo);
	                
	                idx++;
    			}
    		}
    		
    		// One batch call replaces a lookup per video.
    		if ((videoIds != null) && (videoIds.size()>0)) {
    			try {
    				// We need to load them all in the one call.
    				List<Video> tempRelatedVideos = com.zalvedex.content.business.VideoHandler.getInstance().getVideosForVideoIds(videoIds);  
    				if (tempRelatedVideos != null) {
    					for (Video tempRelatedVideo : tempRelatedVideos) {
    						// A returned video id that was never requested gives a null index and
    						// a NullPointerException on unboxing.
    						Integer index = videoIdIdx.get(tempRelatedVideo.getVideoId());
    						Video tempVideo = relatedVideos.get(index);
    						// We are using the metadata retrieved earlier.
    						tempRelatedVideo.setMetaData(tempVideo.getMetaData());
    						// The int casts pick remove(int index) over remove(Object); without
    						// them the call would try to remove by value.
    						relatedVideos.remove((int)index);
    						relatedVideos.add((int)index, tempRelatedVideo);
    					}
    				}
    			} catch (ContentManagerException cme) {
    				// We will let this fail elegantly if we don't get to find the video content.
    			}
    		}
    		
    		request.setAttribute("relatedVideos", relatedVideos);
    	}
    }
    
    /**
     * This method allow to redefine URL pattern which used for retrieving content id.
     */
    protected String getUrlPattern() {
		// Content ids are pulled from URLs matching this prefix.
		return CONTENT_PATTERN_URL;
	}
}
