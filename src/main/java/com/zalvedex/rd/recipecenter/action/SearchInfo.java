/*
 * Holds the outcome of one search for the session: the result list, the chosen options as display
 * text keyed by option name, and a page number that starts at 1.
 */
package com.zalvedex.rd.recipecenter.action;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

public class SearchInfo implements Serializable{
	
	private List searchResults = null;
	private Hashtable searchOptions = new Hashtable();
	private int pageNo = 1;
	
	public SearchInfo(){
		super();
	}

	public List getSearchResults() {
		return searchResults;
	}

	public void setSearchResults(List searchResults) {
		this.searchResults = searchResults;
	}

	public Object getSearchOptions(String category) {
		return searchOptions.get(category);
	}

	public void setSearchOptions(String category, Object searchOptions) {
		this.searchOptions.put(category, searchOptions);
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	
	/**
	 * searchResults must be set first; if it is still null, this throws a NullPointerException.
	 */
	public int getNumberOfResults(){
		return searchResults.size();
	}
	
	/**
	 * Pages hold 20 results each. For example, 41 results give ceil(2.05) = 3 pages, and 0 results
	 * give 0 pages.
	 */
	public int getNumberOfPages(){
		return (new Double(Math.ceil(searchResults.size() * 0.05))).intValue();
	}
}
