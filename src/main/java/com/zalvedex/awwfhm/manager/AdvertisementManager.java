/*
 * Loads the advertisements for one site in two layouts: the commerce bar through a stored
 * procedure run as a transactional query, and the index page through a plain query. Each result
 * row is a list of column values that is copied by position into a new AdvertisementBean, and its
 * link is resolved through LinkManager. A failed query is logged and gives an empty array instead
 * of an exception.
 */
package com.zalvedex.awwfhm.manager;

import com.zalvedex.awwfhm.bean.AdvertisementBean;
import com.zalvedex.awwfhm.bean.AdvertiserBean;
import com.zalvedex.dao.QueryException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class AdvertisementManager extends BaseManager {

	/**
	 * Returned by getConfig, which the BaseManager constructor uses to load the properties bundle
	 * that maps the keys below to statements and column lists.
	 */
	private static final String BUNDLE_NAME = "com.zalvedex.awwfhm.manager.AdvertisementManager";
	private static final String GET_RANDOM_ADVERTS_SP = "getRandomAdsStoredProc";
	private static final String GET_ADVERTISEMENTS_FOR_INDEX_PAGE_QUERY = "selectAdvertisementForIndexPage";
	private static final String COMMERCE_BAR_ADVERTISEMENT_ATTRIBUTES_LIST = "commerceBarAdvertisementAttributesList";
	private static final String INDEX_PAGE_ADVERTISEMENT_ATTRIBUTES_LIST = "indexPageAdvertisementAttributesList";
	
	/**
	 * Returns the collection of all Adverts for a commerce bar.
	 * 
	 * @param siteId
	 *            The parameter to be used to getSiteId() of site bean.
	 * 
	 * @return Collection of advert bean.
	 */
	public AdvertisementBean[] getAllAdvertsForCommerceBar(int siteId) {
		ArrayList advertisementsList = new ArrayList();
		Object[] params = { new Integer(siteId) };
		Collection results = null;

		try {
			// The stored procedure name and the column list are looked up in the bundle by these
			// keys, and the query is run with type 4.
			results = executeTransactionnalQuery(GET_RANDOM_ADVERTS_SP, 4, params, COMMERCE_BAR_ADVERTISEMENT_ATTRIBUTES_LIST);

		} catch (QueryException qex) {
			log(LoggerImpl.SEVERE, this.getClass().getName(), "getAllAdvertsForCommerceBar(int)", qex);
		}

		// Results are null when the query threw and was logged, so callers always get an array,
		// never null.
		if (results == null) {
			
			return new AdvertisementBean[0];
		
		} else {
			
			Iterator iterator = results.iterator();
			// One LinkManager serves every row in this call, with one getLinkInfo lookup per
			// advert.
			LinkManager linkManager = new LinkManager();

			while (iterator.hasNext()) {
				AdvertisementBean advertisement = new AdvertisementBean();
				ArrayList advertisementValues = (ArrayList) iterator.next();

				// Column positions follow the order of the commerceBarAdvertisementAttributesList
				// property: 0 is the id, 4 the link id and 5 to 8 the text and images, while 1 to
				// 3 are not read.
				advertisement.setAdvertId((Integer) advertisementValues.get(0));
				advertisement.setLink(linkManager.getLinkInfo((Integer) advertisementValues.get(4)));
				advertisement.setLogoImageUrl((String) advertisementValues.get(5));
				advertisement.setBannerImageUrl((String) advertisementValues.get(6));
				advertisement.setAdvertTitle((String) advertisementValues.get(7));
				advertisement.setAdvertBlurb((String) advertisementValues.get(8));
				advertisementsList.add(advertisement);
			}
		}

		// The typed empty array makes toArray return an AdvertisementBean[], so the cast succeeds.
		return (AdvertisementBean[]) advertisementsList
				.toArray(new AdvertisementBean[0]);
	}

	/**
	 * Returns the collection of all Adverts for a indexpage.
	 * 
	 * @param siteId
	 *            The parameter to be used to getSiteId() of site bean.
	 * 
	 * @return Collection of advert for indexpage bean.
	 */
	public AdvertisementBean[] getAllAdvertsForIndexPage(int siteId) {
		ArrayList advertisementsList = new ArrayList();
		Object[] params = { new Integer(siteId) };
		Collection results = null;

		try {
			// Runs as a plain query with type 0 rather than a stored procedure, with its own
			// column list.
			results = executeQuery(GET_ADVERTISEMENTS_FOR_INDEX_PAGE_QUERY, 0, params, INDEX_PAGE_ADVERTISEMENT_ATTRIBUTES_LIST);

		} catch (QueryException qex) {
			log(LoggerImpl.SEVERE, this.getClass().getName(), "getAllAdvertsForIndexPage(int)", qex);
		}

		if (results == null) {
			
			return new AdvertisementBean[0];
		
		} else {
			
			Iterator iterator = results.iterator();
			LinkManager linkManager = new LinkManager();

			while (iterator.hasNext()) {
				AdvertisementBean advertisement = new AdvertisementBean();
				ArrayList advertisementValues = (ArrayList) iterator.next();

				advertisement.setAdvertId((Integer) advertisementValues.get(0));

				AdvertiserBean advertiser = new AdvertiserBean();
				// The index-page layout adds the advertiser at columns 3 and 4, so the image, text
				// and link columns sit at different positions than in the commerce-bar layout.
				advertiser.setAdvertiserId((Integer) advertisementValues.get(3));
				advertiser.setAdvertiserName((String) advertisementValues.get(4));
				advertisement.setAdvertiser(advertiser);

				advertisement.setLogoImageUrl((String) advertisementValues.get(7));
				advertisement.setBannerImageUrl((String) advertisementValues.get(8));
				advertisement.setAdvertTitle((String) advertisementValues.get(9));
				advertisement.setAdvertBlurb((String) advertisementValues.get(10));
				
				advertisement.setLink(linkManager.getLinkInfo((Integer) advertisementValues.get(6)));				
				advertisementsList.add(advertisement);
			}
		}

		return (AdvertisementBean[]) advertisementsList.toArray(new AdvertisementBean[0]);
	}

	/**
	 * Gets the name of the properties file which contains the
	 * properties associated with this bean.
	 *
	 * @return	A string that represents the properties file.
	 */
	@Override
	protected String getConfig() {
		return BUNDLE_NAME;
	}
}
