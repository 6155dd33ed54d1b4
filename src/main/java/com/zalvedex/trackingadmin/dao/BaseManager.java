package com.zalvedex.trackingadmin.dao;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryFactory;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

/**
 * Base manager class.
 */
public abstract class BaseManager {

	public static final String ATTRIBUTES_SPLITER=",";
	/**
	 * Bundle key read on every query call to choose the data source handed to QueryFactory.
	 */
	public static final String DATA_SOURCE_PROPERTY="source";
	private PropertiesBundle bundle=null;

	public BaseManager() {
		// getConfig is called from this constructor, before any subclass field initializer or
		// constructor body runs. Implementations must not depend on instance state; a static field
		// works.
		bundle=PropertiesBundle.getInstance(getConfig());
	}

	/**
	 * Get the property bundle configuration name
	 * @return the property bundle configuration name
	 */
	protected abstract String getConfig();


	/**
	 * This is a convenience method to transform a String containing delimiters
	 * into an array of strings delimited by the spliter.
	 * @param	property	the property name
	 * @return	a set of String
	 */
	protected String[] getAttributes(String property) {
		ArrayList attributesList = new ArrayList();
		// Tokens are split on commas and trimmed, and empty tokens are dropped. For example, "id,
		// name,,desc" gives id, name and desc.
		StringTokenizer tokenizer = new StringTokenizer(bundle.getProperty(property), ATTRIBUTES_SPLITER);
		while (tokenizer.hasMoreTokens()) {
			attributesList.add(tokenizer.nextToken().trim());
		}
		return (String[])attributesList.toArray(new String[]{});
	}

	/**
	 * Get the value of the property, which is the query string or stored procedure name.
	 * @param	property	the property name
	 * @return	a query string or stored procedure name.
	 */
	protected String getProperty(String property) {
		return bundle.getProperty(property);
	}
	/**
	 * Looks up the query string in the properties bundle and then issues
	 * the query on the database (see QueryProcessor for
	 * a list of the supported options).
	 * @param	queryName	the query name
	 * @param	attributes	the property name of a comma delimited list of attributes
	 * @param	type	the query type
	 * @param	values	an array of Objects to match parameters
	 * @return	a Collection of processed records in array list format
	 * @throws	QueryException
	 * @see		QueryProcessor
	 */
	protected Collection executeQuery(String queryName,
									  String attributes,
									  int type,
									  Object[] values) throws QueryException {
		LoggerImpl.log(getConfig(), LoggerImpl.FINE, "Beging: executeQuery");
		// queryName is a bundle key that resolves to the query text, while executeBuiltQuery takes
		// the text itself.
		return executeBuiltQuery(getProperty(queryName), attributes, type, values);
	}

	/**
	 * Issues the given query string on the database (see QueryProcessor for
	 * a list of the supported options).
	 * @param	queryString	the complete query string
	 * @param	attributes	the property name of a comma delimited list of attributes
	 * @param	type	the query type
	 * @param	values	an array of Objects to match parameters
	 * @return	a Collection of processed records in array list format
	 * @throws	QueryException
	 * @see		QueryProcessor
	 */
	protected Collection executeBuiltQuery(String queryString,
										   String attributes,
										   int type,
										   Object[] values) throws QueryException {

		LoggerImpl.log(getConfig(), LoggerImpl.FINE, "Beging: executeBuiltQuery");

		Collection result=null;
		// Declared outside the try so the finally block can destroy it. It stays null if the
		// factory call throws, which the null check covers.
		QueryProcessor query=null;
		try {
			// use the factory to create the processor for the given source
			query = QueryFactory.getInstance(getProperty(DATA_SOURCE_PROPERTY));

			// set the operational values
			query.setValue(queryString);
			query.init();
			query.setType(type);
			query.setParameters(values);

			// set the attributes for post-processing if necessary
			if (attributes!=null) {
				// attributes is the bundle key of the list, not the list itself. A null key skips
				// post-processing.
				query.setAttributes(getAttributes(attributes));
			}

			// execute
			query.process();

			result = query.getResult();

		} finally {
			try {
				// destroy runs whether process succeeds or throws. A QueryException from destroy
				// is logged and rethrown, and it takes the place of any exception already in
				// flight.
				if (query != null) query.destroy();
			} catch (QueryException qe) {
				LoggerImpl.log(getConfig(),
							   LoggerImpl.SEVERE,
							   this.getClass().getName(),
							   "executeBuiltQuery(String, int, Object[], String)",
							   qe);
				throw qe;
			}
		}

		LoggerImpl.log(getConfig(), LoggerImpl.FINE, "Terminate: executeBuiltQuery");

		return result;
	}

	/**
	 * Looks up the stored procedure name in the properties bundle and then
	 * issues a call on the stored procedure.
	 * @param	queryName	the stored procedure property name
	 * @param	attributes	the property name of a comma delimited list of attributes
	 * @param	type	the query type
	 * @param	values	an array of Objects to match parameters
	 * @return	a Collection of processed records in array list format
	 * @throws	QueryException
	 * @see		QueryProcessor
	 */
	protected Collection executeTransactionnalQuery(String queryName,
													String attributes,
													int type,
													Object[] values) throws QueryException {

		LoggerImpl.log(getConfig(), LoggerImpl.FINE, "Beging: executeTransactionnalQuery");

		Collection result=null;
		QueryProcessor query=null;
		// Same lifecycle as executeBuiltQuery, but with a transactional processor. It uses a
		// stored procedure name looked up from the bundle instead of query text.
		try {
			// use the factory to create the processor for the given source
			query = QueryFactory.getTransactionnalInstance(getProperty(DATA_SOURCE_PROPERTY));

			// set the operational values
			query.setStoredProcedureName(getProperty(queryName));
			query.init();
			query.setType(type);
			query.setParameters(values);

			// set the attributes for post-processing if necessary
			if (attributes!=null) {
				query.setAttributes(getAttributes(attributes));
			}

			// execute
			query.process();

			result = query.getResult();

		} finally {
			try {
				// Same cleanup rule as in executeBuiltQuery.
				if (query != null) query.destroy();
			} catch (QueryException qe) {
				LoggerImpl.log(getConfig(),
							   LoggerImpl.SEVERE,
							   this.getClass().getName(),
							   "executeTransactionnalQuery(String, int, Object[], String)",
							   qe);
				throw qe;
			}
		}

		LoggerImpl.log(getConfig(), LoggerImpl.FINE, "Terminate: executeTransactionnalQuery");

		return result;
	}
}
