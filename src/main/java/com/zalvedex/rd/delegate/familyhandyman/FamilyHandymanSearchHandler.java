/*
 * Runs a keyword search for this site through the Google search helpers, appending a restriction
 * read from this handler's property bundle to the query and moving the start offset back when
 * paging to a previous page. The bundle name also serves as the logger name for the FINE-level
 * messages. The returned result carries the trimmed query without the appended restriction.
 */
package com.zalvedex.rd.delegate.familyhandyman;

import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.search.GoogleResult;
import com.zalvedex.util.search.GoogleSearch;
import com.zalvedex.util.search.GoogleSearchException;
import com.zalvedex.util.search.GoogleSearchHandler;
import com.zalvedex.util.search.GoogleSearchRequest;

import java.net.SocketTimeoutException;

/**
 * Handles Google searches for the Family Handyman site
 */
public class FamilyHandymanSearchHandler extends GoogleSearchHandler {
	private static final String PROPERTIES_FILE_LOCATION = "com.zalvedex.rd.delegate.familyhandyman.FamilyHandymanSearch";

	/**
	 * Main search method which build the request and default results per
	 * page
	 * 
	 * @param queryString
	 *            the criteria
	 * 
	 * @throws GoogleSearchException
	 */
	public GoogleResult searchByKeyword(String queryString, int startNumber, boolean previous)
			throws GoogleSearchException, SocketTimeoutException {
		GoogleSearchRequest searchRequest = initRequest();
		// The query must be non-null, since trim is called on it without a check.
		queryString = queryString.trim();
		
		String modifiedQueryString = queryString + " " + getPropertyValue("querySearchRestriction");
		
		searchRequest.setRequest(modifiedQueryString);
		
		
		
		LoggerImpl.log(PROPERTIES_FILE_LOCATION, LoggerImpl.FINE, this.getClass().getName(), "search()", "Modified Query Search = "
				 + modifiedQueryString);
		
		if (previous) {
			// Steps back one page plus one item; for example, with a result number of 10 and a
			// startNumber of 21, the search starts at 10.
			searchRequest.setStartNumber(startNumber - (searchRequest.getResultNumber() + 1));
		} else {
			searchRequest.setStartNumber(startNumber);
		}
		
		GoogleResult result = new GoogleSearch(searchRequest).search();
		
		LoggerImpl.log(PROPERTIES_FILE_LOCATION, LoggerImpl.FINE, this.getClass().getName(), "search()", "Google URL: "
				+ result.getNextUrl());
		
		// Replaces the query on the result with the trimmed user terms, so the result does not
		// report the restriction that was appended to the request.
		result.setQuery(queryString);
		
		return result;
	}

	protected String getPropertyFile() {
		return PROPERTIES_FILE_LOCATION;
	}
}
