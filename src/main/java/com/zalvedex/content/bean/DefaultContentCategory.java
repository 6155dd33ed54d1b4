/*
 * Pairs a site id with the category that serves as a content's main category on that site; it
 * keeps the full category object, not just its id.
 */
package com.zalvedex.content.bean;

/**
 * The main category of a content on one site.
 */
public class DefaultContentCategory implements java.io.Serializable {

    private int siteId;
    private ContentCategory contentCategory;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public ContentCategory getContentCategory() {
        return contentCategory;
    }

    public void setContentCategory(ContentCategory contentCategory) {
        this.contentCategory = contentCategory;
    }

}
