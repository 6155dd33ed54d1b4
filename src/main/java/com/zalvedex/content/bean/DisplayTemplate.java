/*
 * Holds a display template's id, its name and the url of the page used to render a content; it
 * defines no equality beyond object identity.
 */
package com.zalvedex.content.bean;

/**
 * A template (page) a content is shown with.
 */
public class DisplayTemplate implements java.io.Serializable {

    private int displayTemplateId;
    private String name;
    private String url;

    public int getDisplayTemplateId() {
        return displayTemplateId;
    }

    public void setDisplayTemplateId(int displayTemplateId) {
        this.displayTemplateId = displayTemplateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
