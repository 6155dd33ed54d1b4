package com.zalvedex.content.bean;

/**
 * Key of a category friendly url: the url name and the site.
 */
public class ContentCategoryFriendlyUrlKey implements java.io.Serializable {

    private String friendlyUrl;
    private int siteId;

    public String getFriendlyUrl() {
        return friendlyUrl;
    }

    public void setFriendlyUrl(String friendlyUrl) {
        this.friendlyUrl = friendlyUrl;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public boolean equals(Object o) {
        return o instanceof ContentCategoryFriendlyUrlKey && ((ContentCategoryFriendlyUrlKey) o).siteId == siteId
                && String.valueOf(friendlyUrl).equals(String.valueOf(((ContentCategoryFriendlyUrlKey) o).friendlyUrl));
    }

    public int hashCode() {
        return String.valueOf(friendlyUrl).hashCode() + siteId;
    }

}
