package com.zalvedex.content.bean;

import java.util.List;

/**
 * A group of featured contents shown in a slot of a category page; its schedule says what it shows now.
 */
public class FeatureGroup implements java.io.Serializable {

    private int featureGroupId;
    private String name;
    private String slot;
    private int contentCategoryId;
    private FeatureGroupSchedule schedule;
    private List<Feature> features;

    public int getFeatureGroupId() {
        return featureGroupId;
    }

    public void setFeatureGroupId(int featureGroupId) {
        this.featureGroupId = featureGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public int getContentCategoryId() {
        return contentCategoryId;
    }

    public void setContentCategoryId(int contentCategoryId) {
        this.contentCategoryId = contentCategoryId;
    }

    public FeatureGroupSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(FeatureGroupSchedule schedule) {
        this.schedule = schedule;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

}
