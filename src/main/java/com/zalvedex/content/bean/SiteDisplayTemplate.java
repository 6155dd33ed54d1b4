/*
 * Pairs a site id with the display template a content uses on that site; the full template object
 * is kept, not just its id.
 */
package com.zalvedex.content.bean;

/**
 * The display template of a content on one site.
 */
public class SiteDisplayTemplate implements java.io.Serializable {

    private int siteId;
    private DisplayTemplate displayTemplate;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public DisplayTemplate getDisplayTemplate() {
        return displayTemplate;
    }

    public void setDisplayTemplate(DisplayTemplate displayTemplate) {
        this.displayTemplate = displayTemplate;
    }

}
