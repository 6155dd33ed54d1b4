/*
 * Holds one page of a content item: its page number, the url of its body and a set of placed
 * media. It points back to its owning Content.
 */
package com.zalvedex.content.bean;

import java.util.Set;

/**
 * One page of a content item: the url of its body and the media placed in it.
 */
public class ContentBody implements java.io.Serializable {

    private int contentBodyId;
    /**
     * A back reference to the owning Content. Setting it here does not add this body to that
     * content's contentBodies.
     */
    private Content content;
    /**
     * A primitive, so an unset page number reads 0.
     */
    private int pageNumber;
    private String bodyUrl;
    /**
     * A raw set, stored by reference and null until set. ContentBody has no equals of its own, so
     * sets of ContentBody compare by identity.
     */
    private Set contentBodyMedia;

    public int getContentBodyId() {
        return contentBodyId;
    }

    public void setContentBodyId(int contentBodyId) {
        this.contentBodyId = contentBodyId;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getBodyUrl() {
        return bodyUrl;
    }

    public void setBodyUrl(String bodyUrl) {
        this.bodyUrl = bodyUrl;
    }

    public Set getContentBodyMedia() {
        return contentBodyMedia;
    }

    public void setContentBodyMedia(Set contentBodyMedia) {
        this.contentBodyMedia = contentBodyMedia;
    }

}
