package com.zalvedex.content.bean;

import java.util.List;

/**
 * A group of featured contents shown in a slot of a category page; its schedule (set by the
 * handlers for a date) says what it shows then.
 */
public class FeatureGroup implements java.io.Serializable {

    private int featureGroupId;
    private String name;
    /**
     * Slot is text. ContentCategory sorts groups by it as strings with null first, so "10" comes
     * before "2".
     */
    private String slot;
    /**
     * The owning category is held as an id only.
     */
    private int contentCategoryId;
    /**
     * Stays null until set for a date; getFeatures then returns null, not an empty list.
     */
    private FeatureGroupSchedule schedule;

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

    /** The features of the schedule set on the group, or null. */
    public List<Feature> getFeatures() {
        // Returns the schedule's own list, so changes made through it change the schedule.
        return schedule == null ? null : schedule.getFeatures();
    }

}
