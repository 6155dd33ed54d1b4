/*
 * Loads a store's shipping rate bands by running a configured select query and mapping each row to
 * a WPShippingRate. The QueryProcessor is taken once in the constructor, configured and run inside
 * getShippingRates, and destroyed in finally on every call. The returned list keeps the row order
 * of the query. That order matters because WPStoreUtils.calculateShipping charges the first rate
 * whose maximum order total is at least the order total.
 */
package com.zalvedex.wordpowerstore;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.store.BaseManager;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.bean.WPShippingRate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * class WPShippingRateManager
 * 
 * Used for returning shipping rates for given store.
 * 
 */
public class WPShippingRateManager extends BaseManager
{
	protected static String BUNDLE_NAME =
		"com.zalvedex.wordpowerstore.WPShippingRateManager";

	// Query keys used in WPShippingRateManager
	private static final String GET_SHIPPING_RATE_QUERY_PROPERTY =
		"selectShippingRateQuery";
	private static final String SHIPPING_RATE_ATTRIBUTES =
		"shippingRateAttributes";

	// The query processor to process queries
	private QueryProcessor query = null;

	/**
	 * constructor
	 */
	public WPShippingRateManager()
	{
		super();
		query = getQueryProcessor();
	}

	/**
	 * Returns list of shipping rates by site
	 * 
	 * @param storeId
	 * @return
	 */
	public ArrayList getShippingRates(int storeId)
	{
		ArrayList shippingRateList = new ArrayList();
		try
		{
			query.setValue(getProperty(GET_SHIPPING_RATE_QUERY_PROPERTY));
			query.init();
			// select query
			query.setType(0);

			Object[] params = new Object[1];
			params[0] = new Integer(storeId);
			query.setParameters(params);

			query.setAttributes(getAttributes(SHIPPING_RATE_ATTRIBUTES));
			query.process();
			Collection resultCollection = query.getResult();

			Iterator iterator = resultCollection.iterator();
			while (iterator.hasNext())
			{
				// Columns 0 and 1 arrive as Integer ids, while columns 2 to 4 arrive as BigDecimal
				// and are converted to double for the bean. A null amount column therefore throws
				// NullPointerException outside the QueryException handler.
				WPShippingRate shippingRate = new WPShippingRate();
				ArrayList rowValues = (ArrayList) iterator.next();
				shippingRate.setShippingRateId((Integer) rowValues.get(0));
				shippingRate.setStoreId((Integer) rowValues.get(1));
				shippingRate.setOrderTotalMin(
					((BigDecimal) rowValues.get(2)).doubleValue());
				shippingRate.setOrderTotalMax(
					((BigDecimal) rowValues.get(3)).doubleValue());
				shippingRate.setPrice(
					((BigDecimal) rowValues.get(4)).doubleValue());
				shippingRateList.add(shippingRate);
			}
		} 
		catch (QueryException qex)
		{
			// Failures are logged, not thrown, so callers get an empty or partial list instead of
			// an error.
			LoggerImpl.log(
				LoggerImpl.SEVERE,
				this.getClass().getName(),
				"getShippingRates(int)",
				qex);
		} 
		finally
		{
			try
			{
				query.destroy();
			} 
			catch (QueryException qex)
			{
				LoggerImpl.log(
					LoggerImpl.SEVERE,
					this.getClass().getName(),
					"getShippingRates(int)",
					qex);
			}
		}
		return shippingRateList;
	}

	/**
	 * @see com.zalvedex.store.BaseManager#getConfig()
	 */
	@Override
	protected String getConfig()
	{
		return BUNDLE_NAME;
	}
}
