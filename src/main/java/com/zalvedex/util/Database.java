package com.zalvedex.util;

import com.zalvedex.util.sql.ConnectionFactory;
import com.zalvedex.util.sql.ConnectionFactoryException;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens a JDBC connection to one of the numbered databases. The settings file
 * <code>database-ids.properties</code> names the database of each number (<code>db.N</code>, and
 * <code>db.default</code> for {@link #dbInit()}); a system property of the same key overrides a
 * setting. The connection comes from the ConnectionFactory of that database (database.properties).
 * Failures are printed and leave {@link #getConnection()} null, as callers check.
 */
public class Database
{
  private static final String SETTINGS = "database-ids.properties";

  private Connection connection;

  /** Connects to the default database. */
  public void dbInit()
  {
    // db.default must be set and numeric; otherwise parseInt throws NumberFormatException, which
    // it also does for null.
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
      // DriverManager's login timeout is JVM-wide, so a timeout set here stays in force for later
      // connections, including those asked with zero.
      if (loginTimeout > 0) DriverManager.setLoginTimeout(loginTimeout);
      connection = ConnectionFactory.getInstance(name).getConnection();
    } catch (ConnectionFactoryException e) {
      System.out.println("Database.dbInit(" + dbId + "): " + e.getMessage());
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
      // Set to null so that a second dbClose does nothing.
      connection = null;
    }
  }

  /**
   * Loaded on the first lookup and kept for the life of the class. Later edits to the file are not
   * seen.
   */
  private static Properties settings;

  /**
   * Synchronized so that threads asking at the same moment load the file only once.
   */
  private static synchronized String setting(String key)
  {
    // System properties are checked on every call, so they override the file even after it is
    // loaded.
    String value = System.getProperty(key);
    if (value != null) return value;
    if (settings == null) {
      settings = new Properties();
      InputStream in = Database.class.getClassLoader().getResourceAsStream(SETTINGS);
      // A missing file leaves the settings empty, so every key not given as a system property is
      // null.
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
    // Values from the file are trimmed; system property values are returned as given.
    return (value == null) ? null : value.trim();
  }
}
