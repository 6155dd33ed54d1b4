package com.zalvedex.nwpc.manager;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryFactory;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Abstract Manager - All Managers extends this class.<br><br>
 * Manager requires to have bundle parameters for query.<br>
 * Each manager has a getConfig method to collect the right bundle name.<br>
 * Method used to create database query.
 **/
public abstract class BaseManager {
	
	
	//Constants
	/**
	 * Attributes spliter for a query They are actualy in the bundle.
	 */
	public static final String ATTRIBUTES_SPLITER = ",";
	/**
	 * source proerty name in bundle files.
	 */
	public static final String DATA_SOURCE_PROPERTY = "source";
	
	
	/**
	 * Resolved once per instance from the subclass's getConfig().
	 */
	private PropertiesBundle bundle = null;
	
	
	/**
	 * Main Constructor
	 */
	public BaseManager() {
		// Calls the subclass's getConfig() before the subclass constructor has run. It works here
		// only because each subclass returns a static field.
		bundle = PropertiesBundle.getInstance(getConfig());
	}
	
	// ---------------------- Abstract Method----------------------
	/**
	 * Implement a config file name here. This file is a bundle that must
	 * contain all queries with attibutes required by the query.
	 * Example:
	 * com.zalvedex.nwpc.manager.BaseManager=this.is.your.path.ManagerName
	 **/
	protected abstract String getConfig();
	
	/**
	 * Get the list of params from the bundle attributes
	 **/
	protected String[] getAttributes(String property) {
		// A property such as "a, b ,c" gives ["a","b","c"]. A missing property makes the tokenizer
		// throw a NullPointerException.
		Vector attributesList = new Vector();
		StringTokenizer tokenizer =
			new StringTokenizer(
					bundle.getProperty(property),
					ATTRIBUTES_SPLITER);
		while (tokenizer.hasMoreTokens()) {
			attributesList.add(tokenizer.nextToken().trim());
		}
		return (String[]) attributesList.toArray(new String[0]);
	}
	
	/**
	 * Get the String property from the Bundle
	 **/
	protected String getProperty(String property) {
		return bundle.getProperty(property);
	}
	
	
	/**
	 * Get a query an return builtQuery() with the query string retrieve in the bundle.
	 **/
	protected Collection executeQuery(
			String query, 
			String attributeList,
			int queryType, 
			Object[] queryParameters) throws QueryException {
		
		LoggerImpl.log(getConfig(),
					   LoggerImpl.FINE,
					   "Beging: executeQuery");
		// The query name is looked up in the bundle. executeBuiltQuery takes the SQL text itself.
		return executeBuiltQuery(
				getProperty(query), 
				attributeList,
				queryType, 
				queryParameters);
	}
	
	
	/**
	 * Return an Effecient query. If query come from a stored procedure
	 * maybe we wont have to use args. But build query with "?" need args properly ordered.
	 **/
	protected Collection executeBuiltQuery(
			String query, 
			String attributeList,
			int queryType, 
			Object[] queryParameters) throws QueryException {
		
		LoggerImpl.log(getConfig(),
					   LoggerImpl.FINE,
					   "Beging: executeBuiltQuery");
		
		Collection result = null;
		QueryProcessor q = null;
		try {
			// The data source name also comes from the bundle, under the key "source".
			q = QueryFactory.getInstance(getProperty(this.DATA_SOURCE_PROPERTY));
			q.setValue(query);
			q.init();
			q.setType(queryType);
			q.setParameters(queryParameters);
			// A null attribute list skips column mapping, for example on updates.
			if( attributeList != null ) {
				q.setAttributes(getAttributes(attributeList));
			}
			q.process();
			result = q.getResult();
			
		} finally {
			// If QueryFactory throws, q is still null here, and destroy is skipped so
			// the first error reaches the caller.
			try {
				if (q != null) q.destroy();
			} catch (QueryException qe) {
				LoggerImpl.log(getConfig(),
						   	LoggerImpl.SEVERE,
						   	getClass().getName(),
						   	"executeBuiltQuery(String, int, Object[], String)",
						   	qe);
				// An error in destroy replaces any exception raised in the try block.
				throw qe;
			}
		}
		
		LoggerImpl.log(getConfig(),
					   LoggerImpl.FINE,
					   "Terminate: executeBuiltQuery");
		return result;
	}
	
	
	
	
	/**
	 * Return an Effecient query. If query come from a stored procedure
	 * maybe we wont have to use args. But build query with "?" need args properly ordered.
	 **/
	protected Collection executeTransactionnalQuery(
		String storedProcedure, 
		String attributeList,
		int queryType, 
		Object[] queryParameters) throws QueryException {
		
		LoggerImpl.log(getConfig(),
					   LoggerImpl.FINE,
					   "Beging: executeTransactionnalQuery");
		
		Collection result = null;
		QueryProcessor q = null;
		try {
			// Same flow as executeBuiltQuery, except that a transactional processor runs a stored
			// procedure named in the bundle.
			q = QueryFactory.getTransactionnalInstance(getProperty(this.DATA_SOURCE_PROPERTY));
			q.setStoredProcedureName(getProperty(storedProcedure));
			q.init();
			q.setType(queryType);
			q.setParameters(queryParameters);
			if( attributeList != null ) {
				q.setAttributes(getAttributes(attributeList));
			}
			q.process();
			result = q.getResult();
			
		} finally {
			try {
				if (q != null) q.destroy();
			} catch (QueryException qe) {
				LoggerImpl.log(getConfig(),
						LoggerImpl.SEVERE,
						getClass().getName(),
						"executeTransactionnalQuery(String, int, Object[], String)",
						qe);
				throw qe;
			}
		}
		
		LoggerImpl.log(getConfig(),
					   LoggerImpl.FINE,
					   "Terminate: executeTransactionnalQuery");
		return result;
	}
	
	
}
