package com.zalvedex.admintools.rdstorecs.view;

import java.io.Serializable;
import java.util.Collection;

/**
 * This ResultView Class implements the Serializable interface.
 * 
 */
public class ResultView implements Serializable {

	private Collection results;
	private String baseViewName;
	private String[] resultsFields;

	/**
	 * Returns the baseViewName.
	 * 
	 * @return String
	 */
	public String getBaseViewName() {
		return baseViewName;
	}

	/**
	 * Returns the results.
	 * 
	 * @return Collection
	 */
	public Collection getResults() {
		// Null when the query produced no collection; callers must check for it.
		return results;
	}

	/**
	 * Returns the resultsFields.
	 * 
	 * @return String []
	 */
	public String[] getResultsFields() {
		return resultsFields;
	}

	/**
	 * Sets the baseViewName.
	 * 
	 * @param baseViewName
	 *            The baseViewName to set
	 */
	public void setBaseViewName(String baseViewName) {
		this.baseViewName = baseViewName;
	}

	/**
	 * Sets the results.
	 * 
	 * @param results
	 *            The results to set
	 */
	public void setResults(Collection results) {
		this.results = results;
	}

	/**
	 * Sets the resultsFields.
	 * 
	 * @param resultsFields
	 *            The resultsFields to set
	 */
	public void setResultsFields(String[] resultsFields) {
		this.resultsFields = resultsFields;
	}

	/**
	 * Retrieves the string with its index from resultsFields
	 * 
	 * @param index
	 * @return String
	 */
	public String getResultsFields(int index) {
		// Throws NullPointerException if no fields were set, and ArrayIndexOutOfBoundsException
		// for an index outside the array.
		return resultsFields[index];
	}

}
