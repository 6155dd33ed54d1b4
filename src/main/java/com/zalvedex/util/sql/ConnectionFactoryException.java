package com.zalvedex.util.sql;

/**
 * Raised when a {@link ConnectionFactory} cannot be set up or cannot hand out a connection.
 */
public class ConnectionFactoryException extends Exception {

	public ConnectionFactoryException(String message) {
		super(message);
	}

	/**
	 * The cause keeps the SQLException that made taking a connection fail.
	 */
	public ConnectionFactoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
