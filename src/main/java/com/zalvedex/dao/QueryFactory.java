package com.zalvedex.dao;

/**
 * Hands out query processors for a data source. The data source name is the one a manager's
 * bundle gives under "source"; the settings file (database.properties) tells which database it
 * stands for.
 */
public class QueryFactory {

	private QueryFactory() {
	}

	/**
	 * A processor whose queries run each in auto-commit.
	 */
	public static QueryProcessor getInstance(String dataSource) {
		// A new processor per call, so processors are not shared between callers.
		return new JDBCQueryProcessor(dataSource);
	}

	/**
	 * A processor whose queries run each in a transaction of their own.
	 */
	public static QueryProcessor getTransactionnalInstance(String dataSource) {
		// processWithRetCode and getReturnCode exist only on this class, so the result must be
		// cast to JDBCTransactionQueryProcessor to reach them.
		return new JDBCTransactionQueryProcessor(dataSource);
	}
}
