package com.zalvedex.oscache.plugins.diskpersistence;

import com.opensymphony.oscache.plugins.diskpersistence.DiskPersistenceListener;

import java.io.File;

/**
 * Works with OSCache disk persistence, by extending the DiskPersistenceListener
 * and adding the possibility to prefix any cache disk path with the <tt>tomcat</tt>
 * keyword, and as such creating the cache with relation to the tomcat root folder.
 * <p/>
 * Whatever follows the tomcat keyword is appended to the tomcat root folder path,
 * e.g. <code>tomcat/cache</code> places the cache in the cache folder under the root.
 *
 * For example, the cache path in cache.properties can be set as follows:
 *
 * <code>cache.path = tomcat/cache</code>
 *
 * The interface is otherwise the same as the DiskPersistence interfaces,
 * so please refer to those for any further information.
 */
public class TomcatDiskPersistenceListener extends DiskPersistenceListener {
	/* the base folder for the cache */
	private File                 tomcatCachePath  = null;
	
	/* Refers to the root of the tomcat installation */
	private static final String TOMCAT = "tomcat";

	/**
	 * @see com.opensymphony.oscache.plugins.diskpersistence.DiskPersistenceListener#initFileCaching(java.lang.String path)
	 */
	protected void initFileCaching(String cachePathStr) {
		// This is a plain prefix test, so "tomcatcache" also matches and becomes catalina.home
		// followed by "cache", with no separator.
		if (cachePathStr != null && cachePathStr.startsWith(TOMCAT)) {
			/* define the caching path for tomcat */
			String suffix = cachePathStr.substring(TOMCAT.length());
			// The remaining text is concatenated as is, so it should begin with "/" to form a
			// subfolder.
			tomcatCachePath = new File( System.getProperty("catalina.home") + suffix);
		} else {
			super.initFileCaching(cachePathStr);
		}
	}

	/**
	 * @see com.opensymphony.oscache.plugins.diskpersistence.DiskPersistenceListener#getCachePath()
	 */
	public File getCachePath() {
		// A null value here means the path did not start with "tomcat", so the superclass's own
		// resolved path is used.
		if (tomcatCachePath == null) return super.getCachePath();
		else return tomcatCachePath;
	}
}
