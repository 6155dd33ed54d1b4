/*
 * Describes one media item placed in a content body: where it lives, its display texts and extra
 * parameters. Its identity lives in a separate key object that pairs the body id with the media's
 * name.
 */
package com.zalvedex.content.bean;

import java.util.Map;

/**
 * A media item placed in a content body under a name.
 */
public class ContentBodyMedia implements java.io.Serializable {

    /**
     * ContentBodyMedia has no equals of its own, so two objects with equal keys are still distinct
     * in a set. Compare by key when equal content matters.
     */
    private ContentBodyMediaKey contentBodyMediaKey;
    /**
     * A plain int with no constants here. It reads 0 until set.
     */
    private int mediaType;
    private String contentUri;
    /**
     * Stored apart from contentUri and may be null when no enlarged form is set.
     */
    private String enlargedContentUri;
    private String altText;
    private String caption;
    private String credit;
    /**
     * A raw map, stored by reference and returned as is. Changes made through either side show in
     * both.
     */
    private Map bodyMediaParameters;

    public ContentBodyMediaKey getContentBodyMediaKey() {
        return contentBodyMediaKey;
    }

    public void setContentBodyMediaKey(ContentBodyMediaKey contentBodyMediaKey) {
        this.contentBodyMediaKey = contentBodyMediaKey;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getContentUri() {
        return contentUri;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public String getEnlargedContentUri() {
        return enlargedContentUri;
    }

    public void setEnlargedContentUri(String enlargedContentUri) {
        this.enlargedContentUri = enlargedContentUri;
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public Map getBodyMediaParameters() {
        return bodyMediaParameters;
    }

    public void setBodyMediaParameters(Map bodyMediaParameters) {
        this.bodyMediaParameters = bodyMediaParameters;
    }

}
