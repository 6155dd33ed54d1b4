/*
 * Holds what a feature group shows on one site from a start date on: the group id, the site id and
 * the ordered list of features. A FeatureGroup keeps one such schedule and passes its feature list
 * through.
 */
package com.zalvedex.content.bean;

import java.util.Date;
import java.util.List;

/**
 * What a feature group shows from its start date on.
 */
public class FeatureGroupSchedule implements java.io.Serializable {

    private int featureGroupScheduleId;
    private int featureGroupId;
    private int siteId;
    /**
     * Marks when this schedule takes effect; no end date is stored, so a schedule holds from this
     * date on.
     */
    private Date startDate;
    /**
     * Returned as is by FeatureGroup.getFeatures when this schedule is set on a group, so changes
     * to the list are seen there.
     */
    private List<Feature> features;

    public int getFeatureGroupScheduleId() {
        return featureGroupScheduleId;
    }

    public void setFeatureGroupScheduleId(int featureGroupScheduleId) {
        this.featureGroupScheduleId = featureGroupScheduleId;
    }

    public int getFeatureGroupId() {
        return featureGroupId;
    }

    public void setFeatureGroupId(int featureGroupId) {
        this.featureGroupId = featureGroupId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

}
