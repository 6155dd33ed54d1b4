package com.zalvedex.tags;

/**
 * The basic contract for tags that fetch parameters and subsequently pass them
 * along to their enclosing superordinate aggregator tags.
 */

public interface ParameterFetchingTag {
	/**
	 * Method called by a subordinate tag to add a parameter to the
	 * superordinate tag.
	 * 
	 * @param name
	 * @param value
	 */
	void addParameter(String name, String value);
}
