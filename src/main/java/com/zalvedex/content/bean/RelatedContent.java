/*
 * Links a content to a related content on one site, with a relation type, an optional map point
 * and a position.
 */
package com.zalvedex.content.bean;

/**
 * A content related to another (optionally at a map point).
 */
public class RelatedContent implements java.io.Serializable {

    private int id;
    /**
     * The content the relation starts from; relatedContent is the one it points to, so the link
     * has a direction.
     */
    private Content content;
    private Content relatedContent;
    /**
     * Stored as a plain int code; its values are not checked here.
     */
    private int relationType;
    private int siteId;
    /**
     * An Integer, so null means the relation is not tied to a map point.
     */
    private Integer mapPointId;
    /**
     * A number by which the related contents of one content can be ordered.
     */
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public Content getRelatedContent() {
        return relatedContent;
    }

    public void setRelatedContent(Content relatedContent) {
        this.relatedContent = relatedContent;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public Integer getMapPointId() {
        return mapPointId;
    }

    public void setMapPointId(Integer mapPointId) {
        this.mapPointId = mapPointId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
