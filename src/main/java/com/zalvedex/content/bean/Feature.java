/*
 * One entry of a feature group schedule: a featured content, an image for it and its position.
 */
package com.zalvedex.content.bean;

/**
 * One featured content of a feature group schedule.
 */
public class Feature implements java.io.Serializable {

    private int featureId;
    private Content content;
    private String image;
    /**
     * Carried as a plain number; the order of the features is kept by the list that holds them,
     * not enforced here.
     */
    private int position;

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
