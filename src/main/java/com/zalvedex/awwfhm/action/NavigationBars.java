package com.zalvedex.awwfhm.action;

import com.zalvedex.awwfhm.bean.AdvertisementBean;
import com.zalvedex.awwfhm.bean.ContentCategoryBean;
import com.zalvedex.awwfhm.manager.AdvertisementManager;
import com.zalvedex.awwfhm.manager.ContentCategoryManager;

import javax.servlet.http.HttpSession;

/**
 * Loads the navigation data into the session once. It stays cached until the session ends, even if
 * the siteId changes.
 */
class NavigationBars {
    private static final String LEFT_NAV_CATEGORIES_KEY = "leftNavigationBarCategories";
    private static final String COMMERCE_BAR_ADS_LIST_KEY = "commerceBarAdvertisementsList";

    
    /**
     * Default constructor.
     */
    public NavigationBars() {
    }

    /**
     * populateNavBars fills in the commerce bar advertisements and the left
     * navigation bar categories if and only if they are not already set in the session.
     * @param siteId The site id for the site in question.
     */
    public void populateNavBars(HttpSession session, int siteId, int issueId) {
 	    // First check to see if the advertisements for the commerce
        // bar are already in the session.
        if (session.getAttribute(COMMERCE_BAR_ADS_LIST_KEY) == null) {
            // The site advertisement array doesn't yet exist.
            // Create it and add it to the Session.
            AdvertisementManager advertisementManager = new AdvertisementManager();
            // Stored in the session as an array. The templates read it under
            // COMMERCE_BAR_ADS_LIST_KEY.
            AdvertisementBean[] commerceBarAdvertisementsList =
                advertisementManager.getAllAdvertsForCommerceBar(siteId);
            session.setAttribute(COMMERCE_BAR_ADS_LIST_KEY, commerceBarAdvertisementsList);
        }

        // Next check to see if the content categories for the left hand
        // navigation bar are already in the session.
        if (session.getAttribute(LEFT_NAV_CATEGORIES_KEY) == null) {
            // The left hand navigation bar categories array doesn't yet exist.
            // Create it and add it to the Session.
            ContentCategoryManager contentCategoryManager = new ContentCategoryManager();
            ContentCategoryBean[] categories =
                contentCategoryManager.getAllContentCategoriesForSite(siteId, issueId);
            session.setAttribute(LEFT_NAV_CATEGORIES_KEY, categories);
        }
    }
}
