package com.zalvedex.content.video.bean;

/**
 * The answer of a Brightcove write call: the new video id as result, or an error.
 */
public class VideoUploadResponse extends BrightcoveResponse {

    /**
     * result holds the new id on success and error is set otherwise, so check error before using
     * result.
     */
    private String result;
    private VideoUploadError error;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public VideoUploadError getError() {
        return error;
    }

    public void setError(VideoUploadError error) {
        this.error = error;
    }

}
