/*
 * Serves feature-group schedule lookups by passing each call straight to one
 * FeatureGroupScheduleManager, reached through a shared instance; the Integer overload only
 * unboxes the site id first.
 */
package com.zalvedex.content.business;

import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.dao.FeatureGroupScheduleManager;

import java.util.Date;

/**
 * The schedules of feature groups: which features a group shows on a site at a date.
 */
public class FeatureGroupScheduleHandler {

    private static final FeatureGroupScheduleHandler instance = new FeatureGroupScheduleHandler();

    /**
     * Created once with the handler, so every caller of getInstance shares this manager.
     */
    private final FeatureGroupScheduleManager manager = new FeatureGroupScheduleManager();

    public static FeatureGroupScheduleHandler getInstance() {
        return instance;
    }

    public FeatureGroupSchedule getScheduleForFeatureGroupAndDate(int siteId, int featureGroupId, Date date)
            throws ContentManagerException {
        return manager.getScheduleForFeatureGroupAndDate(siteId, featureGroupId, date);
    }

    /**
     * Unboxing happens before the manager is called, so a null siteId throws NullPointerException
     * here.
     */
    public FeatureGroupSchedule getScheduleForFeatureGroupAndDate(Integer siteId, int featureGroupId, Date date)
            throws ContentManagerException {
        return manager.getScheduleForFeatureGroupAndDate(siteId.intValue(), featureGroupId, date);
    }

    /**
     * Looks up by group alone, with no site or date.
     */
    public FeatureGroupSchedule getEarliestScheduleForGroup(int featureGroupId) throws ContentManagerException {
        return manager.getEarliestScheduleForGroup(featureGroupId);
    }
}
