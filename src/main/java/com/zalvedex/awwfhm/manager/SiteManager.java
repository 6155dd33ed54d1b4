package com.zalvedex.awwfhm.manager;

import com.zalvedex.awwfhm.bean.SiteBean;
import com.zalvedex.dao.QueryException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * SiteManager - Database calls related to "Site" table
 */

public class SiteManager extends BaseManager {

	//Bundle name for SiteManager
	private static final String BUNDLE_NAME = "com.zalvedex.awwfhm.manager.SiteManager";

	private static final String SITE_ATTRIBUTES_LIST = "siteAttributesList";
	private static final String GET_SITE_INFO_QUERY = "selectSiteInfo";	
	
	/**
	 * For getting site information as a SiteBean object
	 * 
	 * @param siteId
	 * @return the site, or null if the query failed or found nothing
	 */
	public SiteBean getSiteInfo(int siteId) {

		// intialise collection
		SiteBean site = null;
		Collection results = null;

		// set query input paramater value
		Object params[] = { new Integer(siteId)};

		// execute query
        try {
            // A QueryException is logged and swallowed, which leaves results null, so the method
            // returns null.
            results = super.executeQuery(GET_SITE_INFO_QUERY, 0, params, SITE_ATTRIBUTES_LIST);
        } catch (QueryException qex) {
            super.log(LoggerImpl.SEVERE, this.getClass().getName(),"getSiteInfo(int)", qex);
        }
		

		// If no results return null
		if (results == null)
			return null;

		// iterate results if any and fill info in SiteBean
		Iterator iterator = results.iterator();

		// Only the first row is read and any further rows are ignored. An empty result leaves site
		// null.
		if (iterator.hasNext()) {
			site = new SiteBean();
			ArrayList siteValues = (ArrayList) iterator.next();
			// Column positions are fixed by the query. Column 0 is the integer id, stored on the
			// bean as a String. Column 2 is not read.
			site.setSiteId(((Integer) siteValues.get(0)).intValue() + "");
			site.setSiteName((String) siteValues.get(1));
			site.setRootUrl((String) siteValues.get(3));
			site.setHomePageFileName((String) siteValues.get(4));
			site.setHeaderImageUrl((String) siteValues.get(5));
			site.setInternalPromoImageUrl((String) siteValues.get(6));
		}

		// return object
		return site;
	}

	/*
	 * gets config for this manager, this is the overriden method
	 * @return config
	 * @see com.zalvedex.awwfhm.manager.BaseManager#getConfig()
	 */
	@Override
	protected String getConfig() {
		return BUNDLE_NAME;
	}
}
