/*
 * Checked exception for marketing attribute and outcome lookups; OutcomeManager throws it too, and
 * the message-and-cause form keeps the SQL or Hibernate error.
 */
package com.zalvedex.personalization.dao;

/**
 * Thrown when MarketingAttributeManager work fails.
 */
public class MarketingAttributeManagerException extends Exception {
	private static final long serialVersionUID = 1L;

	public MarketingAttributeManagerException(String message) {
		super(message);
	}

	public MarketingAttributeManagerException(String message, Throwable cause) {
		super(message, cause);
	}

	public MarketingAttributeManagerException(Throwable cause) {
		super(cause);
	}
}
