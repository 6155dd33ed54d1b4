package com.zalvedex.reiman.manager;

import com.zalvedex.dao.JDBCTransactionQueryProcessor;
import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryFactory;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Abstract base class that regroups the common code inside all the manager class.
 * This class provide the basic methods to execute a non-transactionnal or transactionnal query
 */
public abstract class BaseManager {

	/**
	 * Specifies the separator character in the resource bundle.
	 */
	public static final String ATTRIBUTES_SPLITER = ",";

	/**
	 * Specifies the logical name for the datasource.
	 */
	public static final String DATA_SOURCE_PROPERTY = "source";

	/**
	 * Contains the resource bundle for this manager.
	 */
	private PropertiesBundle bundle = null;

	/**
	 * Initializes newly created <code>BaseManager</code> object.
	 */
	public BaseManager() {
		super();
		bundle = PropertiesBundle.getInstance(getConfig());
	}

	/**
	 * Provides a type-safe  way to describe the name of the
	 * resource bundle associated with this manager.
	 *
	 * @return contains the name of the resource bundle
	 */
	protected abstract String getConfig();

	/**
	 * Returns the attributes fetched from the resource bundle. The value of the property is split on
	 * commas and each attribute name is trimmed.
	 *
	 * @param property specifies the name of a property in the resource bundle.
	 * @return String[] contains the attributes.
	 */
	protected String[] getAttributes(String property) {
		Vector attributesList = new Vector();

		StringTokenizer tokenizer = new StringTokenizer(bundle.getProperty(property), ATTRIBUTES_SPLITER);
		while (tokenizer.hasMoreTokens()) {
			attributesList.add(tokenizer.nextToken().trim());
		}

		return (String[]) attributesList.toArray(new String[0]);
	}

	/**
	 * Returns the String property corresponding to the key from the manager resource bundle.
	 *
	 * @param property String the key used as the reference to localize the property
	 * @return the corresponding String property.
	 */
	protected String getProperty(String property) {
		return bundle.getProperty(property);
	}

	/**
	 * Executes a none-transactional query.
	 * Calls executeBuiltQuery with the query string read from the resource bundle.
	 *
	 * @param key the key part of the property, which is defined in the resource bundle.
	 * @param attributeList the key part of the property, which is defined in the resource bundle.
	 * @param queryType the type of the query to be executed.
	 * @param params a list of parameters used by the query.
	 * @return the output of the query as a Collection.
	 * @exception QueryException exception that wraps the original exception.
	 */
	protected Collection executeQuery(String key, String attributeList, int queryType, Object[] params) throws QueryException {

		LoggerImpl.log(getConfig(), LoggerImpl.FINE, "Beging: executeQuery");

		return executeBuiltQuery(getProperty(key), attributeList, queryType, params);
	}

	/**
	 * Executes a none-transactional query.
	 * This method provides a way to define a query outside of a method and to pass it as a parameter.
	 *
	 * @param queryString specifies a fully built SQL string.
	 * @param attributeList the key part of the property, which is defined in the resource bundle.
	 * @param queryType the type of the query to be executed.
	 * @param params a list of parameters used by the query.
	 * @return the output of the query as a Collection.
	 * @exception QueryException exception that wraps the original exception.
	 */
	protected Collection executeBuiltQuery(String queryString, String attributeList, int queryType, Object[] params) throws QueryException {

		LoggerImpl.log(getConfig(), LoggerImpl.FINE, "Beging: executeBuiltQuery");

		Collection result = null;
		QueryProcessor query = null;

		try {
			// Init
			query = QueryFactory.getInstance(getProperty(DATA_SOURCE_PROPERTY));
			query.setValue(queryString);
			query.init();

			// Setting the query type
			query.setType(queryType);

			// Setting the SQL parameters
			query.setParameters(params);

			// Setting the attributes
			if (attributeList != null) {
				query.setAttributes(getAttributes(attributeList));
			}

			// Running the query
			query.process();

			// Getting the result
			result = query.getResult();
		} catch (QueryException qe) {
			LoggerImpl.log(getConfig(), LoggerImpl.SEVERE, getClass().getName(), "executeTransactionnalQuery(String, int, Object[], String)", qe);
			throw qe;
		} finally {
			try {
				// Terminating all operations
				if (query != null) query.destroy();
			} catch (QueryException qe) {
				LoggerImpl.log(getConfig(), LoggerImpl.SEVERE, getClass().getName(), "executeBuiltQuery(String, int, Object[], String)", qe);
				throw qe;
			}
		}

		LoggerImpl.log(getConfig(), LoggerImpl.FINE, "Terminate: executeBuiltQuery");

		return result;
	}

	/**
	 * Executes a transactional query (stored procedure).
	 *
	 * @param retCode the output parameter that represent the status of the execution.
	 * @param storedProc the key part of the property, which is defined in the resource bundle.
	 * @param attributeList the key part of the property, which is defined in the resource bundle.
	 * @param queryType the type of the query to be executed.
	 * @param params a list of parameters used by the query.
	 * @return the output of the query as a Collection.
	 * @exception QueryException exception that wraps the original exception.
	 */
	protected Collection executeTransactionnalQuery(int[] retCode, String storedProc, String attributeList, int queryType, Object[] params) throws QueryException {

		LoggerImpl.log(getConfig(), LoggerImpl.FINE, "Beging: executeTransactionnalQuery");

		Collection result = null;
		JDBCTransactionQueryProcessor query = null;

		try {
			// Init
			query = (JDBCTransactionQueryProcessor) QueryFactory.getTransactionnalInstance(getProperty(DATA_SOURCE_PROPERTY));
			// storedProc is a bundle key; the actual procedure name is read from the bundle.
			query.setStoredProcedureName(getProperty(storedProc));
			query.init();

			// Setting the query type
			query.setType(queryType);

			// Setting the SQL parameters
			query.setParameters(params);

			// Setting the attributes
			if (attributeList != null) {
				query.setAttributes(getAttributes(attributeList));
			}

			// Running the query
			query.processWithRetCode();

			// Getting the result and return code
			retCode[0] = query.getReturnCode();
			result = query.getResult();
		} catch (QueryException qe) {
			LoggerImpl.log(getConfig(), LoggerImpl.SEVERE, getClass().getName(), "executeTransactionnalQuery(String, int, Object[], String)", qe);
			throw qe;
		} finally {
			try {
				// Terminating all operations
				if (query != null) query.destroy();
			} catch (QueryException qe) {
				LoggerImpl.log(getConfig(), LoggerImpl.SEVERE, getClass().getName(), "executeTransactionnalQuery(String, int, Object[], String)", qe);
				throw qe;
			}
		}

		LoggerImpl.log(getConfig(), LoggerImpl.FINE, "Terminate: executeTransactionnalQuery");

		return result;
	}
}
