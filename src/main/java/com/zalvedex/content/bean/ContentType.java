/*
 * Holds a content type's numeric id and its display name; it has no equals or hashCode of its own,
 * so it keeps Object identity.
 */
package com.zalvedex.content.bean;

/**
 * A type of content (article, slideshow, video...).
 */
public class ContentType implements java.io.Serializable {

    private int contentTypeId;
    private String name;

    public int getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(int contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
