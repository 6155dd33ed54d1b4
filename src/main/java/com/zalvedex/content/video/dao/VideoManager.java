package com.zalvedex.content.video.dao;

import com.zalvedex.content.video.BrightcoveConstants;
import com.zalvedex.content.video.bean.VideoMetaData;
import com.zalvedex.content.video.bean.VideoSearchResults;
import com.zalvedex.content.video.bean.VideoUploadResponse;
import com.zalvedex.content.video.parser.VideoListResponseParser;
import com.zalvedex.content.video.parser.VideoResponseParser;
import com.zalvedex.content.video.parser.VideoUploadResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a data manager class for Brightcove video metadata related operations.
 * Clients must use VideoHandler for video operations.
 * 
 * Connects to the Brightcove server through REST calls.
 */
public class VideoManager extends BrightcoveManager{

	/**
	 * Searches for videos by tags. Clients can pass combination of tags that will find videos containing all these
	 * tags in the list and/or any one of the tags in the list. It also takes parameters for number of videos per page,
	 * page index, field name based on which sorting should be done and order. 
	 * 
	 * This method returns VideoSearchResults containing the list of videos matching the search criteria.
	 *  
	 * @param andTags
	 * @param orTags
	 * @param pageIndex
	 * @param pageSize
	 * @param sortBy
	 * @param sortOrder
	 * @param includeTotalCount
	 */
	public VideoSearchResults searchVideosByTags(String andTags, String orTags, int pageIndex, int pageSize, String sortBy, String sortOrder, boolean includeTotalCount) {
		Map<String, String> searchCriteria = new HashMap<String, String>();
		// The AND tags are always sent, even when empty; the OR tags are added only when they hold
		// non-blank text.
		searchCriteria.put(String.valueOf(videoSearchParamsNames.and_tags), andTags);
		if (orTags != null && orTags.trim().length() > 0) {
			searchCriteria.put(String.valueOf(videoSearchParamsNames.or_tags), orTags);
		}
		searchCriteria.put(String.valueOf(videoSearchParamsNames.command), String.valueOf(brightCoveCommands.find_videos_by_tags));
		searchCriteria.put(String.valueOf(videoSearchParamsNames.page_number), String.valueOf(pageIndex));
		searchCriteria.put(String.valueOf(videoSearchParamsNames.page_size), String.valueOf(pageSize));
		// Sorting is sent only when both field and order are given, otherwise the server default
		// applies.
		if (sortBy != null && sortOrder != null) {
			searchCriteria.put(String.valueOf(videoSearchParamsNames.sort_by), sortBy);
			searchCriteria.put(String.valueOf(videoSearchParamsNames.sort_order), sortOrder);
		}
		searchCriteria.put(String.valueOf(videoSearchParamsNames.get_item_count), String.valueOf(includeTotalCount));
		// The cast relies on VideoListResponseParser yielding VideoSearchResults; a failed search
		// returns null.
		return (VideoSearchResults)search(searchCriteria, new VideoListResponseParser());
	}

	/**
	 * Searches for videos by list of Ids. Returns VideoSearchResults object containing video metadata.
	 * 
	 * @param videoIdList
	 * @param includeCustomFields
	 */
	
	public VideoSearchResults searchVideosByIds(List<Long> videoIdList, boolean includeCustomFields) {
		Map<String, String> searchCriteria = new HashMap<String, String>();
		searchCriteria.put(String.valueOf(videoSearchParamsNames.command), String.valueOf(brightCoveCommands.find_videos_by_ids));
		StringBuffer videoIds = new StringBuffer();
		// Ids are joined with commas and no trailing comma, so [5, 7] becomes "5,7"; an empty list
		// sends an empty string, and a null list or element throws.
		for (int videoIdIndex = 0; videoIdIndex < videoIdList.size(); videoIdIndex++) {
			videoIds.append(videoIdList.get(videoIdIndex).longValue());
			if (videoIdIndex < videoIdList.size() - 1) {
				videoIds.append(",");
			}
		}		
		searchCriteria.put(String.valueOf(videoSearchParamsNames.video_ids), videoIds.toString());
		if (includeCustomFields) {
			// Only the adzone and submitted_by custom fields are requested.
			searchCriteria.put(String.valueOf(videoSearchParamsNames.custom_fields),"adzone,submitted_by");
		}
		return (VideoSearchResults)search(searchCriteria, new VideoListResponseParser());
	}
	
	/**
	 * Searches for all videos. Clients can pass number of videos per page, page index,
	 * field name based on which sorting should be done and order. It returns VideoSearchResults
	 * containing the list of videos; the total item count is not requested.
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @param sortBy
	 * @param sortOrder
	 */
	
	public VideoSearchResults searchVideos(int pageIndex, int pageSize, String sortBy, String sortOrder) {
		
		Map<String, String> searchCriteria = new HashMap<String, String>();
		searchCriteria.put(String.valueOf(videoSearchParamsNames.command), String.valueOf(brightCoveCommands.find_all_videos));
		searchCriteria.put(String.valueOf(videoSearchParamsNames.page_number), String.valueOf(pageIndex));
		searchCriteria.put(String.valueOf(videoSearchParamsNames.page_size), String.valueOf(pageSize));
		if (sortBy != null && sortOrder != null) {
			searchCriteria.put(String.valueOf(videoSearchParamsNames.sort_by), sortBy);
			searchCriteria.put(String.valueOf(videoSearchParamsNames.sort_order), sortOrder);
		}
		// The total item count is never requested for this search.
		searchCriteria.put(String.valueOf(videoSearchParamsNames.get_item_count), "false");
		return (VideoSearchResults)search(searchCriteria, new VideoListResponseParser());
	}
	
	
	/**
	 * Searches for single video using Id. Returns VideoMetaData object containing video metadata.
	 * 
	 * @param videoId
	 */
	public VideoMetaData searchVideoById(long videoId) {
		Map<String, String> searchCriteria = new HashMap<String, String>();
		searchCriteria.put(String.valueOf(videoSearchParamsNames.command), String.valueOf(brightCoveCommands.find_video_by_id));
		searchCriteria.put(String.valueOf(videoSearchParamsNames.video_id), String.valueOf(videoId));
		searchCriteria.put(String.valueOf(videoSearchParamsNames.custom_fields), "adzone,submitted_by");
		// The cast relies on VideoResponseParser yielding VideoMetaData; a failed search returns
		// null.
		return (VideoMetaData)search(searchCriteria, new VideoResponseParser());
	}
	
	/**
	 * Uploads video. Users can pass video metadata information that is sent as JSON
	 * along with the video file.
	 * 
	 * @param video
	 * @param filePath
	 */
	public VideoUploadResponse uploadVideo(Map<String, Object> video, String filePath) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		// The video metadata map is nested under the video key of the params sent with
		// create_video.
		params.put(String.valueOf(videoUploadParamsNames.video), video);
		return (VideoUploadResponse)filePost(String.valueOf(brightCoveCommands.create_video), params, filePath, new VideoUploadResponseParser());
	}
	
	
}
