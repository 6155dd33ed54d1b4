package com.zalvedex.content.dao;

import com.zalvedex.content.bean.FeatureGroupSchedule;

import java.util.Date;

/**
 * Database access to the schedules of feature groups (rda_content.feature_group_schedule): a
 * schedule holds from its start date until the next one starts.
 */
public class FeatureGroupScheduleManager {

    /** The schedule of the group in force at the date (on any site), or null. */
    public FeatureGroupSchedule getScheduleForFeatureGroupAndDate(int featureGroupId, Date date)
            throws ContentManagerException {
        // The schedule in force is the latest one that started on or before the date. Example:
        // schedules starting on day 1 and day 10, asked for day 5, give the day-1 schedule. If
        // none has started yet, the result is null. The date is bound as a timestamp, so its time
        // of day counts.
        return (FeatureGroupSchedule) ContentManager.findFirst("from FeatureGroupSchedule s where s.featureGroupId = ?"
                + " and s.startDate <= ? order by s.startDate desc", new Object[] {new Integer(featureGroupId), date});
    }

    /** The schedule of the group in force at the date on the site, or null. */
    public FeatureGroupSchedule getScheduleForFeatureGroupAndDate(int siteId, int featureGroupId, Date date)
            throws ContentManagerException {
        // The parameters follow the placeholders: featureGroupId, then siteId, then the date. This
        // is not the order of the method arguments.
        return (FeatureGroupSchedule) ContentManager.findFirst("from FeatureGroupSchedule s where s.featureGroupId = ?"
                + " and s.siteId = ? and s.startDate <= ? order by s.startDate desc",
                new Object[] {new Integer(featureGroupId), new Integer(siteId), date});
    }

    /** The first schedule of the group, or null. */
    public FeatureGroupSchedule getEarliestScheduleForGroup(int featureGroupId) throws ContentManagerException {
        // This is the schedule with the smallest start date, whether or not it has started yet.
        return (FeatureGroupSchedule) ContentManager.findFirst("from FeatureGroupSchedule s where s.featureGroupId = ?"
                + " order by s.startDate asc", new Object[] {new Integer(featureGroupId)});
    }
}
