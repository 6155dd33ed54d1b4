package com.zalvedex.awwfhm.manager;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryFactory;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The super class of all Manager classes.
 */
public abstract class BaseManager {

	/** the spliting string */
	private static final String ATTRIBUTES_SPLITER = ",";

	/** the DataSource property key */
	private static final String DATA_SOURCE_PROPERTY = "source";

	/** An instance of the query processor invoked internally. */
	protected QueryProcessor query = null;

	/** the properties bundle */
	private PropertiesBundle bundle = null;

	/**
	 * Creates a new <code>BaseManager</code> instance.
	 */
	public BaseManager() {
		// getConfig() is called from the constructor before any subclass fields are set, so
		// implementations must return a constant and not rely on instance state.
		bundle = PropertiesBundle.getInstance(getConfig());
	}

	/**
	 * Gets a reference to the properties file which contains the properties associated
	 * with this bean.
	 * 
	 * @return A string that represents the properties file.
	 */
	protected abstract String getConfig();


	/**
	 * Gets the attributes list for a specific property.
	 * 
	 * @param property
	 *            The property key.
	 * 
	 * @return The String array of attributes.
	 */
	protected String[] getAttributes(String property) {
		// Splits a comma separated property into trimmed names; for "a, b ,c" the result is
		// {"a","b","c"}, and empty tokens between adjacent commas are dropped.
		Vector attributesList = new Vector();
		StringTokenizer tokenizer = new StringTokenizer(bundle.getProperty(property), ATTRIBUTES_SPLITER);

		while (tokenizer.hasMoreTokens()) {
			
			attributesList.add(tokenizer.nextToken().trim());
		}

		return (String[]) attributesList.toArray(new String[0]);
	}

	/**
	 * Executes a query using a <CODE>Query</CODE> instance .
	 * 
	 * @param queryString
	 *            The property that references the statement to execute.
	 * 
	 * @param queryType
	 *            The type of query to execute.
	 * 
	 * @param paramters
	 *            The list of parameters.
	 * 
	 * @param attributesList
	 *            The attribute list property.
	 * 
	 * @return The Collection of attributes.
	 */
	protected Collection executeQuery(String queryString, int queryType, Object[] paramters, String attributesList) throws QueryException {
		Collection result = null;

		try {
			// The shared query field is replaced on every call, so one manager instance must not
			// run two queries at once.
			query = QueryFactory.getInstance(getProperty(DATA_SOURCE_PROPERTY));
			query.setValue(getProperty(queryString));
			query.init();
			query.setType(queryType);
			query.setParameters(paramters);
			
			// A null attributes list skips column mapping, which update statements rely on.
			if(attributesList != null) {
				query.setAttributes(getAttributes(attributesList));
			} 
			query.process();
			result = query.getResult();
		
		} finally {
			try {
				if (query != null) query.destroy();
			} catch (QueryException qex) {
				log(LoggerImpl.SEVERE, this.getClass().getName(), "executeQuery(String, int, Object[], String)", qex);
			}
		}

		return result;
	}

	/**
	 * Executes a trnasactionnal query using a <CODE>Query</CODE>.
	 * 
	 * @param storedProcName
	 *            The property that references the stored proc to execute.
	 * 
	 * @param queryType
	 *            The type of query to execute.
	 * 
	 * @param paramters
	 *            The list of parameters.
	 * 
	 * @param attributesList
	 *            The attribute list property.
	 * 
	 * @return The Collection of attributes.
	 */
	protected Collection executeTransactionnalQuery(String storedProcName, int queryType, Object[] paramters, String attributesList) throws QueryException {
		Collection result = null;

		try {
			query = QueryFactory.getTransactionnalInstance(getProperty(DATA_SOURCE_PROPERTY));
			query.setStoredProcedureName(getProperty(storedProcName));
			query.init();
			query.setType(queryType);
			query.setParameters(paramters);
			// Unlike executeQuery, the attributes list is required here and is looked up without a
			// null check.
			query.setAttributes(getAttributes(attributesList));
			query.process();
			result = query.getResult();
		
		} finally {
			try {
				if (query != null) query.destroy();
			} catch (QueryException qex) {
				log(LoggerImpl.SEVERE, this.getClass().getName(), "executeTransactionnalQuery(String, int, Object[], String)", qex);
			}
		}

		return result;
	}

	/**
	 * Gets the property from the properties file.
	 * 
	 * @param property
	 *            The specified property name.
	 * 
	 * @return The property for the given name.
	 */
	protected String getProperty(String property) {
		return bundle.getProperty(property);
	}

	/**
	 * Logs a message.
	 * 
	 * @param level
	 *            The level of logging.
	 * @param msg
	 *            The message.
	 */
	protected void log(String level, String msg) {
		LoggerImpl.log(this.getConfig(), level, msg);
	}

	/**
	 * Logs a message.
	 * 
	 * @param level
	 *            The level of logging.
	 * @param sourceClass
	 *            The source class.
	 * @param sourceMethod
	 *            The source method
	 * @param msg
	 *            The message.
	 */
	protected void log(String level, String sourceClass, String sourceMethod, String msg) {
		LoggerImpl.log(this.getConfig(), level, sourceClass, sourceMethod, msg);
	}

	/**
	 * Logs a message.
	 * 
	 * @param level
	 *            The level of logging.
	 * @param sourceClass
	 *            The source class.
	 * @param sourceMethod
	 *            The source method
	 * @param thrown
	 *            The thrown.
	 */
	protected void log(String level, String sourceClass, String sourceMethod, Throwable thrown) {
		LoggerImpl.log(this.getConfig(), level, sourceClass, sourceMethod, thrown);
	}
}
