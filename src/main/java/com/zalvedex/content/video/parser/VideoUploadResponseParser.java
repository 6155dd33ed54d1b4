/*
 * Maps an upload response with Gson, first as a VideoUploadResponse. If that mapping throws, it
 * maps the same body as a VideoUploadError and wraps it in a new VideoUploadResponse. It never
 * calls isErrorResponse.
 */
package com.zalvedex.content.video.parser;

import com.google.gson.Gson;
import com.zalvedex.content.video.bean.VideoUploadError;
import com.zalvedex.content.video.bean.VideoUploadResponse;

public class VideoUploadResponseParser extends BrightcoveResponseParser {

    public VideoUploadResponse parse(String responseJson) {

        Gson gson = new Gson();
        VideoUploadResponse videoResponse = null;

        try {
            // Gson returns null for a null string, so a null body makes this method return null.
            videoResponse = gson.fromJson(responseJson, VideoUploadResponse.class);
        } catch (Exception ignore) {

            // An exception thrown by this second mapping is not caught and reaches the caller.
            VideoUploadError error = gson.fromJson(responseJson, VideoUploadError.class);

            videoResponse = new VideoUploadResponse();
            videoResponse.setError(error);
        }


        return videoResponse;
    }

}
