/*
 * Extends Content with a long videoId and its VideoMetaData, read and set through plain accessors.
 */
package com.zalvedex.content.bean;

import com.zalvedex.content.video.bean.VideoMetaData;

/**
 * A video (a Brightcove video id) kept as content.
 */
public class Video extends Content implements java.io.Serializable {

    /**
     * A long field, so it reads 0 until setVideoId is called.
     */
    private long videoId;
    private VideoMetaData metaData;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public VideoMetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(VideoMetaData metaData) {
        this.metaData = metaData;
    }

}
