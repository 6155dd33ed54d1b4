package com.zalvedex.admintools.rdstorecs.manager;

import com.zalvedex.admintools.rdstorecs.exception.InvalidPipelineIdException;
import com.zalvedex.admintools.rdstorecs.exception.QueryDestructionException;
import com.zalvedex.admintools.rdstorecs.view.OrderView;
import com.zalvedex.admintools.rdstorecs.view.ResultView;
import com.zalvedex.dao.QueryException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This SearchManager Class extends the Manager Class.
 * 
 */
public class SearchManager extends Manager {

	private static final String GET_PIPELINE_IDS_QUERY = "getPipelineIds";
	private static final String GET_BASE_VIEW_NAME_QUERY = "getBaseViewName";
	private static final String GET_SUMMARY_ORDERS_QUERY = "getSummaryOrders";
	private static final String GET_SUMMARY_ORDERS_QUERY_ORDERING_PART =
			"ordering";
	private static final String GET_DETAILED_ORDER_QUERY = "getDetailedOrder";
	private static final String PIPELINE_IDS_ATTRIBUTES_LIST =
			"pipelineIdsAttributesList";
	private static final String BASE_VIEW_NAME_ATTRIBUTES_LIST =
			"baseViewNameAttributesList";
	private static final String SUMMARY_ORDERS_ATTRIBUTES_LIST =
			"summaryOrdersAttributesList";
	private static final String WILDCARD_CHARACTER = "%";
	private static final String OPTIONAL_WILDCARD_CHARACTER = "*";

	/**
	 * This method allows the system to retrieve a list of fulfillment pipeline
	 * id's with their associated names(values) in order to populate the
	 * drop*down* who contains all the fullfilment pipelines on a page.
	 * 
	 * @return Hashtable
	 * @throws QueryDestructionException
	 */
	public Hashtable getPipelineIds ( ) throws QueryDestructionException {
		Hashtable pipelineIds = new Hashtable();
		Collection results = null;
		try {
			results = executeQuery(GET_PIPELINE_IDS_QUERY, 0,
					null, PIPELINE_IDS_ATTRIBUTES_LIST);
		}
		catch (QueryException qex) {
			log(LoggerImpl.SEVERE, getClass().getName(), "getPipelineIds()", qex);
		}
		// A QueryException is only logged above, so a failed query and an empty result both land
		// here.
		if (results == null) {
			return pipelineIds;
		}
		// Associates the pipelineId to its respective pipelineName
		Iterator iterator = results.iterator();
		while (iterator.hasNext()) {
			ArrayList pipelineValues = (ArrayList) iterator.next();
			pipelineIds.put(pipelineValues.get(0), pipelineValues.get(1));
		}
		return pipelineIds;
	}	
	
	/**
	 * This method allows the system to retrieve the base view name associated
	 * to a fullfillment pipeline.
	 * 
	 * @param pipelineId
	 * @return String
	 * @throws InvalidPipelineIdException
	 * @throws QueryDestructionException
	 */
	protected String getBaseViewName (int pipelineId)
	throws InvalidPipelineIdException, QueryDestructionException {
		// Sets the fulfillment pipeline id in an object format to pass it as a
		// parameter to the executeQuery method
		Object [] param = { new Integer(pipelineId) };
		Collection results = null;
		try {
			results = executeQuery(GET_BASE_VIEW_NAME_QUERY, 0, param,
					BASE_VIEW_NAME_ATTRIBUTES_LIST);
		}
		catch (QueryException qex) {
			log(LoggerImpl.SEVERE, getClass().getName(), "getBaseViewName(int)", qex);
		}
		if (results == null) {
			throw new InvalidPipelineIdException(
					"There is no base view name associated to the pipeline #" +
					pipelineId);
		}
		// Retrieves the base view name from the first result row
		Iterator iterator = results.iterator();
		String baseViewName = "";
		if (iterator.hasNext()) {
			ArrayList baseViewNameValue = (ArrayList) iterator.next();
			baseViewName = (String) baseViewNameValue.get(0);
			return baseViewName;
		}
		throw new InvalidPipelineIdException(
				"There is no base view name associated to the pipeline #" +
				pipelineId);
	}
	
	/**
	 * This method retrieves the orders summaries in a dynamical manner using
	 * the base view of the pipeline and the selected criterias.
	 * 
	 * @param pipelineId
	 * @param attributes
	 * @return
	 * @throws InvalidPipelineIdException
	 * @throws QueryDestructionException
	 */
	public ResultView getSummaryResults (int pipelineId, Hashtable attributes)
	throws InvalidPipelineIdException, QueryDestructionException {
		StringBuffer query = new StringBuffer();
		// Gets the predefined summary orders query from the property file by its
		// name and the base view name assiociated to the pipeline id, clear spaces
		// and replace the $ placeholder with the base view name
		String baseViewName = getBaseViewName(pipelineId);
		// Every "$" in the stored query is replaced by the view name, which is concatenated into
		// the SQL rather than bound as a parameter.
		query.append(findNReplace(getProperty(GET_SUMMARY_ORDERS_QUERY).trim(),
				baseViewName, "$"));
		query.append(" ");
		Enumeration enumeration = attributes.keys();
		// The size of this array is the size of the attributes hashtable plus one
		// more for the pipelineId value
		Object []params = new Object[attributes.size() + 1];
		int paramIndex = 0;
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			Object value = attributes.get(key);
			if (value instanceof String) {
				// The arguments read (text, replacement, target): this turns "*" into "%", not the
				// reverse.
				value = findNReplace(String.valueOf(value),
						WILDCARD_CHARACTER, OPTIONAL_WILDCARD_CHARACTER);
			}
			query.append(getProperty(key).trim());
			if ((value instanceof String) &&
					(String.valueOf(value).indexOf(WILDCARD_CHARACTER)>=0)) {
				query.append(" LIKE ");
			}
			else {
				query.append(" = ");
			}
			query.append("?");
			// Puts AND between attribute conditions only; the one before the pipeline condition is
			// appended after the loop.
			if (paramIndex < attributes.size() - 1) {
				query.append(" AND ");
			}
			params[paramIndex] = value;
			paramIndex ++;
		}
		query.append(" AND ");
		query.append(getProperty("fulfillmentPipelineId").trim());
		query.append(" = ? ");
		// After the loop paramIndex equals attributes.size(), which is the spare slot reserved for the
		// pipeline id.
		params[paramIndex] = new Integer(pipelineId);
		// Adds the final ordering at the end of the query
		query.append(getProperty(GET_SUMMARY_ORDERS_QUERY_ORDERING_PART));
		
		log(LoggerImpl.INFO, getClass().getName(), "getSummaryResults(int, Hashtable)",
				query.toString());
		
		Collection results = null;
		try {
			results = executeBuiltQuery(query.toString(), 0, params,
				SUMMARY_ORDERS_ATTRIBUTES_LIST);
		}
		catch (QueryException qex) {
			log(LoggerImpl.SEVERE, getClass().getName(), "getSummaryResults(int, Hashtable)", qex);
			// A failed summary query is reported as InvalidPipelineIdException, not
			// QueryException.
			throw new InvalidPipelineIdException(
				"The base view name associated to the pipeline #" + pipelineId +
				"is not associated to an order view");
		}
		ResultView resultView = new ResultView();
		resultView.setBaseViewName(baseViewName);
		// The field names come from the same comma-separated property used to map the result
		// columns, trimmed and kept in their listed order.
		StringTokenizer tokenizer = new StringTokenizer(
				getProperty(SUMMARY_ORDERS_ATTRIBUTES_LIST), ",");
		ArrayList fields = new ArrayList();
		while (tokenizer.hasMoreTokens()) {
			fields.add(tokenizer.nextToken().trim());
		}
		resultView.setResultsFields((String []) fields.toArray(new String[0]));
		// If the query returns null, results stays unset and callers see null rather than an empty
		// list.
		if (results != null) {
			Iterator iterator = results.iterator();
			ArrayList ordersList = new ArrayList();
			while (iterator.hasNext()) {
				ArrayList orderValues = (ArrayList) iterator.next();
				OrderView orderView = new OrderView();
				// Column 0 of every row must be an Integer order id, or the cast fails.
				orderView.setOrderId(((Integer) orderValues.get(0)).intValue());
				orderView.setOrderValues(orderValues);
				ordersList.add(orderView);
			}
			resultView.setResults(ordersList);
		}
		return resultView;
	}
	
	/**
	 * This method allows the system to query on the selected base view by its
	 * name in order to show the details of an order.
	 * 
	 * @param orderId
	 * @param baseViewName
	 * @param pipelineId
	 * @return
	 * @throws QueryDestructionException
	 */
	public ResultView getDetailedOrder (int orderId, String baseViewName, int pipelineId)
	throws QueryDestructionException {
		String query = "";
		// Retrieves the base view name associated to the pipeline, which the
		// requested base view name has to match
		String pipelineViewName = null;
		try {
			pipelineViewName = getBaseViewName(pipelineId);
		}
		catch (InvalidPipelineIdException ipex) {
			log(LoggerImpl.SEVERE, getClass().getName(), "getDetailedOrder(int, String)",
					ipex.getMessage());
		}
		Collection results = null;
		if (pipelineViewName != null && pipelineViewName.equals(baseViewName)) {
			// Gets the predefined detailed order query from the property file by its
			// name, clear spaces and replace the $ placeholder with the base view name
			query = findNReplace(getProperty(GET_DETAILED_ORDER_QUERY).trim(),
					pipelineViewName, "$");
			// Sets the order id and the pipeline id in an object format to pass them
			// as parameters to the executeBuiltQuery method
			Object [] param = { new Integer(orderId), new Integer(pipelineId) };
			try {
				// The parameter order must match the query: order id first, then pipeline id.
				results = executeBuiltQuery(query, 7, param, null);
			}
			catch (QueryException qex) {
				log(LoggerImpl.SEVERE, getClass().getName(), "getDetailedOrder(int, String)", qex);
			}
		}
		ResultView resultView = new ResultView();
		resultView.setBaseViewName(baseViewName);
		// Column names come from the executed query, not from a property list.
		resultView.setResultsFields(getColumnsNames());
		if (results != null) {
			// Retrieves the details of the selected order
			Iterator iterator = results.iterator();
			ArrayList ordersList = new ArrayList();
			while (iterator.hasNext()) {
				ArrayList orderValues = (ArrayList) iterator.next();
				OrderView orderView = new OrderView();
				orderView.setOrderId(((Integer) orderValues.get(0)).intValue());
				orderView.setOrderValues(orderValues);
				ordersList.add(orderView);
			}
			resultView.setResults(ordersList);
		}
		return resultView;
	}
	
	/**
	 * This method allows the system to set the position of where's a word to
	 * replace in a String, and replace it with an other word.
	 * 
	 * @param str
	 * @param replacement
	 * @param target
	 * @return
	 */
	private String findNReplace (String str, String replacement,
			String target) {
		StringBuffer strBuffer = new StringBuffer(str);
		int targetPosition;
		while ((targetPosition = strBuffer.indexOf(target)) > -1) {
			strBuffer.replace(targetPosition,
					targetPosition + target.length(), replacement);
		}
		return strBuffer.toString();
	}
	
	/**
	 * This method returns the reference of the properties files for the SearchManager class
	 */
	@Override
	protected String getConfig () {
		return BUNDLE_NAME;
	}
	
	// KEY Constants
	private static final String BUNDLE_NAME =
			"com.zalvedex.admintools."+
			"rdstorecs.manager.SearchManager";
}
