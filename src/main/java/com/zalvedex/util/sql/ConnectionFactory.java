package com.zalvedex.util.sql;

import com.zalvedex.util.standin.SqlServerStatements;
import org.h2.jdbcx.JdbcConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Hands out pooled JDBC connections to one database. Which database a data source name stands
 * for, its URL, user and password come from the settings bundle "database"
 * (database.properties):
 * <ul>
 * <li><code>datasource.&lt;name&gt;</code> names the database of a data source; a name with no
 * such entry is itself the database name; <code>datasource.default</code> is the one that
 * {@link #getInstance()} uses;</li>
 * <li><code>db.url.&lt;mode&gt;</code> is the URL, where {database} and {dir} are put in, for the
 * mode that <code>db.mode</code> names (file or mem);</li>
 * <li><code>db.user</code>, <code>db.password</code>.</li>
 * </ul>
 * A system property of the same name overrides any setting (tests set <code>db.mode=mem</code>).
 */
public class ConnectionFactory {

	private static final String SETTINGS = "database";
	/**
	 * Keyed by the final JDBC URL, so data source names that resolve to the same database share
	 * one pool. getInstance is synchronized so that two callers cannot each create a pool for one
	 * URL.
	 */
	private static final Map instances = new HashMap();

	private final JdbcConnectionPool pool;

	private ConnectionFactory(String url) {
		pool = JdbcConnectionPool.create(url, getSetting("db.user"), getSetting("db.password"));
		// There are at most 50 open connections per database URL.
		pool.setMaxConnections(50);
	}

	/**
	 * The factory of the default data source.
	 */
	public static ConnectionFactory getInstance() throws ConnectionFactoryException {
		return getInstance("default");
	}

	/**
	 * The factory of the named data source.
	 */
	public static synchronized ConnectionFactory getInstance(String dataSource) throws ConnectionFactoryException {
		if (dataSource == null) {
			throw new ConnectionFactoryException("No data source named");
		}
		// The name is resolved to a database, and the database to a URL. For example, with
		// datasource.default=rda_content, "default" resolves to the URL of rda_content.
		String url = getUrl(getDatabase(dataSource));
		ConnectionFactory instance = (ConnectionFactory) instances.get(url);
		if (instance == null) {
			instance = new ConnectionFactory(url);
			instances.put(url, instance);
		}
		return instance;
	}

	/**
	 * A pooled connection that also takes the SQL Server statements H2 lacks (SqlServerStatements).
	 */
	public Connection getConnection() throws ConnectionFactoryException {
		try {
			// Each call takes a connection from this factory's pool.
			return SqlServerStatements.wrap(pool.getConnection());
		} catch (SQLException sqle) {
			throw new ConnectionFactoryException("Getting a connection failed: " + sqle.getMessage(), sqle);
		}
	}

	/**
	 * The database that a data source name stands for.
	 */
	public static String getDatabase(String dataSource) {
		String database = getSetting("datasource." + dataSource);
		return database != null ? database : dataSource;
	}

	/**
	 * The JDBC URL of a database in the current mode.
	 */
	public static String getUrl(String database) {
		// db.mode, the matching db.url.<mode> and db.dir must all be set, or this throws
		// NullPointerException. db.dir is needed even when the URL has no {dir}, because replace
		// rejects a null replacement.
		String url = getSetting("db.url." + getSetting("db.mode"));
		return url.replace("{database}", database).replace("{dir}", getSetting("db.dir"));
	}

	/**
	 * A setting: the system property of that name if set, else the value in database.properties,
	 * else null.
	 */
	public static String getSetting(String key) {
		// A system property is returned untrimmed; a bundle value is trimmed.
		String value = System.getProperty(key);
		if (value != null) {
			return value;
		}
		try {
			return ResourceBundle.getBundle(SETTINGS).getString(key).trim();
		} catch (MissingResourceException mre) {
			return null;
		}
	}
}
