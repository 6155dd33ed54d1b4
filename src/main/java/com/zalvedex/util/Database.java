package com.zalvedex.util;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens a JDBC connection to one of the numbered databases. The settings file
 * <code>database-ids.properties</code> names the database of each number (<code>db.N</code>, and
 * <code>db.default</code> for {@link #dbInit()}) and gives the URL pattern, user and password; a
 * system property of the same key overrides a setting. Failures are printed and leave
 * {@link #getConnection()} null, as callers check.
 */
public class Database
{
  private static final String SETTINGS = "database-ids.properties";

  private Connection connection;

  /** Connects to the default database. */
  public void dbInit()
  {
    dbInit(Integer.parseInt(setting("db.default")));
  }

  /** Connects to the database numbered dbId. */
  public void dbInit(int dbId)
  {
    dbInit(dbId, 0);
  }

  /**
   * Connects to the database numbered dbId.
   * @param loginTimeout seconds to wait for the connection; zero or less keeps the driver's default
   */
  public void dbInit(int dbId, int loginTimeout)
  {
    String name = setting("db." + dbId);
    if (name == null) {
      System.out.println("Database.dbInit: no database is set up for id " + dbId);
      return;
    }
    try {
      if (loginTimeout > 0) DriverManager.setLoginTimeout(loginTimeout);
      String url = setting("db.url.pattern").replace("{0}", name);
      connection = DriverManager.getConnection(url, setting("db.user"), setting("db.password"));
    } catch (SQLException e) {
      System.out.println("Database.dbInit(" + dbId + "): " + e);
      connection = null;
    }
  }

  public Connection getConnection()
  {
    return connection;
  }

  /** Closes the connection opened by dbInit. */
  public void dbClose()
  {
    if (connection != null) {
      try {
        connection.close();
      } catch (SQLException e) {
        System.out.println("Database.dbClose: " + e);
      }
      connection = null;
    }
  }

  private static Properties settings;

  private static synchronized String setting(String key)
  {
    String value = System.getProperty(key);
    if (value != null) return value;
    if (settings == null) {
      settings = new Properties();
      InputStream in = Database.class.getClassLoader().getResourceAsStream(SETTINGS);
      if (in != null) {
        try {
          settings.load(in);
          in.close();
        } catch (IOException e) {
          System.out.println("Database: cannot read " + SETTINGS + ": " + e);
        }
      }
    }
    value = settings.getProperty(key);
    return (value == null) ? null : value.trim();
  }
}
