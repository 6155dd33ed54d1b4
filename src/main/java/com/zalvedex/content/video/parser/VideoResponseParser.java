/*
 * Maps a single video response into SearchVideoMetaData with Gson. A null body, or one that
 * isErrorResponse flags, returns the empty SearchVideoMetaData built first instead of null.
 */
package com.zalvedex.content.video.parser;

import com.google.gson.Gson;
import com.zalvedex.content.video.bean.BrightcoveResponse;
import com.zalvedex.content.video.bean.SearchVideoMetaData;

public class VideoResponseParser extends BrightcoveResponseParser {

    public BrightcoveResponse parse(String responseJson) {

        SearchVideoMetaData videoMetaData = new SearchVideoMetaData();

        if(responseJson != null) {

            if(!isErrorResponse(responseJson)) {

                Gson gson = new Gson();

                videoMetaData = gson.fromJson(responseJson, SearchVideoMetaData.class);
            }


        }

        return videoMetaData;
    }
}
