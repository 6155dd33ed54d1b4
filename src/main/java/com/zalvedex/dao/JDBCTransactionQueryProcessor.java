package com.zalvedex.dao;

import java.sql.SQLException;
import java.sql.Types;

/**
 * Runs a query (mostly a stored procedure) in a transaction of its own: committed when it
 * succeeds, rolled back when it fails.
 */
public class JDBCTransactionQueryProcessor extends JDBCQueryProcessor {

	private int returnCode;

	public JDBCTransactionQueryProcessor(String dataSource) {
		super(dataSource);
	}

	public void process() throws QueryException {
		// Opened outside the try, so a failed connection throws with nothing to roll back.
		openConnection();
		try {
			// Auto-commit stays off until destroy() turns it back on before closing.
			connection.setAutoCommit(false);
			statement = prepare(storedProcedureName != null ? "{call " + procedureCall() + "}" : value);
			run();
			connection.commit();
		} catch (SQLException sqle) {
			throw rollback(sqle);
		}
	}

	/**
	 * Calls the stored procedure as <code>{? = call name(?,...)}</code> and keeps the value it
	 * returns for {@link #getReturnCode()}.
	 */
	public void processWithRetCode() throws QueryException {
		openConnection();
		try {
			connection.setAutoCommit(false);
			// Needs a procedure name, since procedureCall() reads it.
			statement = prepare("{? = call " + procedureCall() + "}");
			// Placeholder 1 takes the return code, so the parameters bind from 2 on.
			callable().registerOutParameter(1, Types.INTEGER);
			bind(2);
			boolean isResultSet = statement.execute();
			returnCode = callable().getInt(1);
			readResults(isResultSet);
			connection.commit();
		} catch (SQLException sqle) {
			throw rollback(sqle);
		}
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void destroy() throws QueryException {
		try {
			if (connection != null) {
				connection.setAutoCommit(true);
			}
		} catch (SQLException sqle) {
			// the connection is closed below all the same
		}
		super.destroy();
	}

	private QueryException rollback(SQLException sqle) {
		try {
			connection.rollback();
		} catch (SQLException rollbackFailure) {
			// A failed rollback is chained to the original error, so both are reported.
			sqle.setNextException(rollbackFailure);
		}
		return failure(sqle);
	}
}
