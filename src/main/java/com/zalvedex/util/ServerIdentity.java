package com.zalvedex.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * Tells which environment (Production, Staging, Development) this server runs in. The name comes
 * from the system property <code>server.environment</code>, else from the setting of that name in
 * <code>serveridentity.properties</code>; without either it is Development.
 */
public class ServerIdentity
{
  public static final String PRODUCTION = "Production";
  public static final String STAGING = "Staging";
  public static final String DEVELOPMENT = "Development";

  private static final String KEY = "server.environment";

  /**
   * Built on the first getInstance call and kept. Later changes to the property or the file are
   * not seen.
   */
  private static ServerIdentity instance;

  private final String serverEnvironment;

  /**
   * Public, so each new instance made directly reads the settings again.
   */
  public ServerIdentity()
  {
    String env = System.getProperty(KEY);
    if (env == null) {
      Properties settings = new Properties();
      InputStream in = ServerIdentity.class.getClassLoader().getResourceAsStream("serveridentity.properties");
      if (in != null) {
        try {
          settings.load(in);
          in.close();
        } catch (java.io.IOException e) {
          // keep the default below
        }
      }
      // Trimmed only when read from the file. A system property is used as given, so " Production"
      // does not count as production.
      env = settings.getProperty(KEY, DEVELOPMENT).trim();
    }
    serverEnvironment = env;
  }

  public static synchronized ServerIdentity getInstance()
  {
    if (instance == null) instance = new ServerIdentity();
    return instance;
  }

  public String getServerEnvironment()
  {
    return serverEnvironment;
  }

  public boolean isProductionEnv()
  {
    // Case is ignored, so "production" counts too.
    return PRODUCTION.equalsIgnoreCase(serverEnvironment);
  }

  public static boolean isProduction()
  {
    return getInstance().isProductionEnv();
  }

  public static boolean isStaging()
  {
    return STAGING.equalsIgnoreCase(getInstance().getServerEnvironment());
  }
}
