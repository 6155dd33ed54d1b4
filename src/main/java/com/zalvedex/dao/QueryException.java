package com.zalvedex.dao;

/**
 * Raised when a query run through a {@link QueryProcessor} fails: the connection cannot be had,
 * the statement fails, or its resources cannot be released.
 */
public class QueryException extends Exception {

	public QueryException(String message) {
		super(message);
	}

	/**
	 * The cause keeps the SQLException or ConnectionFactoryException behind the failure.
	 */
	public QueryException(String message, Throwable cause) {
		super(message, cause);
	}
}
