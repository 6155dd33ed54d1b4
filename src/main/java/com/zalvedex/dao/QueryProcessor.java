package com.zalvedex.dao;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Runs one query against a data source. A caller sets the SQL text (or the name of a stored
 * procedure), calls {@link #init()}, sets the type, parameters and attributes, calls
 * {@link #process()}, reads {@link #getResult()} and always ends with {@link #destroy()}. The same
 * processor may then be used again for another query.
 * <p>
 * The attributes name the columns to read: each row of the result is an ArrayList holding the
 * values of those columns in attribute order. Without attributes a row holds every column of the
 * result. Statements that return no rows give an empty result.
 *
 * @see QueryFactory
 */
public abstract class QueryProcessor {

	/** Query types as the callers number them. */
	public static final int SELECT = 0;
	/**
	 * The JDBC processors only log the type. Every statement runs through execute() whatever its
	 * type.
	 */
	public static final int UPDATE = 1;
	public static final int DELETE = 2;
	public static final int INSERT = 3;

	protected String dataSource;
	/**
	 * Not cleared by init(), nor is storedProcedureName. A procedure name set once wins over any
	 * later SQL text until it is set to null.
	 */
	protected String value;
	protected String storedProcedureName;
	protected int type;
	protected Object[] parameters;
	protected Object[] attributes;
	protected Collection result;

	protected QueryProcessor(String dataSource) {
		this.dataSource = dataSource;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setStoredProcedureName(String storedProcedureName) {
		this.storedProcedureName = storedProcedureName;
	}

	/**
	 * Clears what the previous query on this processor left: type, parameters, attributes and
	 * result. The SQL text or procedure name set before init is kept.
	 */
	public void init() throws QueryException {
		type = SELECT;
		parameters = null;
		attributes = null;
		// A new list each time, so a result kept by a caller from an earlier query is not changed.
		result = new ArrayList();
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setParameters(Object[] parameters) {
		this.parameters = parameters;
	}

	public void setAttributes(Object[] attributes) {
		this.attributes = attributes;
	}

	/**
	 * Runs the query and keeps its rows for {@link #getResult()}.
	 */
	public abstract void process() throws QueryException;

	public Collection getResult() {
		return result;
	}

	/**
	 * Releases the statement and connection of the last query.
	 */
	public abstract void destroy() throws QueryException;
}
