/*
 * Serves paged slices of a full article list that is cached in the servlet application context, so
 * each request can avoid reloading all articles. The public method opens a database connection,
 * passes it to the private worker, and closes it in a finally block. The worker fetches the newest
 * article and compares its ID with the first cached article's ID. It reloads up to MAX_LIMIT
 * articles into the context attribute when the cache is missing, empty or stale, then returns a
 * subList view for the requested page.
 */
package com.zalvedex.util.daylife.rdcom;

import com.zalvedex.util.Database;
import com.zalvedex.util.rss.bean.ArticleContentFeed;
import com.zalvedex.util.rss.handler.RssDbHandler;

import java.sql.Connection;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletContext;

public class RdComArticleListHandler {

	static final     String SITE_ID = "2";
	static final        int MAX_LIMIT = 5000;

	static final     String ARTICLES_ATTR_NAME      = "rdcomFullArticleFeed_TempAll_ARTICLES";
    static final     String ARTICLES_SIZE_ATTR_NAME = "rdcomFullArticleFeed_TempAll_ARTICLES_SIZE";
    static final     String LOADING_ATTR_NAME       = "rdcomFullArticleFeed_TempAll_ARTICLES" + "___Loading___";

	/**
	 * Being static synchronized, concurrent callers queue on the class lock, so the cache check
	 * and reload run for one caller at a time. A null result (offset past the end) is turned into
	 * an empty list, so callers never get null.
	 */
	public static synchronized List getAllArticleContentInfo( int offset, int limit, ServletContext app ) throws Exception {
    	System.out.println("... RdComArticleListHandler.getAllArticleContentInfo( offset = " + offset + ", limit = " + limit + " );");
    	Connection dbConnection = null;
        try {
            Database contentDB = new Database();
            contentDB.dbInit(11, 1);
            dbConnection = contentDB.getConnection();
            List articleContentFeedList = getAllArticleContentInfo( dbConnection, offset, limit, app );
            if ( articleContentFeedList == null ) articleContentFeedList = Collections.EMPTY_LIST;
            return articleContentFeedList;
        } finally {
            dbConnection.close();
        }
	}
	
    private static List getAllArticleContentInfo( Connection dbConnection, int offset, int limit, ServletContext app ) throws Exception {
    	
    	limit = Math.min( MAX_LIMIT, limit ); // Not to fetch/expose more than max limit articles
    	
    	// Example: offset 100 with limit 50 gives max 150; a requested limit of 9000 is first cut
    	// to 5000.
    	int max = offset + limit; // Upper (exclusive) index of the articles to select for given offset and limit.
    	
    	// Only the first element's content ID is used below, as a freshness marker for the cached
    	// list.
    	List latestArticles = RssDbHandler.getAllArticleContentInfo(dbConnection, 1, 6, 2, app);
    	
    	// With no newest article the marker is "0", which forces a reload unless the cached first
    	// ID is also "0".
    	String latestOneId  = ( latestArticles != null && !latestArticles.isEmpty() ) ? 
    			
            ((ArticleContentFeed) latestArticles.get(0)).getContentId()            		     // 'Latest' Article ID
    		:
    		"0";
    	
    	List articleContentFeedList = (List) app.getAttribute( ARTICLES_ATTR_NAME );
    	
    	// The cache counts as current only when it is non-empty and its first element carries the
    	// same ID as the newest article.
    	boolean needToLoad = ( articleContentFeedList == null ) ? true : articleContentFeedList.size() == 0;
    	
    	if ( needToLoad == false ) { // Check whether appropriate list of articles is already in the app context, i.e., in memory.
    		
    		String firstSavedId = ((ArticleContentFeed) articleContentFeedList.get(0)).getContentId(); // ID of the first one in the saved list.
    		
    		if ( latestOneId.equals( firstSavedId ) == false ) { // 'Latest' Article ID is different from the article id stored in the memory
    			
    			needToLoad = true;
    		}
    	}

    	if ( needToLoad ) {
    		try {
    			System.out.println("\n"
    					         + "****************************************************************\n"
    					         + "*** Loading All Articles ...");
	    		// The reload always asks for MAX_LIMIT articles whatever offset and limit were
	    		// requested, so one load serves every later page until the marker changes.
	    		articleContentFeedList = Collections.synchronizedList( 
	    				RssDbHandler.getAllArticleContentInfo(dbConnection, MAX_LIMIT, 6, 2, app) );
	    		app.setAttribute( ARTICLES_ATTR_NAME, articleContentFeedList );
	    		System.out.println("*** LOADED; size = " + articleContentFeedList.size() + "\n"
	    				         + "****************************************************************");
    		} catch ( Throwable e ) {
    			throw e;
			}
    	}

        // --- Handle the 'sublist' request

        int size       = articleContentFeedList.size(); 
        // Example: size 120, offset 100, limit 50 gives max 150 and toIndex 120, so elements 100
        // to 119 are returned; offset 120 returns null below.
        int toIndex    = Math.min( max, size );
        int fromIndex  = offset;

        // An empty cached list also returns null here for any offset, and the public method turns
        // that into an empty list.
        if ( fromIndex >= size ) return null;
        
        if ( size > 0 ) {
        	// The sublist is a view backed by the list stored in the context, not a copy.
        	return articleContentFeedList.subList( fromIndex, toIndex );
        } else {
        	return articleContentFeedList;
        }
    }
}
