/*
 * Builds and caches a list of content items that match the most searched terms for one content
 * category. getList reloads the list when it has never been built or when 12 hours have passed
 * since lastAccess. Loading runs each searched term through a site search and takes the top hit's
 * contentId meta tag. It then fetches that content item and adds it only if it is not already in
 * the list, stopping once maxResults items are collected. lastAccess is static, so every instance
 * shares one refresh clock, while each instance keeps its own list.
 */
package com.zalvedex.util.search;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.SearchedTerm;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.rd.delegate.GeneralSearchHandler;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class MostSearchedContent 
{
    private List mostSearched = null;
    private static long lastAccess = 0;
    public int contentCategoryId;
    public int maxResults = 0;
    public String contentTypeId = "";
    
    /**
     * Maps a content type id to the search category passed to GeneralSearchHandler.search; an id
     * with no entry yields null as that argument.
     */
    public static Hashtable<String, String> typeMap = new Hashtable<String, String>();

    public static final long TIME_TO_REFRESH = 43200000L; //1000 * 60 * 60 * 12
 

    static
    {
        typeMap.put("1", "polls");
        typeMap.put("2", "polls");
        typeMap.put("3", "polls");
        typeMap.put("4", "quizzes");
        typeMap.put("6", "stories");
        typeMap.put("12", "tools");
        typeMap.put("21", "tools");
        typeMap.put("22", "tools");
        typeMap.put("23", "tools");
        
    }
    public MostSearchedContent(int contentCategoryId, int maxResults, String contentTypeId)
    {
        this.contentCategoryId = contentCategoryId;
        this.maxResults = maxResults;
        this.contentTypeId = contentTypeId;
    }

    public List getList()
    {
        // If a load throws, the error is logged and lastAccess is still reset. A failed first load
        // leaves the list null, so the next call tries again, while a failed refresh keeps the old
        // list for another 12 hours.
        if(mostSearched == null || isTimeToRefresh())
        {
            try
            {
                mostSearched = loadMostSearched();
            }
            catch(Exception e)
            {
                StringBuffer methodName = new StringBuffer("getMostSearchedContentList(String, int, String)");

                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.rd.content.action.mostpopular.MostSearchedContent", methodName.toString(), e);
            }
            lastAccess = System.currentTimeMillis();
        }

        return mostSearched;
    }
    private boolean isTimeToRefresh()
    {
        long nowTime = System.currentTimeMillis();
        // lastAccess starts at 0, so the first check is always true; after a load at time t, the
        // next reload happens at the first call on or after t + 43200000.
        if(nowTime - lastAccess >= TIME_TO_REFRESH)
            return true;
        else
            return false;
    }

    private List loadMostSearched() throws Exception
    {
        ContentHandler cHandler = new ContentHandler();
        Content article;
        List<Content> mostSearchedContents = new ArrayList<Content>();
        List<SearchedTerm> terms = cHandler.getMostSearchedTerms(null, contentCategoryId);
        GeneralSearchHandler sHandler = new GeneralSearchHandler();
        GoogleResult gResult;
        GoogleResultItem item;
        Map metaTags;
        for(SearchedTerm term : terms)
        {
            // The second argument, 0, and the "regular" mode are fixed; only the term text and the
            // mapped category change from one term to the next.
            gResult = sHandler.search(term.getValue(), 0, "regular", typeMap.get(contentTypeId));
            if(gResult.getEstimatedResultCount() > 0)
            {
                item = gResult.getAllResultItems().get(0);
                metaTags = item.getAllMetaTags();
                try
                {
                    // A missing contentId becomes the text "null", so parseInt throws; that term
                    // is logged as a warning and the loop moves on to the next term.
                    article = cHandler.getContent(Integer.parseInt(String.valueOf(String.valueOf(metaTags.get("contentId")))));
                    // Duplicates are detected with List.contains, so whether two fetched items
                    // count as the same depends on Content.equals.
                    if(!mostSearchedContents.contains(article))
                        mostSearchedContents.add(article);
                }
                catch(Exception e)
                {
                    StringBuffer methodName = new StringBuffer("getMostSearched()");

                    LoggerImpl.log(LoggerImpl.WARNING, "com.zalvedex.rd.content.action.mostpopular.MostSearchedContent", methodName.toString(), e);
                }
            }
            // The limit is checked after each term, even one that added nothing; with maxResults
            // 0, the loop stops after the first term.
            if(mostSearchedContents.size() >= maxResults)
                break;
        }

        return mostSearchedContents;
    }
}
