/*
 * Searches joke content through the Google search helpers, either for a single joke type or across
 * each type in RdConstants.JOKE_CONTENT_TYPES. search returns a list that pairs each type with its
 * result, keeping only types that have hits. With no jokeType, it runs one small-page search per
 * type from offset 0; otherwise it runs one paged search. searchAllJokes instead ORs all the types
 * into one required-fields filter and returns a single paged result. Both methods add an inurl
 * restriction to non-blank queries.
 */
package com.zalvedex.rd.delegate.humor;

import com.zalvedex.rd.RdConstants;
import com.zalvedex.util.StringValue;
import com.zalvedex.util.search.GoogleResult;
import com.zalvedex.util.search.GoogleSearch;
import com.zalvedex.util.search.GoogleSearchHandler;
import com.zalvedex.util.search.GoogleSearchRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles searching for Jokes using Google
 * 
 */
public class JokeSearchHandler extends GoogleSearchHandler {
	private static final String BUNDLE = "com.zalvedex.rd.delegate.humor.JokeSearchHandler";

	/**
	 * Searches all jokes and/or limits results to a specific joke type.
	 * @param queryString search keywords string
	 * @param startNumber the result item number with which to start the search
	 * @param jokeType (optional) type of joke on which to filter results
	 * @return List of StringValue where key=contentType description 
	 * 			and value=GoogleResult
	 * @throws Exception
	 */
	public List<StringValue> search(String queryString, int startNumber,
			boolean previous, String jokeType) throws Exception {
		GoogleSearchRequest searchRequest = initRequest();

		if (queryString != null && queryString.trim().length() > 0) {
			// Limits hits to URLs containing contentId; a null or blank query leaves the request
			// text as initRequest set it.
			String revisedQuery = queryString.trim() + " inurl:contentId";
			searchRequest.setRequest(revisedQuery);
		}
		List<String> listedTypes = null;
		// Only null selects the per-type overview; an empty string is still searched as a type.
		if (jokeType != null) {
			searchRequest.setResultNumber(Integer
					.parseInt(getPropertyValue("search.resultNumber")));
			if (previous) {
				// For example, with a result number of 10 and a startNumber of 21, the previous
				// page starts at 10.
				searchRequest.setStartNumber(startNumber
						- (searchRequest.getResultNumber() + 1));
			} else {
				searchRequest.setStartNumber(startNumber);
			}
			listedTypes = new ArrayList<String>(1);
			listedTypes.add(jokeType);
		} else {
			// The overview ignores startNumber and previous and always takes the first small page
			// of each type.
			searchRequest.setResultNumber(Integer.parseInt(getPropertyValue("search.small.resultNumber")));
			searchRequest.setStartNumber(0);
			listedTypes = RdConstants.JOKE_CONTENT_TYPES;
		}

		List<StringValue> results = new ArrayList<StringValue>();
		
		for (String type : listedTypes) {
			// The same request object is reused, so each iteration overwrites the filter and each
			// search matches only one type.
			searchRequest.setRequiredFields("contentType:" + type);
			GoogleResult gResult = new GoogleSearch(searchRequest).search();
			
			// Types with null or empty item lists are left out, so the list can be shorter than
			// listedTypes or empty.
			if (gResult.getAllResultItems() != null
					&& gResult.getAllResultItems().size() > 0) {
				StringValue sv = new StringValue();
				sv.setKey(type);
				sv.setValue(gResult);
				results.add(sv);
			}
		}
		return results;
	}

	public GoogleResult searchAllJokes(String queryString, int startNumber,
			boolean previous) throws Exception {
		GoogleSearchRequest searchRequest = initRequest();
		if (queryString != null && queryString.trim().length() > 0) {
			String revisedQuery = queryString.trim() + " inurl:contentId";
			searchRequest.setRequest(revisedQuery);
		}
		searchRequest.setResultNumber(Integer
				.parseInt(getPropertyValue("search.resultNumber")));
		if (previous) {
			searchRequest.setStartNumber(startNumber
					- (searchRequest.getResultNumber() + 1));
		} else {
			searchRequest.setStartNumber(startNumber);
		}
		List<String> listedTypes = RdConstants.JOKE_CONTENT_TYPES;
		StringBuffer requiredFields = new StringBuffer();
		for (String type : listedTypes) {
			// Builds an OR filter such as contentType:a|contentType:b.
			requiredFields.append("contentType:").append(type).append("|");
		}
		// Drops the trailing pipe; this needs at least one type, because an empty buffer would
		// make the index -1 and throw.
		requiredFields.deleteCharAt(requiredFields.length() - 1);
		searchRequest.setRequiredFields(requiredFields.toString());
		
		return new GoogleSearch(searchRequest).search();
	}

	protected String getPropertyFile() {
		return BUNDLE;
	}

}
