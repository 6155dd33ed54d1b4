/*
 * Maps a video list response into VideoSearchResults with Gson. A null body, or one that
 * isErrorResponse flags, returns the empty VideoSearchResults built first instead of null.
 */
package com.zalvedex.content.video.parser;

import com.google.gson.Gson;
import com.zalvedex.content.video.bean.BrightcoveResponse;
import com.zalvedex.content.video.bean.VideoSearchResults;

public class VideoListResponseParser extends BrightcoveResponseParser {
    public BrightcoveResponse parse(String responseJson) {

        VideoSearchResults searchVideos = new VideoSearchResults();

        if(responseJson != null) {

            if(!isErrorResponse(responseJson)) {

                Gson gson = new Gson();

                searchVideos = gson.fromJson(responseJson, VideoSearchResults.class);
            }


        }

        return searchVideos;
    }
}
