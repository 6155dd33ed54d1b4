package com.zalvedex.hibernate.memcached;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The shared state of the memcached second-level cache: the overall clear index (kept on the
 * memcached server under one key; cache keys carry it, so raising it makes every cached entry
 * stale at once), the server's availability, error counts and the hits, misses and puts of each
 * cache region. The server is the setting <code>memcached.server</code> (host:port) of
 * memcached.properties; a system property of the same name overrides it. It is spoken to in the
 * memcached text protocol.
 */
public class MemcachedManager
{
  private static final String SETTINGS = "memcached.properties";
  private static final String CLEAR_INDEX_KEY = "zalvedex.overallClearIndex";
  private static final int TIMEOUT = 2000;

  /**
   * Static state shared by all callers. Every public method synchronizes on the class.
   */
  private static long overallClearIndex = 0;
  private static boolean serverAvailable = false;
  private static int errorCount = 0;
  private static int clearableErrorCount = 0;
  private static final Map<String, long[]> regionStats = new HashMap<String, long[]>();

  private MemcachedManager() {}

  /**
   * The clear index of a region (null: the overall one); regions share the overall index.
   * @param fromServer true reads it from the server first, false gives the last value read
   */
  public static synchronized long getClearIndex(String region, boolean fromServer)
  {
    // The region is not used, since every region shares the overall index.
    if (fromServer) updateOverallClearIndex();
    return overallClearIndex;
  }

  /** Reads the overall clear index from the server. */
  public static synchronized void updateOverallClearIndex()
  {
    String value = command("get " + CLEAR_INDEX_KEY + "\r\n", true);
    // A missing key reads as 0. An unreachable server (null) keeps the last value read.
    if (value != null) overallClearIndex = value.length() == 0 ? 0 : Long.parseLong(value);
  }

  /** Raises the overall clear index on the server by one, creating it when missing. */
  public static synchronized void incrementOverallClearIndex()
  {
    String value = command("incr " + CLEAR_INDEX_KEY + " 1\r\n", false);
    if ("NOT_FOUND".equals(value)) {
      // Stores "1" with no expiry. If another client added the key first, the add is refused and
      // the following get reads their value.
      command("add " + CLEAR_INDEX_KEY + " 0 0 1\r\n1\r\n", false);
      value = command("get " + CLEAR_INDEX_KEY + "\r\n", true);
    }
    // Any answer other than digits leaves the index as it was.
    if (value != null && value.matches("\\d+")) overallClearIndex = Long.parseLong(value);
  }

  /** Whether the last exchange with the server succeeded. */
  public static synchronized boolean isServerAvailable()
  {
    return serverAvailable;
  }

  /** Failed exchanges since the server last answered. */
  public static synchronized int getClearableErrorCount()
  {
    return clearableErrorCount;
  }

  /** Failed exchanges since the start. */
  public static synchronized int getErrorCount()
  {
    return errorCount;
  }

  public static synchronized long getRegionHits(String region)
  {
    return stats(region)[0];
  }

  public static synchronized long getRegionMisses(String region)
  {
    return stats(region)[1];
  }

  public static synchronized long getRegionPuts(String region)
  {
    return stats(region)[2];
  }

  private static long[] stats(String region)
  {
    long[] stats = regionStats.get(region);
    // An unknown region reads as zero; the fresh array is not stored.
    return (stats == null) ? new long[3] : stats;
  }

  /**
   * Sends one command. For a get, the answer is the value ("" when the key is missing); for
   * other commands the answer line. Null when the server could not be reached.
   */
  private static String command(String command, boolean isGet)
  {
    // Both the system property and the settings file are read on every command, so a changed
    // server is used at once.
    String server = System.getProperty("memcached.server", setting("memcached.server"));
    Socket socket = new Socket();
    try {
      String[] hostPort = server.split(":");
      // TIMEOUT is 2000 ms for the connect and again for each read. A server without ":port"
      // throws and counts as a failed exchange.
      socket.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), TIMEOUT);
      socket.setSoTimeout(TIMEOUT);
      OutputStream out = socket.getOutputStream();
      out.write(command.getBytes("US-ASCII"));
      out.flush();
      BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
      String line = in.readLine();
      String answer = line;
      // A hit answers "VALUE key flags bytes", then the data line, then "END". A miss answers only
      // "END" and gives "". The value must fit on one line.
      if (isGet) {
        answer = "";
        if (line != null && line.startsWith("VALUE ")) {
          answer = in.readLine();
          in.readLine(); // END
        }
      }
      // An error answer counts as a failed exchange, just like no answer.
      if (line == null || line.startsWith("ERROR") || line.startsWith("SERVER_ERROR") || line.startsWith("CLIENT_ERROR")) {
        throw new IOException("memcached answered " + line);
      }
      serverAvailable = true;
      clearableErrorCount = 0;
      return answer.trim();
    } catch (IOException | RuntimeException e) {
      serverAvailable = false;
      errorCount++;
      clearableErrorCount++;
      // Failures are printed to standard output and not thrown. Callers see only null.
      System.out.println("MemcachedManager: " + server + ": " + e);
      return null;
    } finally {
      try {
        socket.close();
      } catch (IOException e) {
        // closed anyway
      }
    }
  }

  private static String setting(String key)
  {
    Properties settings = new Properties();
    InputStream in = MemcachedManager.class.getClassLoader().getResourceAsStream(SETTINGS);
    if (in != null) {
      try {
        settings.load(in);
        in.close();
      } catch (IOException e) {
        // A null server makes the command fail and count as an error.
        return null;
      }
    }
    return settings.getProperty(key, "127.0.0.1:11211").trim();
  }
}
