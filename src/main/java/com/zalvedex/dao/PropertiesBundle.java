package com.zalvedex.dao;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The settings and SQL of a manager or page: the ResourceBundle of the given name (a
 * .properties file on the class path), loaded once and shared.
 */
public class PropertiesBundle {

	private static final Map instances = new HashMap();

	private final ResourceBundle bundle;

	private PropertiesBundle(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * @throws MissingResourceException if no bundle of that name is found.
	 */
	public static synchronized PropertiesBundle getInstance(String name) {
		PropertiesBundle instance = (PropertiesBundle) instances.get(name);
		if (instance == null) {
			instance = new PropertiesBundle(ResourceBundle.getBundle(name));
			instances.put(name, instance);
		}
		return instance;
	}

	/**
	 * The value of the key, or null when the bundle has no such key.
	 */
	public String getProperty(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException mre) {
			return null;
		}
	}
}
