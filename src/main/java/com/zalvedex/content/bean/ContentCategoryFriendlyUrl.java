/*
 * Maps one friendly url name on a site to a category id and marks whether it is the category's
 * default url.
 */
package com.zalvedex.content.bean;

/**
 * A friendly url (name) under which a category is reached on a site.
 */
public class ContentCategoryFriendlyUrl implements java.io.Serializable {

    /**
     * Url name plus site id; two urls whose keys hold the same name and site are equal keys,
     * whatever category they point to.
     */
    private ContentCategoryFriendlyUrlKey key;
    /**
     * The target category is held as a bare id, not as a ContentCategory object.
     */
    private int contentCategoryId;
    private boolean defaultUrl;
    private String friendlyBrowserTitle;

    public ContentCategoryFriendlyUrlKey getKey() {
        return key;
    }

    public void setKey(ContentCategoryFriendlyUrlKey key) {
        this.key = key;
    }

    public int getContentCategoryId() {
        return contentCategoryId;
    }

    public void setContentCategoryId(int contentCategoryId) {
        this.contentCategoryId = contentCategoryId;
    }

    public boolean getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(boolean defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public String getFriendlyBrowserTitle() {
        return friendlyBrowserTitle;
    }

    public void setFriendlyBrowserTitle(String friendlyBrowserTitle) {
        this.friendlyBrowserTitle = friendlyBrowserTitle;
    }

}
