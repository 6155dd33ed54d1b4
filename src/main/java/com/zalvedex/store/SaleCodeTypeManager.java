/*
 * Reads one sale code type by its id through a query processor and returns a bean holding its id
 * and name. The result is null when no row is found or a QueryException is logged. The processor
 * is configured, processed and destroyed within each call, with destroy in finally.
 */
package com.zalvedex.store;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.store.bean.SaleCodeType;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Handles SaleCodeType objects. SaleCodeType objects are reference data
 * in the store system.
 */
public class SaleCodeTypeManager extends BaseManager {

	// ************************* CONSTANTS **************************

	private static final String BUNDLE_NAME = "com.zalvedex.store.SaleCodeManager";

	/**
	 * Keys passed to getProperty and getAttributes to find the query and its column layout.
	 */
	private static final String GET_SALE_CODE_TYPE_QUERY_PROPERTY = "selectSaleCodeTypeQuery";

	private static final String SALE_CODE_TYPE_ATTRIBUTES = "saleCodeTypeAttributes";

	// ************************** MEMBERS ***************************

	private QueryProcessor query;

	// ************************** METHODS ****************************

	public SaleCodeTypeManager() {
		// Each instance gets its own processor; SaleCodeManager creates a new instance for every
		// row it maps.
		this.query = getQueryProcessor();
	}

	public SaleCodeType getSaleCodeType(int saleCodeTypeId) {

		SaleCodeType saleCodeType = null;
		try {
			query.setValue(getProperty(GET_SALE_CODE_TYPE_QUERY_PROPERTY));
			query.init();
			query.setType(0);
			Object[] parameters = new Object[] { new Integer(saleCodeTypeId) };
			query.setParameters(parameters);
			query.setAttributes(getAttributes(SALE_CODE_TYPE_ATTRIBUTES));
			query.process();
			Collection rows = query.getResult();
			Iterator iter = rows.iterator();
			// Only the first row is used: column 0 is the Integer id, column 1 the name.
			if (iter.hasNext()) {
				saleCodeType = new SaleCodeType();
				ArrayList values = (ArrayList) iter.next();
				saleCodeType.setSaleCodeTypeId((Integer) values.get(0));
				saleCodeType.setSaleCodeTypeName((String) values.get(1));
			}
		} catch (QueryException ex) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"getSaleCodeType(int)", ex);
		} finally {
			try {
				// Releases the processor even when the query failed.
				query.destroy();
			} catch (QueryException ex) {
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
						"getSaleCodeType(int)", ex);
			}
		}
		return saleCodeType;
	}

	public String getConfig() {
		return BUNDLE_NAME;
	}
}
