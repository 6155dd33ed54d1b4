package com.zalvedex.awwfhm.manager;

import com.zalvedex.awwfhm.bean.CategoryOfferBean;
import com.zalvedex.awwfhm.bean.ContentCategoryBean;
import com.zalvedex.awwfhm.bean.OfferBean;
import com.zalvedex.dao.QueryException;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;

public class CategoryOfferManager extends BaseManager {

	private static final String BUNDLE_NAME = "com.zalvedex.awwfhm.manager.CategoryOfferManager";
	private static final String GET_CATEGORY_OFFER_QUERY_PROPERTY = "selectCategoryOfferQuery";
	private static final String GET_CATEGORY_OFFER_ATTRIBUTES_PROPERTY = "selectCategoryOfferAttributes";
	private static final String UPDATE_LOAD_COUNT_QUERY_PROPERTY = "updateLoadCountQuery";

	private ContentCategoryManager contentCategoryManager = null;
	private OfferManager offerManager = null;

	/**
	 * Constructor of Category Offer Manager.
	 */
	public CategoryOfferManager() {
		contentCategoryManager = new ContentCategoryManager();
		offerManager = new OfferManager();
	}

	/**
	 * Returns the category offer for a site id and content cagetory id.
	 * 
	 * @param siteId
	 *            The parameter to be used to getSiteId() of offer bean.
	 * 
	 * @param contentCategoryId
	 *            The parameter to be used to getContentCategoryId() of category
	 *            offer bean.
	 * 
	 * @return A category offer bean instance.
	 */
	public CategoryOfferBean getCategoryOffer(int siteId, int contentCategoryId) {

		ArrayList categoryOffers = new ArrayList();
		int random = 0;

		try {
			Object[] params = { new Integer(siteId),
					new Integer(contentCategoryId) };

			Collection results = executeQuery(GET_CATEGORY_OFFER_QUERY_PROPERTY,
					0, params,
					GET_CATEGORY_OFFER_ATTRIBUTES_PROPERTY);

			// The pick is made from the row count before mapping; each row then costs two more
			// lookups for its category and offer.
			int limit = results.size();
			// Chooses an index from 0 up to but excluding the row count, e.g. 3 rows give 0, 1 or
			// 2; Random.nextInt throws when the count is zero.
			if (limit > 0) {
				random = getRandom(0, limit);
			}
			Iterator iterator = results.iterator();

			while (iterator.hasNext()) {

				// Fields
				int categoryOfferId;
				Date startDate = null;
				Date endDate = null;
				int offerId;
				int loadCount;

				// Objects
				ContentCategoryBean contentCategory;
				OfferBean offer;

				ArrayList itemValues = (ArrayList) iterator.next();

				categoryOfferId = ((Integer) itemValues.get(0)).intValue();
				Timestamp startDateStamp = (Timestamp) itemValues.get(1);
				Timestamp endDateStamp = (Timestamp) itemValues.get(2);

				if (startDateStamp != null) {
					startDate = new Date(startDateStamp.getTime());
				}

				if (endDateStamp != null) {
					endDate = new Date(endDateStamp.getTime());
				}

				offerId = ((Integer) itemValues.get(3)).intValue();
				loadCount = ((Integer) itemValues.get(4)).intValue();

				// The category is fetched with the method's own arguments, so every offer in the
				// list gets the same category.
				contentCategory = contentCategoryManager.getContentCategoryInfo(
						siteId, contentCategoryId);
				offer = offerManager.getOfferInfo(offerId);

				CategoryOfferBean categoryOffer = new CategoryOfferBean();

				categoryOffer.setCategoryOfferId(categoryOfferId);
				categoryOffer.setStartDate(startDate);
				categoryOffer.setEndDate(endDate);
				categoryOffer.setContentCategory(contentCategory);
				categoryOffer.setOffer(offer);
				categoryOffer.setLoadCount(loadCount);

				categoryOffers.add(categoryOffer);
			}
		} catch (QueryException qex) {
			log(LoggerImpl.SEVERE, this.getClass().getName(),
					"getCategoryOffer(int, int)", qex);
		} finally {
			try {
				// executeQuery already destroys the query in its own finally block, so this
				// destroy runs a second time on the same instance.
				query.destroy();
			} catch (QueryException qex) {
				log(LoggerImpl.SEVERE, this.getClass().getName(),
						"getCategoryOffer(int, int)", qex);
			}
		}

		// The random index refers to the list built above; if the query failed and logged, or
		// returned no rows, the list is empty and null is returned.
		if (categoryOffers.isEmpty()) {
			return null;
		}
		return (CategoryOfferBean) categoryOffers.get(random);
	}

	/**
	 * Updates the category offer table by increment the load Count value.
	 * 
	 * @param categoryOffer
	 *            The object to be used to getCategoryOfferId(), to populate the
	 *            loadCount parameter and most importantly to increase the
	 *            current loadCount value in the database.
	 */
	public void updateCount(CategoryOfferBean categoryOffer) {
		int categoryOfferId = categoryOffer.getCategoryOfferId();
		// The new count is computed from the bean's value, so two callers holding the same bean
		// write the same count rather than adding twice.
		int loadCount = categoryOffer.getLoadCount() + 1;

		Object[] params = { new Integer(loadCount),
				new Integer(categoryOfferId) };

		try {
			// Type 1 with no attributes list runs the statement as an update; the result is not
			// read.
			executeQuery(UPDATE_LOAD_COUNT_QUERY_PROPERTY,
					1, params, null);
		} catch (QueryException qex) {
			log(LoggerImpl.SEVERE, this.getClass().getName(),
					"updateCount(CategoryOfferBean)", qex);
		} finally {
			try {
				query.destroy();
			} catch (QueryException qex) {
				log(LoggerImpl.SEVERE, this.getClass().getName(),
						"updateCount(CategoryOfferBean)", qex);
			}
		}
	}

	/**
	 * Generates a random number from <code>from</code> (inclusive) to
	 * <code>from + size</code> (exclusive).
	 * 
	 * @param from
	 *            minimum value.
	 * @param size
	 *            size of the range.
	 * 
	 * @return A random Integer value.
	 */
	private int getRandom(int from, int size) {
		Random random = new Random();
		return from + random.nextInt(size);
	}

	/**
	 * Gets the name of the properties file which contains the properties associated
	 * with this bean.
	 *
	 * @return	A string that represents the properties file.
	 */
	@Override
	protected String getConfig() {
		return BUNDLE_NAME;
	}
}
