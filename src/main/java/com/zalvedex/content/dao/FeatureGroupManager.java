package com.zalvedex.content.dao;

import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.util.hibernate.HibernateUtil;

import net.sf.hibernate.HibernateException;

/**
 * Database access to feature groups (rda_content.feature_group).
 */
public class FeatureGroupManager {

    /** The feature group with that id, or null. */
    public FeatureGroup getFeatureGroup(int featureGroupId) throws ContentManagerException {
        // This returns null when no group has that id.
        try {
            return (FeatureGroup) HibernateUtil.getSession().get(FeatureGroup.class, new Integer(featureGroupId));
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }
}
