package com.zalvedex.dao;

import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.sql.ConnectionFactory;
import com.zalvedex.util.sql.ConnectionFactoryException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Runs a query through JDBC on a connection of the data source it was made for, in auto-commit.
 * A stored procedure name is called as <code>{call name(?,...)}</code>, one placeholder per
 * parameter unless the name already carries its own.
 */
public class JDBCQueryProcessor extends QueryProcessor {

	/**
	 * Opened on the first process() and reused until destroy() clears it.
	 */
	protected Connection connection;
	protected PreparedStatement statement;
	protected ArrayList columnsNames = new ArrayList();

	public JDBCQueryProcessor(String dataSource) {
		super(dataSource);
	}

	public void process() throws QueryException {
		try {
			openConnection();
			// A procedure name, once set, wins over the SQL text.
			statement = prepare(storedProcedureName != null ? "{call " + procedureCall() + "}" : value);
			run();
		} catch (SQLException sqle) {
			throw failure(sqle);
		}
	}

	/**
	 * Names of the columns of the last result read, in their order.
	 */
	public ArrayList getColumnsNames() {
		return columnsNames;
	}

	public void destroy() throws QueryException {
		try {
			if (statement != null) {
				statement.close();
			}
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException sqle) {
			// The fields are cleared in finally even when closing fails, so the next process()
			// opens a new connection.
			throw new QueryException("Releasing the query failed: " + sqle.getMessage(), sqle);
		} finally {
			statement = null;
			connection = null;
		}
	}

	protected void openConnection() throws QueryException {
		if (connection == null) {
			try {
				connection = ConnectionFactory.getInstance(dataSource).getConnection();
			} catch (ConnectionFactoryException cfe) {
				throw new QueryException(cfe.getMessage(), cfe);
			}
		}
	}

	protected PreparedStatement prepare(String sql) throws SQLException {
		LoggerImpl.log(LoggerImpl.FINE, getClass().getName(), "prepare(String)", "type " + type + ": " + sql);
		return storedProcedureName != null ? connection.prepareCall(sql) : connection.prepareStatement(sql);
	}

	/**
	 * The procedure name followed by its placeholders, unless the name already holds them.
	 */
	protected String procedureCall() {
		// A name that carries "(" is used as given, so its placeholders must match the number of
		// parameters.
		if (storedProcedureName.indexOf('(') >= 0) {
			return storedProcedureName;
		}
		StringBuffer call = new StringBuffer(storedProcedureName).append('(');
		// Example: "GET_ACCT" with two parameters gives "GET_ACCT(?,?)", and with none
		// "GET_ACCT()".
		int count = parameters == null ? 0 : parameters.length;
		for (int i = 0; i < count; i++) {
			call.append(i == 0 ? "?" : ",?");
		}
		return call.append(')').toString();
	}

	/**
	 * Binds the parameters to the placeholders from the given index on.
	 */
	protected void bind(int firstIndex) throws SQLException {
		if (parameters != null) {
			for (int i = 0; i < parameters.length; i++) {
				Object parameter = parameters[i];
				// A plain java.util.Date is sent as a Timestamp, keeping both date and time to the
				// millisecond. A java.sql.Date or Time passes through unchanged.
				if (parameter instanceof java.util.Date && !(parameter instanceof java.sql.Date)
						&& !(parameter instanceof java.sql.Time)) {
					parameter = new Timestamp(((java.util.Date) parameter).getTime());
				}
				statement.setObject(firstIndex + i, parameter);
			}
		}
	}

	/**
	 * Reads the rows of the first result the executed statement returns, if any.
	 */
	protected void readResults(boolean isResultSet) throws SQLException {
		// Update counts ahead of the first result set are skipped. Only that first result set is
		// read; any later results are left unread.
		while (true) {
			if (isResultSet) {
				ResultSet resultSet = statement.getResultSet();
				try {
					readRows(resultSet);
				} finally {
					resultSet.close();
				}
				return;
			}
			// An update count of -1 with no result set means the statement has no more results.
			if (statement.getUpdateCount() == -1) {
				return;
			}
			isResultSet = statement.getMoreResults();
		}
	}

	protected void run() throws SQLException {
		bind(1);
		readResults(statement.execute());
	}

	protected void readRows(ResultSet resultSet) throws SQLException {
		ResultSetMetaData metaData = resultSet.getMetaData();
		columnsNames = new ArrayList();
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			// The label is the AS alias when the query gives one.
			columnsNames.add(metaData.getColumnLabel(i));
		}
		int[] columns;
		if (attributes != null && attributes.length > 0) {
			columns = new int[attributes.length];
			for (int i = 0; i < attributes.length; i++) {
				// An attribute that names no column makes findColumn throw, which fails the whole
				// query.
				columns[i] = resultSet.findColumn(String.valueOf(attributes[i]));
			}
		} else {
			columns = new int[columnsNames.size()];
			for (int i = 0; i < columns.length; i++) {
				columns[i] = i + 1;
			}
		}
		while (resultSet.next()) {
			ArrayList row = new ArrayList(columns.length);
			for (int i = 0; i < columns.length; i++) {
				row.add(resultSet.getObject(columns[i]));
			}
			// result is the list made by init(). process() before init() has no list to fill.
			result.add(row);
		}
	}

	protected QueryException failure(SQLException sqle) {
		String query = storedProcedureName != null ? storedProcedureName : value;
		LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "process()", query + ": " + sqle.getMessage());
		return new QueryException(sqle.getMessage(), sqle);
	}

	/**
	 * For a call made with a return code: the statement as a CallableStatement.
	 */
	protected CallableStatement callable() {
		// Valid only for a statement made by prepareCall, that is, when a procedure name is set.
		return (CallableStatement) statement;
	}
}
