package com.zalvedex.rdi.delegate.rdstore;

import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.search.GoogleResult;
import com.zalvedex.util.search.GoogleSearch;
import com.zalvedex.util.search.GoogleSearchException;
import com.zalvedex.util.search.GoogleSearchHandler;
import com.zalvedex.util.search.GoogleSearchRequest;

import java.net.SocketTimeoutException;

/**
 * The <CODE>RdStoreSearchHandler</CODE> object
 * 
 * 
 */
public class RdStoreSearchHandler extends GoogleSearchHandler {

    /**
     *  RDSTORE means RDi is doing search for Reader's Digest store 
     */
    public static final String RDSTORE = "store";

    /**
     * A small search
     */
    public static final String SMALL_SEARCH = "small";

    /**
     * A regular search (size number from config file)
     */
    public static final String REGULAR_SEARCH = "regular";

    /**
     * my bundle
     */
    private static final String BUNDLE =
        "com.zalvedex.rd.delegate.rdstore.RdStoreSearchHandler";

    /**
     * property file
     */
    private String propertyFile = null;

    /**
     * The Constructor for RdStoreSearchHandler
     */
    public RdStoreSearchHandler() {
        // The bundle path names the rd package while this class lives under rdi; the value is used
        // as given for property lookups.
        propertyFile = BUNDLE;
    }

    /**
     * this prepares the query, then runs the Google search
     * 
     * @param queryString the query string to be searched
     * @param articleType article type
     * @param searchType search type (small, regular ...)
     * @param startNumber integer representing the search page
     * @param previous true if previous search, false otherwise
     * @return the search result from Google
     */
    public GoogleResult search(
		    			String queryString,
		    			String articleType,
		    			String searchType,
		    			int startNumber,
		    			boolean previous)
    					throws GoogleSearchException, SocketTimeoutException {
    	// Throws NullPointerException when queryString is null, since it is trimmed before
    	// anything else.
    	GoogleSearchRequest request = initRequest();
		queryString = queryString.trim();
      		
      	// The configured restriction is appended after a single space; the caller's trimmed query
      	// is kept separately and restored on the result.
      	String newQueryString = queryString + " " + 
        							getPropertyValue("querySearchRestriction");
        request.setRequest(newQueryString);
        LoggerImpl.log(
                BUNDLE,
                LoggerImpl.FINE,
                this.getClass().getName(),
                "search()",
                "Modified Query Search = " + newQueryString);

        //specify required fields with field=""
        request.setRequiredFields(getPropertyValue(articleType + ".requiredFields"));            
        
		// The result count comes from "<searchType>.resultNumber", so searchType must be "small"
		// or "regular" or another configured prefix; a missing or non-numeric value throws
		// NumberFormatException.
		request.setResultNumber(Integer.parseInt(getPropertyValue(searchType + ".resultNumber")));
		
		//startNumber is the current position
		if (previous) {
			//backward by (result number plus one)
			request.setStartNumber(startNumber - (request.getResultNumber() + 1));
		}
		else {
			//forward
			request.setStartNumber(startNumber);
		}

		GoogleSearch search = new GoogleSearch(request);
		GoogleResult result = search.search();
		LoggerImpl.log(
	                BUNDLE,
	                LoggerImpl.FINE,
	                this.getClass().getName(),
	                "search()",
	                "Google next URL: " + result.getNextUrl());
    	// The result carries the user's trimmed query, not the restricted one that was sent.
    	result.setQuery(queryString);
		return result;
    }    

	/* (non-Javadoc)
	 * @see com.zalvedex.util.search.GoogleSearchHandler#getPropertyFile()
	 */
	protected String getPropertyFile() {
		return propertyFile;
	}
}
