/*
 * Builds Google search requests from a query, paging numbers, an article type, a sort type and an
 * optional topic, then runs them through GoogleSearch. Keys derived from those types are looked up
 * with getPropertyValue under the bundle name chosen in the constructor. A missing sort or
 * required-fields value falls back to the raw argument. Each search overload first calls
 * initRequest to set the query, required fields, sort and paging, and the topic overload then
 * narrows the required fields.
 */
package com.zalvedex.rd.delegate;

import com.zalvedex.util.TextUtils;
import com.zalvedex.util.search.GoogleResult;
import com.zalvedex.util.search.GoogleSearch;
import com.zalvedex.util.search.GoogleSearchException;
import com.zalvedex.util.search.GoogleSearchHandler;
import com.zalvedex.util.search.GoogleSearchRequest;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

public class GeneralSearchHandler extends GoogleSearchHandler {
    /**
     * Article and search type values; passed as articleType or searchType they form property keys
     * such as "stories.requiredFields" or "small.resultNumber".
     */
    public static final String ARTICLE_STORIES = "stories";
    public static final String ARTICLE_TOOLS = "tools";
    public static final String ARTICLE_POLLS = "polls";
    public static final String ARTICLE_QUIZZES = "quizzes";
    public static final String ARTICLE_OTHER = "other";
    public static final String ARTICLE_ALL = "allArticles";
    public static final String SMALL_SEARCH = "small";
    public static final String REGULAR_SEARCH = "regular";
    public static final String PARAMETRIC_SEARCH = "parametric";
    private static final String BUNDLE = "com.zalvedex.rd.delegate.GeneralSearchHandler";

    private String propertyFile = null;

    public GeneralSearchHandler() {
        propertyFile = BUNDLE;
    }

    public GeneralSearchHandler(String variant) {
        if( variant != null && variant.length() > 0 ) {
            // A variant "x" gives the bundle name BUNDLE + "_x"; a null or empty variant keeps the
            // base name.
            propertyFile = BUNDLE + "_" + variant;
        } else {
            propertyFile = BUNDLE;
        }
    }


    public GoogleResult search(String queryString,
                               int startNumber,
                               String searchType,
                               String articleType) throws GoogleSearchException, SocketTimeoutException {
        // The page size comes from configuration, and the five-argument overload is given a null
        // sort type.
        int limit = getPageSize(searchType);
        return search(queryString, startNumber, limit, articleType, null);
    }


    public int getPageSize(String searchType) {
        // For searchType "small" the key is "small.resultNumber"; TextUtils.intValue converts the
        // configured text, with 1 as its second argument.
        return TextUtils.intValue(getPropertyValue(searchType + ".resultNumber"), 1);
    }


    protected void setSort(GoogleSearchRequest searchRequest, String sortType) {
        if (TextUtils.isNotEmpty(sortType)) {
            // a configured sort expression wins, otherwise the sort type is used as is
            String sort = getPropertyValue("sort." + sortType);
            if (sort == null) {
                sort = sortType;
            }
            searchRequest.setSort(sort);
        }
    }


    protected void setRequiredFields(GoogleSearchRequest searchRequest, String articleType) {
        if (TextUtils.isNotEmpty(articleType)) {
            // For articleType "stories" the key is "stories.requiredFields"; without that property
            // the article type string itself becomes the required-fields expression.
            String requiredFields = getPropertyValue(articleType + ".requiredFields");
            if (requiredFields == null) {
                requiredFields = articleType;
            }
            searchRequest.setRequiredFields(requiredFields);
        }
    }


    protected void setTopic(GoogleSearchRequest searchRequest, String topic) {
        if (TextUtils.isNotEmpty(topic)) {
            String topicCondition = null;
            try {
                // UTF-8 URL encoding turns the topic "heart health" into "topic:heart+health".
                topicCondition = "topic:" + URLEncoder.encode(topic, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String requiredFields = searchRequest.getRequiredFields();
            // This reads what setRequiredFields wrote in initRequest, so the article filter is
            // kept: "stories" plus that topic becomes "(stories).(topic:heart+health)".
            if (TextUtils.isNotEmpty(requiredFields)) {
                requiredFields = "(" + requiredFields + ").(" + topicCondition + ")";
            } else {
                requiredFields = topicCondition;
            }

            searchRequest.setRequiredFields(requiredFields);
        }
    }


    public GoogleSearchRequest initRequest(String queryString,
                                           int startNumber,
                                           int limit,
                                           String articleType,
                                           String sortType) {
        GoogleSearchRequest searchRequest = initRequest();
        // A null query string throws NullPointerException at trim.
        queryString = queryString.trim();
        searchRequest.setRequest(queryString);

        // Required fields are written before sort and paging, and setTopic later builds on them.
        setRequiredFields(searchRequest, articleType);

        setSort(searchRequest, sortType);

        searchRequest.setResultNumber(limit);
        searchRequest.setStartNumber(startNumber);

        return searchRequest;
    }


    public GoogleResult search(String queryString,
                               int startNumber,
                               int limit,
                               String articleType,
                               String sortType,
                               String topic) throws GoogleSearchException, SocketTimeoutException {
        GoogleSearchRequest searchRequest = initRequest(queryString, startNumber, limit, articleType, sortType);
        setTopic(searchRequest, topic);
        // Each call wraps the fully built request in a new GoogleSearch.
        return (new GoogleSearch(searchRequest)).search();
    }


    //general search
    public GoogleResult search(String queryString,
                               int startNumber,
                               int limit,
                               String articleType,
                               String sortType) throws GoogleSearchException, SocketTimeoutException {
        GoogleSearchRequest searchRequest = initRequest(queryString, startNumber, limit, articleType, sortType);
        return (new GoogleSearch(searchRequest)).search();
    }

    /**
     * Overrides the base class's bundle name with the one fixed in the constructor.
     */
    @Override
    protected String getPropertyFile() {
        return propertyFile;
    }
}
