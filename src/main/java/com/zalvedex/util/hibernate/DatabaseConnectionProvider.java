package com.zalvedex.util.hibernate;

import com.zalvedex.util.sql.ConnectionFactory;
import com.zalvedex.util.sql.ConnectionFactoryException;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.connection.ConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Gives Hibernate the connections of a ConnectionFactory, so that a session factory reaches the
 * same databases, by the same settings (database.properties), as the JDBC code. A *.cfg.xml names
 * it as hibernate.connection.provider_class and names its database (or data source) as
 * hibernate.connection.database; without that, the setting hibernate.database is used.
 */
public class DatabaseConnectionProvider implements ConnectionProvider {

	public static final String DATABASE = "hibernate.connection.database";

	private ConnectionFactory factory;

	/**
	 * The cfg.xml property comes first; only when it is absent is the hibernate.database setting
	 * used. Must run before getConnection, which needs the factory set here.
	 */
	public void configure(Properties properties) throws HibernateException {
		String database = properties.getProperty(DATABASE, ConnectionFactory.getSetting("hibernate.database"));
		try {
			factory = ConnectionFactory.getInstance(database);
		} catch (ConnectionFactoryException cfe) {
			throw new HibernateException(cfe.getMessage(), cfe);
		}
	}

	public Connection getConnection() throws SQLException {
		try {
			return factory.getConnection();
		} catch (ConnectionFactoryException cfe) {
			// Keeps the factory error as cause, so Hibernate reports a plain SQLException.
			throw new SQLException(cfe.getMessage(), cfe);
		}
	}

	public void closeConnection(Connection connection) throws SQLException {
		connection.close();
	}

	/**
	 * Nothing is held here to release; each connection is closed by closeConnection.
	 */
	public void close() {
	}
}
