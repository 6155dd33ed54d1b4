/*
 * Fetches price details for one product id through the inherited query processor and maps the
 * first result row onto a PublicationBean. The single lookup sets up the shared query field from
 * bundle keys, processes it, reads at most one row and destroys the query in a finally block,
 * wrapping query failures in PublicationException.
 */
package com.zalvedex.customerservice;

import com.zalvedex.customerservice.bean.PublicationBean;
import com.zalvedex.dao.BaseManager;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A bridge class between the front end customersevice webapp and the back-end dao stuff
 */
public class PublicationManager extends BaseManager {

	/**
	 * The resource bundle to be used
	 */
	private static final String BUNDLE_NAME = "resources.com.zalvedex.customerservice.PublicationManager";

	public static final String GET_ANNUAL_PRICE_QUERY_PROPERTY = "getAnnualPriceQueryProperty";
	public static final String GET_ANNUAL_PRICE_ATTRIBUTES = "annualPriceAttributesList";
	
	/**
	 * The query processor
	 */
	private QueryProcessor query = null;
	
	/**
	 * The resultset iterator
	 */
	private Iterator iterator = null;
	
	public PublicationManager() {
		// Obtained once and reused by each call to getPublicationInfo.
		this.query = getQueryProcessor();
	}

	/**
	 * Return the bundle name
	 */
	public String getConfig() {
		return BUNDLE_NAME;
	}
	
	/**
	 * Returns null when no row matches; only the first row is used, and the id comes from the
	 * argument, not from the row.
	 */
	public PublicationBean getPublicationInfo(int productId) throws PublicationException {
		PublicationBean publicationInfo = null;
		Collection results = null;
		ArrayList publicationValues = null;
		Object[] params = new Object[1];
		Object[] attributes = getAttributes(GET_ANNUAL_PRICE_ATTRIBUTES);
		params[0] = new Integer(productId);
		try {
			query.setValue(getProperty(GET_ANNUAL_PRICE_QUERY_PROPERTY));
			query.init();
			query.setType(0);
			query.setParameters(params);
			query.setAttributes(attributes);
			query.process();
			results = query.getResult();
			iterator = results.iterator();
			if (iterator.hasNext()) {
				publicationValues = (ArrayList) iterator.next();
				publicationInfo = new PublicationBean();
				publicationInfo.setPublicationId(productId);
				publicationInfo.setTitle((String) publicationValues.get(0));
				// Columns by position: 0 title, 1 term as Integer, 2 to 4 cover, annual and
				// renewal prices as BigDecimal converted to double; a null price column throws
				// NullPointerException, which is not wrapped.
				publicationInfo.setTerm((Integer) (publicationValues.get(1)));
				publicationInfo.setCoverPrice(((BigDecimal)publicationValues.get(2)).doubleValue());
				publicationInfo.setAnnualPrice(((BigDecimal)publicationValues.get(3)).doubleValue());
				publicationInfo.setRenewalPrice(((BigDecimal)publicationValues.get(4)).doubleValue());
			}
		}
		catch (QueryException qe) {
			throw new PublicationException(qe.getMessage());
		}
		finally {
			try {
				query.destroy();
			}
			catch (QueryException qe) {
				// A failure in destroy replaces any exception already leaving the try block.
				throw new PublicationException(qe.getMessage());
			}
		}
		return publicationInfo;
	}
	
}
