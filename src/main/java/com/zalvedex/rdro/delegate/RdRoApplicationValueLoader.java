/*
 * Extends the shared loader at startup: after the parent's values it stores the application id and
 * hint questions in the servlet context, then finds the home navigation category and, for its
 * TopProducts and Poll feature groups, attaches the current date's schedule and publishes each
 * group under a slot-based name. siteId and defaultNavigationCategory must be numeric init
 * parameters; failures here become RdApplicationValueLoaderException.
 */
package com.zalvedex.rdro.delegate;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;
import com.zalvedex.content.dao.ContentCategoryManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.delegate.RdApplicationValueLoaderException;
import com.zalvedex.rdi.delegate.RdiApplicationValueLoader;
import com.zalvedex.rdro.RdRoConstants;
import com.zalvedex.util.LookupDataManager;

import java.util.Date;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * Load all the application values required.
 */
public class RdRoApplicationValueLoader extends RdiApplicationValueLoader {

    private static final String TOP_PRODUCTS_FEATURE_GROUP_KEY = "TopProducts";
	private static final String POLL_FEATURE_GROUP_KEY = "Poll";

    /**
     * Load the shared application values.
     *
     * @param context ServletContext
     * @throws RdApplicationValueLoaderException
     */
    @Override
    public void loadValues(ServletContext context) throws RdApplicationValueLoaderException {
        // The parent runs first and outside the try, so its exceptions propagate as thrown, and
        // values set here overwrite any same-named attribute it stored, such as
        // ApplicationIdNumber.
        super.loadValues(context);
        try {
            Integer siteId = Integer.parseInt(context.getInitParameter("siteId"));
            context.setAttribute("ApplicationIdNumber", context.getInitParameter("applicationId"));
            String homeContentCategory =  context.getInitParameter("defaultNavigationCategory");

            LookupDataManager lookupData = LookupDataManager.getInstance();
            context.setAttribute("dropdownHintQuestions", lookupData.getHintQuestions());

            ContentCategoryManager ccm = new ContentCategoryManager();
            ContentCategory contentCategory = ccm
                    .getContentCategory(Integer.parseInt(homeContentCategory));
            Map featureGroups = contentCategory.getFeatureGroups();
            featureGroups.keySet().iterator();

            // TOP PRODUCTS
            FeatureGroup featureGroup = (FeatureGroup) featureGroups.get(TOP_PRODUCTS_FEATURE_GROUP_KEY);
            // A group missing from the map gives null, and the getFeatureGroupId call in
            // loadFeatureGroupSchedule then throws; since TopProducts loads first, its failure
            // also skips the Poll group.
            loadFeatureGroupSchedule(context, siteId, featureGroup);

            // POLL
            featureGroup = (FeatureGroup) featureGroups.get(POLL_FEATURE_GROUP_KEY);
            loadFeatureGroupSchedule(context, siteId, featureGroup);
        } catch (Exception e) {
            throw new RdApplicationValueLoaderException(e.getMessage());
        }
    }

	/**
	 * Attaches today's schedule to the feature group and stores the group in the context under its slot.
	 * 
	 * @param context
	 * @param siteId
	 * @param featureGroup
	 * @throws ContentManagerException
	 */
	private void loadFeatureGroupSchedule(ServletContext context, Integer siteId, FeatureGroup featureGroup)
			throws ContentManagerException {
		// new Date() is taken when loading runs, so the stored schedule is the one for that day
		// and this code does not refresh it afterwards.
		FeatureGroupSchedule featureGroupSchedule = FeatureGroupScheduleHandler.getInstance()
		        .getScheduleForFeatureGroupAndDate(siteId, featureGroup.getFeatureGroupId(), new Date());
		featureGroup.setSchedule(featureGroupSchedule);
		// The group passed in is modified by setSchedule and then stored; the key is the prefix
		// plus the slot, e.g. slot 3 gives featureGroup3, so two groups sharing a slot leave only
		// the later one.
		context.setAttribute(RdRoConstants.REQUEST_ATTRIBUTE_FEATURE_GROUP + featureGroup.getSlot(), featureGroup);
	}
}
