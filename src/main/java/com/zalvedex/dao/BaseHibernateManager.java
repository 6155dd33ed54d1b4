package com.zalvedex.dao;

/**
 * Base class for the managers that reach the database through Hibernate
 * (com.zalvedex.util.hibernate.HibernateUtil) rather than a QueryProcessor.
 */
public abstract class BaseHibernateManager {

	/**
	 * Name of the manager's configuration bundle, or null when it has none.
	 */
	protected abstract String getConfig();
}
