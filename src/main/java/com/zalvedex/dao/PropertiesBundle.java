package com.zalvedex.dao;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The settings and SQL of a manager or page: the ResourceBundle of the given name (a
 * .properties file on the class path), loaded once and shared. A system property named
 * "&lt;bundle name&gt;.&lt;key&gt;" wins over the bundle's value.
 */
public class PropertiesBundle {

	/**
	 * Bundles are cached by name and never dropped, so a changed .properties file is seen only
	 * after a restart.
	 */
	private static final Map instances = new HashMap();

	private final ResourceBundle bundle;

	private final String name;

	private PropertiesBundle(ResourceBundle bundle, String name) {
		this.bundle = bundle;
		this.name = name;
	}

	/**
	 * @throws MissingResourceException if no bundle of that name is found.
	 */
	public static synchronized PropertiesBundle getInstance(String name) {
		PropertiesBundle instance = (PropertiesBundle) instances.get(name);
		if (instance == null) {
			instance = new PropertiesBundle(ResourceBundle.getBundle(name), name);
			instances.put(name, instance);
		}
		return instance;
	}

	/**
	 * The value of the key, or null when the bundle has no such key.
	 */
	public String getProperty(String key) {
		// Read on every call, so a system property can change a value at run time. Example: key
		// "source" of bundle "orders" is overridden by "orders.source".
		if (System.getProperty(name + "." + key) != null) {
			return System.getProperty(name + "." + key);
		}
		try {
			return bundle.getString(key);
		} catch (MissingResourceException mre) {
			return null;
		}
	}
}
