/*
 * Builds the Video objects a video gallery page shows and attaches video metadata to scheduled
 * feature groups for the request. getVideoContent turns search results into Videos in the same
 * order, using content looked up by reference id where it exists and otherwise a placeholder that
 * a second batch lookup by video id may replace. Both loadFeatureGroupVideos overloads collect the
 * video ids of image-less features, fetch their metadata in one call and set it on each matching
 * feature's Video. Each group is then stored as a request attribute named by its slot.
 */
package com.zalvedex.content.video.action;

import com.zalvedex.content.bean.Feature;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.Video;
import com.zalvedex.content.business.FeatureGroupHandler;
import com.zalvedex.content.business.VideoHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.video.bean.SearchVideoMetaData;
import com.zalvedex.content.video.bean.VideoMetaData;
import com.zalvedex.rd.action.OpenContentCategoryAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public abstract class VideoGalleryAction extends OpenContentCategoryAction {
	protected final static int FEATURE_GROUP_ID_OUR_GALLERIES = 2313;
	
    /**
	 * Get the videos for the search results.
	 * @param searchResults
	 * @return the list of videos
	 * @throws Exception
	 */
    protected List<Video> getVideoContent(List<SearchVideoMetaData> searchResults) throws Exception {
    	// Position i of the returned list always belongs to search result i, so callers can rely
    	// on the search order.
    	VideoHandler vHandler = VideoHandler.getInstance();

		List<Video> videoList = new ArrayList<Video>();
		
		ArrayList<Long> videoIds = new ArrayList<Long>();
		// Maps a placeholder's video id to its position in videoList; a repeated id keeps only its
		// last position.
		HashMap<Long,Integer> videoIdIndex = new HashMap<Long,Integer>();
		int videoIndex = 0;
		// map each search result to a video
		Iterator iterator = searchResults.iterator();
		while (iterator.hasNext()) {
			VideoMetaData videoMetaData = (SearchVideoMetaData) iterator.next();
			
			Video video = null;
			if (videoMetaData.getReferenceId() != null){
				try {
					// The reference id is used as a content id; a ContentManagerException leaves
					// video null, so the result takes the placeholder path below.
					video = vHandler.getVideoForContentId(new Integer(videoMetaData.getReferenceId()));
				} catch (ContentManagerException cme){
					// view the video as content does not exist
				}
			}
			
			// add the video for view
			if (video == null){
				// Example: results A (content found) and B (no reference id) give videoIds [B] and
				// videoIdIndex {B: 1}, with a bare Video for B at position 1.
				videoIds.add(videoMetaData.getId());
				videoIdIndex.put(videoMetaData.getId(), new Integer(videoIndex));
				
				video = new Video();
				video.setVideoId(videoMetaData.getId());
			}
			// Content-backed and placeholder videos both carry the search metadata.
			video.setMetaData(videoMetaData);
			videoList.add(video);		

			videoIndex++;
		}

		// The batch lookup runs only when at least one placeholder was created.
		if (videoIds != null && videoIds.size() > 0){
			try {
				List<Video> contentVideoList = vHandler.getVideosForVideoIds(videoIds);
				if (contentVideoList != null) {
					Iterator<Video> it = contentVideoList.iterator();
					while (it.hasNext()) {
						Video videoTemp = it.next();
						Integer index = videoIdIndex.get(videoTemp.getVideoId());
						Video videoContentTemp = videoList.get(index.intValue());
						// The fetched video takes over the placeholder's search metadata before
						// replacing it.
						videoTemp.setMetaData(videoContentTemp.getMetaData());
						// Removing then inserting at the same index keeps the list length and
						// order; for index 1, element 1 is dropped and the fetched video goes in
						// at 1.
						videoList.remove(index.intValue());
						videoList.add(index.intValue(), videoTemp);
					}
				}
			} catch (ContentManagerException cme){
				// do nothing here since there will not be any content for the gallery item
			}
		}
		
		return videoList;
	}

	/**
	 * Load the videos for the slot.
	 * @param request
	 * @param featureGroupId
	 * @throws Exception
	 */
	protected void loadFeatureGroupVideos(HttpServletRequest request, int featureGroupId) throws Exception {
		// Integer.parseInt throws NumberFormatException if the siteId init parameter is absent or
		// not numeric.
		String siteIdParam = request.getSession().getServletContext().getInitParameter("siteId");
		int siteId = Integer.parseInt(siteIdParam);

		FeatureGroup featureGroupTemp = FeatureGroupHandler.getInstance().getFeatureGroupWithSchedule(siteId, featureGroupId, getPresentationDate(request));

		// A group without a schedule or features is published at the end unchanged.
		if (featureGroupTemp.getSchedule() != null && featureGroupTemp.getFeatures() != null){
			
			Map<Long, Integer> featureVideoIndex = new HashMap<Long, Integer>();
			List<Long> videoIds = new ArrayList<Long>();
			
			for (int i = 0; i < featureGroupTemp.getFeatures().size(); i++) {
				Feature featureTemp = featureGroupTemp.getFeatures().get(i);
				// Collect the video ids of features without an image
				if (featureTemp.getImage() == null || featureTemp.getImage().equals("")) {
					Video videoContent = (Video) featureTemp.getContent();
					videoIds.add(videoContent.getVideoId());
					// If two features share a video id, the later index overwrites the earlier, so
					// only the later feature receives metadata.
					featureVideoIndex.put(videoContent.getVideoId(), Integer.valueOf(i));
				}				
			}
	
			com.zalvedex.content.video.business.VideoHandler vHandler = new com.zalvedex.content.video.business.VideoHandler(); 
			if (videoIds != null && !videoIds.isEmpty()){
			    // The false flag matches the loadFullCustomFields argument of the other overload.
			    Iterator iterator = vHandler.getVideosByIds(videoIds, false).getItems().iterator();
	    		while (iterator.hasNext()) {
	    		    VideoMetaData videoMetaDataTemp = (SearchVideoMetaData) iterator.next();
	    		    Integer videoIndex = featureVideoIndex.get(videoMetaDataTemp.getId());
	    		    ((Video) featureGroupTemp.getFeatures().get(videoIndex.intValue()).getContent()).setMetaData(videoMetaDataTemp);
	    		}
			}
		}
		
		// The group is published under its slot name whether or not any metadata was set.
		request.setAttribute(featureGroupTemp.getSlot(), featureGroupTemp);	
	}

	/**
	 * Load the videos for the slot.
	 * @param request
	 * @param featureGroups
	 * @param loadFullCustomFields
	 * @throws Exception
	 */
	protected void loadFeatureGroupVideos(HttpServletRequest request, Set<FeatureGroup> featureGroups, boolean loadFullCustomFields) throws Exception {
		// Indexes are kept per feature group id so a single fetch can serve every group.
		Map<Integer, Map<Long, Integer>> featureGroupVideoIndex = new HashMap<Integer, Map<Long, Integer>>();
		List<Long> videoIds = new ArrayList<Long>();
		Iterator<FeatureGroup> it = featureGroups.iterator();
		while (it.hasNext()) {
			FeatureGroup featureGroupTemp = it.next();
			
			if (featureGroupTemp.getSchedule() != null && featureGroupTemp.getFeatures() != null){
				
				Map<Long, Integer> featureVideoIndex = new HashMap<Long, Integer>();
				for (int i = 0; i < featureGroupTemp.getFeatures().size(); i++) {
					Feature featureTemp = featureGroupTemp.getFeatures().get(i);
					// Collect the video ids of features without an image
					if (featureTemp.getImage() == null || featureTemp.getImage().equals("")) {
						Video videoContent = (Video) featureTemp.getContent();
						// The same video id may be added once per group that features it.
						videoIds.add(videoContent.getVideoId());
						featureVideoIndex.put(videoContent.getVideoId(), new Integer(i));
					}				
				}
				
		        featureGroupVideoIndex.put(featureGroupTemp.getFeatureGroupId(), featureVideoIndex);
			}
		}

		if (videoIds != null && !videoIds.isEmpty()){
			com.zalvedex.content.video.business.VideoHandler vHandler = new com.zalvedex.content.video.business.VideoHandler(); 
			
			// One metadata request covers the image-less features of all groups.
			List<SearchVideoMetaData> videoMetaDataList = vHandler.getVideosByIds(videoIds, loadFullCustomFields).getItems();
    		Iterator<SearchVideoMetaData> it2 = videoMetaDataList.iterator();
    		while (it2.hasNext()) {
    			VideoMetaData videoMetaDataTemp = (VideoMetaData) it2.next();
    			
				// Each returned item is checked against every group, so a video featured in two
				// groups gets the same metadata object in both.
				it = featureGroups.iterator();
				while (it.hasNext()) {
					FeatureGroup featureGroupTemp = it.next();
		        
					// Groups skipped for lacking a schedule or features have no index entry and
					// are passed over.
					if (featureGroupVideoIndex.containsKey(featureGroupTemp.getFeatureGroupId())){
						Map<Long, Integer>  featureVideoIndex = featureGroupVideoIndex.get(featureGroupTemp.getFeatureGroupId());
						if (featureVideoIndex.containsKey(videoMetaDataTemp.getId())){
							Integer videoIndex = featureVideoIndex.get(videoMetaDataTemp.getId());
							((Video) featureGroupTemp.getFeatures().get(videoIndex).getContent()).setMetaData(videoMetaDataTemp);
						}
					}
				}
    		}
		}
    		
		// Every group is published, as by the single-group overload, even when no video id was
		// collected because all its features have an image.
		it = featureGroups.iterator();
		while (it.hasNext()) {
			FeatureGroup featureGroupTemp = it.next();
	        
			request.setAttribute(featureGroupTemp.getSlot(), featureGroupTemp);
		}
	}

}
