package com.zalvedex.content.bean;

/**
 * A content related to another (optionally at a map point).
 */
public class RelatedContent implements java.io.Serializable {

    private Content content;
    private Content relatedContent;
    private Integer mapPointId;
    private int position;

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
