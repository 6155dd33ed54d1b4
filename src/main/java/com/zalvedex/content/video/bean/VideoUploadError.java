package com.zalvedex.content.video.bean;

/**
 * The error of a Brightcove write call (create_video): its code and message.
 */
public class VideoUploadError extends BrightcoveResponse {

    /**
     * code and message are kept as the API sends them; both are null until set.
     */
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
