package com.zalvedex.rd.delegate.boa;

import com.zalvedex.util.StringValue;
import com.zalvedex.util.search.GoogleResult;
import com.zalvedex.util.search.GoogleSearch;
import com.zalvedex.util.search.GoogleSearchHandler;
import com.zalvedex.util.search.GoogleSearchRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Search handler for BOA content. Every query is narrowed by the "search.requiredFields" property,
 * with extra ".boa_state:", ".boa_category:" or ".boa_year:" terms appended to that string.
 */
public class BOASearchHandler extends GoogleSearchHandler {
	private static final String BUNDLE = "com.zalvedex.rd.delegate.boa.BOASearchHandler";

	/**
	 * Searches BOA by keyword and (optionally) state, category, and/or year
	 * 
	 * @param queryString
	 *            keyword search string
	 * @param startNumber
	 *            the result item number with which to start the search
	 * @param state
	 *            U.S. state name (optional)
	 * @param category
	 *            article category name (optional)
	 * @param year
	 *            year of publication (optional)
	 * @return GoogleResult
	 */
	public GoogleResult search(String queryString, int startNumber, boolean previous, String state, String category, String year) throws Exception {
		GoogleSearchRequest searchRequest = initRequest();
		
		// A blank or null query leaves the request text as initRequest set it, so only the partial
		// fields filter the results.
		if (queryString != null && queryString.trim().length() > 0) {
			searchRequest.setRequest(queryString.trim());
		}
		
		// A missing or non-numeric "search.resultNumber" property makes parseInt throw
		// NumberFormatException before any search runs.
		searchRequest.setResultNumber(
				Integer.parseInt(getPropertyValue("search.resultNumber")));

		// Optional filters are added in the order state, category, year. Blank or null values add
		// nothing.
		StringBuffer partialFields = new StringBuffer(getPropertyValue("search.requiredFields"));
		if (state != null && state.trim().length() > 0) {
			partialFields.append(".boa_state:").append(state.trim());
		}
		if (category != null && category.trim().length() > 0) {
			partialFields.append(".boa_category:").append(category.trim());
		}
		if (year != null && year.trim().length() > 0) {
			partialFields.append(".boa_year:").append(year.trim());
		}
		searchRequest.setPartialFields(partialFields.toString());
		if (previous) {
			// Paging back subtracts one page plus one from the given start. For example, with 10
			// results per page and a start of 21, the request starts at 10.
			searchRequest.setStartNumber(startNumber - (searchRequest.getResultNumber() + 1));
		} else {
			searchRequest.setStartNumber(startNumber);
		}		
		return new GoogleSearch(searchRequest).search();
	}

	/**
	 * Searches BOA by U.s. state; results are grouped by year of publication
	 * (from 2004-current).
	 * 
	 * @param state
	 *            U.S. state name
	 * @return List of StringValue where key=year and value=GoogleResult
	 * @throws Exception
	 */
	public List searchStatesGroupedByYear(String state) throws Exception {
		if (state == null || state.trim().length() == 0) {
			throw new IllegalArgumentException("State parameter cannot be null or empty.");
		}
		// Years run from the current year down to 2004, so the groups come back newest first.
		List<String> years = getYears();

		StringBuffer requiredFields = new StringBuffer(getPropertyValue("search.requiredFields"))
				.append(".boa_state:").append(state.trim());

		return this.searchForFieldValues("boa_year", years, requiredFields);
	}
	
	/**
	 * Searches BOA by article category; results are grouped by year of publication
	 * (from 2004-current).
	 * 
	 * @param category
	 *            article category name
	 * @return List of StringValue where key=year and value=GoogleResult
	 * @throws Exception
	 */
	public List searchCategoriesGroupedByYear(String category) throws Exception {
		if (category == null || category.trim().length() == 0) {
			throw new IllegalArgumentException("Category parameter cannot be null or empty.");
		}
		List<String> years = getYears();

		StringBuffer requiredFields = new StringBuffer(getPropertyValue("search.requiredFields"))
				.append(".boa_category:").append(category.trim());

		return this.searchForFieldValues("boa_year", years, requiredFields);
	}
	
	/**
	 * Searches BOA by year of publication (aka, "edition");
	 * results are grouped by article category.
	 * 
	 * @param year
	 *            year of publication
	 * @return List of StringValue where key=category and value=GoogleResult
	 * @throws Exception
	 */
	public List searchYearsGroupedByCategory(String year) throws Exception {
		
		if (year == null || year.trim().length() == 0) {
			throw new IllegalArgumentException("Year parameter cannot be null or empty.");
		}
		String categoryNames = getPropertyValue("article.categories");
		List<String> categoryList = new ArrayList<String>();
		// The entries are taken exactly as split, with no trimming. An empty property yields one
		// empty category.
		for (String category : categoryNames.split(",")) {
			categoryList.add(category);
		}
		
		StringBuffer requiredFields = new StringBuffer(getPropertyValue("search.requiredFields"))
				.append(".boa_year:").append(year.trim());
		
		return this.searchForFieldValues("boa_category", categoryList, requiredFields);
	}
	
	/**
	 * Searches for documents with the specified field values.
	 * 
	 * @param fieldName name of the field to search on
	 * @param fieldValues values of the field with which to filter results
	 * @param partialFields Google required fields
	 */	
	
	private List searchForFieldValues(String fieldName, List<String> fieldValues, StringBuffer partialFields) 
			throws Exception {
		// Each value gets its own search starting at 0 with the small result size. Values with no
		// hits are left out, so the list may be shorter than fieldValues or empty.
		List<StringValue> results = new ArrayList<StringValue>();
		
		for (String value : fieldValues) {
			GoogleSearchRequest searchRequest = initRequest();
			searchRequest.setResultNumber(Integer.parseInt(getPropertyValue("search.small.resultNumber")));
			searchRequest.setStartNumber(0);
			// The caller's buffer is copied for each value, so the appended terms never build up
			// across iterations.
			StringBuffer pf = new StringBuffer(partialFields);
			pf.append(".").append(fieldName).append(":").append(value);
			searchRequest.setPartialFields(pf.toString());
			
			GoogleResult gResult = new GoogleSearch(searchRequest).search();
			if (gResult.getAllResultItems() != null 
					&& gResult.getAllResultItems().size() > 0) {
				StringValue sv = new StringValue();
				sv.setKey(value);
				sv.setValue(gResult);
				results.add(sv);
			}
		}
		return results;
	}

	/**
	 * Builds a list of years starting with 2004 to current
	 * @return list of years
	 */
	private List<String> getYears() {
		ArrayList<String> years = new ArrayList<String>();
		Calendar now = Calendar.getInstance();
		int currentYear = now.get(Calendar.YEAR);
		// The list is never empty, because the current year is always at least 2004.
		for (int i = currentYear; i >= 2004; i--) {
			years.add(String.valueOf(i));
		}
		return years;
	}

	protected String getPropertyFile() {
		return BUNDLE;
	}
	
	
	
	/**
	 * Searches BOA by year of publication (aka, "edition");
	 * results are grouped by article category.
	 * 
	 * @param year
	 *            year of publication
	 * @param addSearch
	 *            when true, searches a single empty category with the big result number
	 */
	public List searchYearsGroupedByCategory(String year,boolean addSearch) throws Exception {
		
		if (year == null || year.trim().length() == 0) {
			throw new IllegalArgumentException("Year parameter cannot be null or empty.");
		}
		List<String> categoryList = new ArrayList<String>() ;
		// When addSearch is true, only one empty category is searched. That appends
		// ".boa_category:" with no value.
		if(addSearch == true) {
			String category = "" ;
			categoryList.add(category);
		}
		else {
			String categoryNames = getPropertyValue("article.categories");
			for (String category : categoryNames.split(",")) {
				categoryList.add(category);
			}
		}
			
		StringBuffer requiredFields = new StringBuffer(getPropertyValue("search.requiredFields"))
				.append(".boa_year:").append(year.trim());
		
		if(addSearch == true) {
			return this.searchForFieldValues("boa_category",categoryList,requiredFields,addSearch);	
		}
		else {
			return this.searchForFieldValues("boa_category", categoryList, requiredFields);
		}
	}
	
	/**
	 * Searches for documents with the specified field values.
	 * 
	 * @param fieldName name of the field to search on
	 * @param fieldValues values of the field with which to filter results
	 * @param partialFields Google required fields
	 * @param allItems whether to use the big result number instead of the small one
	 */	
	
	private List searchForFieldValues(String fieldName, List<String> fieldValues, StringBuffer partialFields,boolean allItems) 
			throws Exception {
		List<StringValue> results = new ArrayList<StringValue>();
		
		for (String value : fieldValues) {
			GoogleSearchRequest searchRequest = initRequest();
			// allItems switches between the big and small result-size properties. Everything else
			// matches the three-argument overload.
			if(allItems) {
				searchRequest.setResultNumber(Integer.parseInt(getPropertyValue("search.big.resultNumber")));
			}
			else {
				searchRequest.setResultNumber(Integer.parseInt(getPropertyValue("search.small.resultNumber")));
			}
			searchRequest.setStartNumber(0);
			StringBuffer pf = new StringBuffer(partialFields);
			pf.append(".").append(fieldName).append(":").append(value);
			searchRequest.setPartialFields(pf.toString());
			
			GoogleResult gResult = new GoogleSearch(searchRequest).search();
			if (gResult.getAllResultItems() != null 
					&& gResult.getAllResultItems().size() > 0) {
				StringValue sv = new StringValue();
				sv.setKey(value);
				sv.setValue(gResult);
				results.add(sv);
			}
		}
		return results;
	}

}
