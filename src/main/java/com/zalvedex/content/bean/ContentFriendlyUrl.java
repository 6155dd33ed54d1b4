/*
 * Maps one friendly url name on a site to a content id and marks whether it is that content's
 * default url.
 */
package com.zalvedex.content.bean;

/**
 * A friendly url (name) under which a content is reached on a site.
 */
public class ContentFriendlyUrl implements java.io.Serializable {

    private ContentFriendlyUrlKey key;
    private int contentId;
    /**
     * Flags this name as the one preferred over any other url names of the same content.
     */
    private boolean defaultUrl;

    public ContentFriendlyUrlKey getKey() {
        return key;
    }

    public void setKey(ContentFriendlyUrlKey key) {
        this.key = key;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public boolean getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(boolean defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

}
