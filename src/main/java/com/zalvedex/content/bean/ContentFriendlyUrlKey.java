/*
 * Composite key of a content friendly url, with equality and hashing built on the url name and the
 * site id.
 */
package com.zalvedex.content.bean;

/**
 * Key of a content friendly url: the url name and the site.
 */
public class ContentFriendlyUrlKey implements java.io.Serializable {

    private String urlName;
    private int siteId;

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public boolean equals(Object o) {
        // String.valueOf keeps a null name from throwing; a null name is then treated like the
        // text "null".
        return o instanceof ContentFriendlyUrlKey && ((ContentFriendlyUrlKey) o).siteId == siteId
                && String.valueOf(urlName).equals(String.valueOf(((ContentFriendlyUrlKey) o).urlName));
    }

    public int hashCode() {
        // Example: name "a" (hash 97) on site 5 gives 102.
        return String.valueOf(urlName).hashCode() + siteId;
    }

}
