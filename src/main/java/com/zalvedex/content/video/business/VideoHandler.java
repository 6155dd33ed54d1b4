package com.zalvedex.content.video.business;

import com.zalvedex.content.bean.Video;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.video.BrightcoveConstants;
import com.zalvedex.content.video.bean.VideoMetaData;
import com.zalvedex.content.video.bean.VideoSearchResults;
import com.zalvedex.content.video.bean.VideoUploadResponse;
import com.zalvedex.content.video.dao.VideoManager;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This is the central business handler class responsible for video operations.
 * All the clients must use this business class to perform operations related to video.
 */
public class VideoHandler {

	/**
	 * Error code returned by the video server for unsupported file formats.
	 */
	private static final String FILE_FORMAT_ERROR_CODE = "306";

	/**
	 * Searches for videos using list of video ids.
	 * 
	 * @param videoIdList  	list of video ids 
	 * @param includeCustomFields	if set to <code>true</code>, videos will be fetched with custom field information (like ads), else the fields will be null
	 * @return	VideoSearchResults containing list of videos and metadata
	 */
	public VideoSearchResults getVideosByIds(List<Long> videoIdList, boolean includeCustomFields) {
		VideoManager videomanager =  new VideoManager();
		return videomanager.searchVideosByIds(videoIdList, includeCustomFields);
	}
	
	/**
	 * Searches for single video using video id. 
	 * 
	 * @param videoId	video id
	 * @return	VideoMetaData object containing information about video
	 */
	public VideoMetaData getVideo(long videoId) {
		VideoManager videomanager =  new VideoManager();
		return videomanager.searchVideoById(videoId);		
	}
	
	/**
	 * Searches for videos for given channel based on video categories 
	 * (identified through unique video category id). Videos are returned 
	 * in sorted order based on most recently modified.
	 * 
	 * @param pageSize  number of videos expected per page
	 * @param pageIndex	page number 
	 * @param videoCategoryId	video category id for channel
	 * @param includeTotalCount if set to <code>true</code>, total items count is included in VideoSearchResults, else set to <b>null</b>.
	 * @return	VideoSearchResults containing list of videos and metadata
	 */
	public VideoSearchResults getMostRecentVideosByChannel(int pageSize, int pageIndex, int videoCategoryId, boolean includeTotalCount) {
		VideoManager videomanager =  new VideoManager();
		// The category id is sent as the only AND tag, so a channel is matched by its tag.
		return videomanager.searchVideosByTags(String.valueOf(videoCategoryId), null, pageIndex, pageSize, "MODIFIED_DATE", "DESC", includeTotalCount);								
	}
	
	/**
	 * Searches for all videos. 
	 * Videos are returned in sorted order based on most recently published.
	 * 
	 * @param pageSize  number of videos expected per page
	 * @param pageIndex	page number 
	 * @return	VideoSearchResults containing list of videos and metadata
	 */
	public VideoSearchResults getMostRecentVideos (int pageSize, int pageIndex) {
		VideoManager videomanager =  new VideoManager();
		return videomanager.searchVideos(pageIndex, pageSize, "PUBLISH_DATE", "DESC");						
	}
	
	/**
	 * Searches for all videos. 
	 * Videos are returned in sorted order based on most viewed videos.
	 * 
	 * @param pageSize  number of videos expected per page
	 * @param pageIndex	page number 
	 * @return	VideoSearchResults containing list of videos and metadata
	 */
	public VideoSearchResults getMostViewedVideos (int pageSize, int pageIndex) {
		VideoManager videomanager =  new VideoManager();
		return videomanager.searchVideos(pageIndex, pageSize, "PLAYS_TOTAL", "DESC");								
	}
	
	/**
	 * Searches for videos of the given channel (video category id),
	 * sorted by most viewed.
	 */
	public VideoSearchResults getMostViewedVideosByChannel(int pageSize, int pageIndex, int videoCatgoryId, boolean includeTotalCount) {
		VideoManager videomanager =  new VideoManager();
		return videomanager.searchVideosByTags(String.valueOf(videoCatgoryId), null, pageIndex, pageSize, "PLAYS_TOTAL", "DESC", includeTotalCount);								
	}
	
	/**
	 * Searches for videos with similar tags as that of input video. 
	 * 
	 * @param pageSize  number of videos expected per page
	 * @param pageIndex	page number 
	 * @param video		base video object for search criteria
	 * @return	VideoSearchResults containing list of videos and metadata
	 */
	public VideoSearchResults getRelatedVideos (int pageSize, int pageIndex, VideoMetaData video) {
		VideoManager videomanager =  new VideoManager();
		List<String> tags = video.getTags();
		// Channel tags go into the AND list so results stay in the same channel; every other tag
		// goes into the OR list.
		StringBuffer orTagBuffer = new StringBuffer();
		StringBuffer andTagBuffer = new StringBuffer();		
		if (tags != null) {
			for(String tag : tags) {
				if (BrightcoveConstants.VIDEO_CHANNEL_TAGS.contains(tag)) {
					// Each tag gets a trailing comma, so both strings end with ","; with no
					// channel tags the AND string is empty.
					andTagBuffer.append(tag).append(",");
				} else {
					orTagBuffer.append(tag).append(",");
				}
			}
		}						
		// No sort fields are passed, so the server default order applies and the total count is
		// not requested.
		return videomanager.searchVideosByTags(andTagBuffer.toString(), orTagBuffer.toString(), pageIndex, pageSize, null, null, false);
	}
	
	/**
	 * Uploads a video to the Brightcove video server. If a content id is given,
	 * the video is also stored in the CMS as Video Content.
	 * 
	 * @param video		Map containing fields for video that need to be sent while uploading to the video server.
	 * @param filePath	File path of video that needs to be uploaded.
	 * @return	video Id of the video.
	 * @throws FileFormatException
	 */
	public long createVideo(Map<String, Object> video, String filePath, int contentId, int mainCategoryId, int siteId) throws FileFormatException{
		long videoId = 0;
		VideoManager videomanager =  new VideoManager();
		VideoUploadResponse response = videomanager.uploadVideo(video, filePath);
		if (response != null) {
			// Only error code "306" raises FileFormatException; any other error without a result
			// leaves the returned id at 0.
			if (response != null && response.getError() != null && 
					response.getError().getCode() != null && 
					response.getError().getCode().equals(FILE_FORMAT_ERROR_CODE)) {
				throw new FileFormatException(response.getError().getMessage());
			}
			if (response != null && response.getResult() != null) {
				// The result is expected to be a numeric string; a non-numeric value throws
				// NumberFormatException out of this method.
				videoId = Long.parseLong(response.getResult());
				// CMS content is only created for a positive content id, and only after the server
				// returned an id.
				if (contentId > 0) {
					try {
						// This is the CMS VideoHandler in another package, not this class, hence
						// the fully qualified name.
						com.zalvedex.content.business.VideoHandler videoContentHandler = com.zalvedex.content.business.VideoHandler.getInstance();
						ContentCategoryHandler categoryHandler = ContentCategoryHandler.getInstance();
						Video videoContent = new Video();
						videoContent.setContentId(contentId);
						videoContent.setContentTypeId(46);
						videoContent.setCreateDate(new Date());
						videoContent.setVideoId(videoId);

						videoContent.setCommentEnabled(true);
						videoContent.setSiteId(siteId);
        				videoContent.setTitleText((String)video.get("name"));
        				videoContent.setModifiedSiteId(siteId);
        				// A category id of zero or less leaves the main category unset.
        				if (mainCategoryId > 0)
        					videoContent.setMainContentCategory(categoryHandler.getContentCategory(mainCategoryId));
        				
        				videoContent.setActive(true);
						videoContentHandler.createVideo(videoContent);
					}
					catch (Exception ignore) {
						ignore.printStackTrace();
					}
				}
			}
		}
		
		// Zero means the upload gave no result, including a null response when the request itself
		// failed.
		return videoId;
	}
}
