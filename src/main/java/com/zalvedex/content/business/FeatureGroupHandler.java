package com.zalvedex.content.business;

import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.dao.FeatureGroupManager;

import java.util.Date;

/**
 * Feature groups with the schedule they show on a site at a date.
 */
public class FeatureGroupHandler {

    private static final FeatureGroupHandler instance = new FeatureGroupHandler();

    public static FeatureGroupHandler getInstance() {
        return instance;
    }

    /** The group with its schedule in force on the site at the date set on it, or null. */
    public FeatureGroup getFeatureGroupWithSchedule(int siteId, int featureGroupId, Date date)
            throws ContentManagerException {
        // A missing group returns null with no schedule lookup.
        FeatureGroup featureGroup = new FeatureGroupManager().getFeatureGroup(featureGroupId);
        if (featureGroup != null) {
            // The schedule is chosen for this site and date, so the same group carries a different
            // schedule per site.
            featureGroup.setSchedule(FeatureGroupScheduleHandler.getInstance().getScheduleForFeatureGroupAndDate(
                    siteId, featureGroupId, date));
        }
        return featureGroup;
    }

    public FeatureGroup getFeatureGroupWithSchedule(Integer siteId, int featureGroupId, Date date)
            throws ContentManagerException {
        // siteId must not be null, because intValue throws NullPointerException on it.
        return getFeatureGroupWithSchedule(siteId.intValue(), featureGroupId, date);
    }
}
