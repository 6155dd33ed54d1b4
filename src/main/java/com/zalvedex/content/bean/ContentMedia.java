/*
 * Ties a media uri and its alt text to one slot of one content; the pair of content and slot is
 * held in the key object.
 */
package com.zalvedex.content.bean;

/**
 * A media item of a content in one slot.
 */
public class ContentMedia implements java.io.Serializable {

    /**
     * Equality of media rows comes from this key's content id and slot id, not from the uri or alt
     * text.
     */
    private ContentMediaKey contentMediaKey;
    private String contentUri;
    private String altText;

    public ContentMediaKey getContentMediaKey() {
        return contentMediaKey;
    }

    public void setContentMediaKey(ContentMediaKey contentMediaKey) {
        this.contentMediaKey = contentMediaKey;
    }

    public String getContentUri() {
        return contentUri;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

}
