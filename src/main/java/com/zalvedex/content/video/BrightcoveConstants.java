/*
 * Groups the shared video constants: request parameter and command names as enums, item and
 * operation type codes, property keys for the REST settings, and a fixed list of tag strings.
 */
package com.zalvedex.content.video;

import java.util.Arrays;
import java.util.List;

public interface BrightcoveConstants {
	//Valuable parameter names for ...access to video.
	public enum videoSearchParamsNames{command, token, and_tags, or_tags, page_size, page_number, sort_by, sort_order, get_item_count, video_fields, custom_fields, video_ids, video_id};
	
	//Valuable parameter names for ...videos upload.
	public enum videoUploadParamsNames{method,token,video,params};
	
	
	//Values for item type (related to video operations)
	public static final int ITEM_TYPE_VIDEO = 0;
	public static final int ITEM_TYPE_PLAYLIST = 1;
    
	public enum brightCoveCommands{find_all_videos, find_video_by_id, find_videos_by_ids, find_videos_by_tags, create_video};
	
	public static final String OPERATION_TYPE_READ = "read";
	/**
	 * The read-write operation is labelled "write", not "read_write", so compare against this
	 * constant rather than its name.
	 */
	public static final String OPERATION_TYPE_READ_WRITE = "write";
    
	public static final String BUNDLE_NAME = "com.zalvedex.content.video.dao.BrightcoveManager";
	
	/**
	 * These four strings are property keys, not the values themselves.
	 */
	public static final String BRIGHTCOVE_REST_TOKEN = "brightcove.rest.token";
	public static final String BRIGHTCOVE_REST_BASEURL = "brightcove.rest.baseURL";
	public static final String BRIGHTCOVE_REST_CONNECTION_TIMEOUT = "brightcove.rest.connection.timeout";
	public static final String BRIGHTCOVE_REST_SOCKET_TIMEOUT = "brightcove.rest.socket.timeout";
	
    public static final String BRIGHTCOVE_PARAM_TOKEN = "token";
    public static final String BRIGHTCOVE_PARAM_COMMAND = "command";
    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException; the tags are strings, not numbers.
     */
    public static final List VIDEO_CHANNEL_TAGS = Arrays.asList("1881","1883", "1884", "1885", "1886", "1887", "1888", "1889");
}
