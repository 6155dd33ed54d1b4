package com.zalvedex.content.video.bean;

/**
 * A video as it comes back from a Brightcove search (find_video_by_id, find_videos...).
 */
public class SearchVideoMetaData extends VideoMetaData {


}
