/*
 * Static JDBC helpers read article, category, content-type, rating, video and widget data for
 * feeds and map each row into ArticleContentFeed, WidgetFeed or Video beans, or return a single
 * looked-up value. Every method uses the caller's Connection and never closes it. Each one runs a
 * stored procedure or a query, builds its result, then closes the result set before the statement
 * in a finally block; close failures are logged through LoggerImpl and not rethrown. The methods
 * keep no shared state. getAllArticleForBuzzCategory calls getContentBody, getContentFriendlyUrl
 * and getContentTitle for each row on the same connection while its own result set is still open,
 * so the connection must allow several open statements at once.
 */
package com.zalvedex.util.rss.handler;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Video;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.rss.bean.ArticleContentFeed;
import com.zalvedex.util.rss.bean.WidgetFeed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

/**
 * Declares no fields, so every method depends only on its arguments and the database it queries.
 */
public class RssDbHandler {

    /**
     * Gets up to 25 articles of content type 6 for site 2.  This method is derived from
     * {@link #getAllArticleContentInfo(Connection,int,int,int,ServletContext) getAllArticleContentInfo(Connection,int,int,int,ServletContext)}.
     */

    public static ArrayList getAllArticleContentInfo(Connection con, ServletContext context) throws SQLException {

        // Passes the values positionally as topCount 25, contentTypeId 6 and siteId 2, which is
        // the order in which the general overload binds them to the procedure.
        return getAllArticleContentInfo(con, 25, 6, 2, context);
    }

    /**
     * Gets articles for a site through the stored procedure
     * "get_all_article_content_info".
     * 
     * @param con the database connection to use
     * @param topCount the maximum number of articles to fetch
     * @param contentTypeId the content type to fetch
     * @param siteId the site id to fetch
     * @param context the servlet context used to build the friendly URLs
     * @return an ArrayList of ArticleContentFeed objects
     */

    public static ArrayList getAllArticleContentInfo(Connection con, int topCount, int contentTypeId, int siteId, ServletContext context) throws SQLException {

        CallableStatement storedProc = null;
        ResultSet rs = null;
        ArrayList<ArticleContentFeed> articleContentFeedList = null;

        try {
            // Uses the JDBC call escape syntax, so the driver maps it to the database's own
            // procedure call; the three placeholders are bound in the order count, content type,
            // site.
            storedProc = con.prepareCall("{ call get_all_article_content_info(?,?,?) }");
            storedProc.setInt(1, topCount);
            storedProc.setInt(2, contentTypeId);
            storedProc.setInt(3, siteId);

            rs = storedProc.executeQuery();
            // The list is created only after executeQuery returns, so a query that returns no rows
            // gives an empty list, while a failing query throws SQLException out of the method
            // after the finally block has closed whatever was opened.
            articleContentFeedList = new ArrayList<ArticleContentFeed>();

            while (rs.next()) {
                ArticleContentFeed articleContentFeed = new ArticleContentFeed();
                articleContentFeed.setContentId(rs.getString("content_id"));
                articleContentFeed.setByLine(rs.getString("by_line"));
                articleContentFeed.setPublishedDate(rs.getDate("published_date"));
                articleContentFeed.setTeaserText(rs.getString("teaser_text"));
                articleContentFeed.setTitleText(rs.getString("title_text"));
                articleContentFeed.setBrowserTitleText(rs.getString("browser_title_text"));
                articleContentFeed.setUrlName(rs.getString("url_name"));

                // The string content_id is parsed to an int for the URL builder; a null or
                // non-numeric id throws NumberFormatException, which discards the rows collected
                // so far once the finally block has run.
                String fullContentFriendlyUrl = com.zalvedex.content.util.UrlPatternUtil.buildContentUrl(Integer.parseInt(rs.getString("content_id")), context, "content");                
                articleContentFeed.setFullContentFriendlyUrl(fullContentFriendlyUrl);

                articleContentFeedList.add(articleContentFeed);
            }
        }

        finally {

            try {

                // Closing the result set and the statement in separate try blocks means a failure
                // closing the first still lets the second close, and neither failure changes the
                // list that is returned.
                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                // The log label is built from the method name and the connection's toString, so it
                // identifies which connection was in use when the close failed.
                StringBuffer methodName = new StringBuffer("getAllArticleContentInfo(").append(con).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (storedProc != null) {
                    storedProc.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getAllArticleContentInfo(").append(con).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return articleContentFeedList;
    }

    /**
     * Finds articles of content type 6 that are tagged with a specified
     * category.  This method is derived from
     * {@link #getAllArticleContentInfoByCategory(Connection,int,Object[]) getAllArticleContentInfoByCategory(Connection,int,Object[])}.
     * 
     * @param con the database connection to use
     * @param categoryId the category to search
     * @return an ArrayList of ArticleContentFeed objects
     */

    public static ArrayList getAllArticleContentInfoByCategory(Connection con, int categoryId) throws SQLException {

        // The single content type is given as a String because the general overload only appends
        // each element's text into a comma list.
        String contentTypesArray[] = {String.valueOf(6)};
        return getAllArticleContentInfoByCategory(con, categoryId, contentTypesArray);
    }

    /**
     * Finds articles that are tagged with a category and have one of the
     * specified "contentTypes", without building friendly URLs.  This method is derived from
     * {@link #getAllArticleContentInfoByCategory(Connection,int,Object[],ServletContext) getAllArticleContentInfoByCategory(Connection,int,Object[],ServletContext)}.
     * 
     * @param con the database connection to use
     * @param categoryId the category to search
     * @param contentTypes a set of content type values for searching
     * @return an ArrayList of ArticleContentFeed objects
     */

    public static ArrayList getAllArticleContentInfoByCategory(Connection con, int categoryId, Object contentTypes[]) throws SQLException {

        // A null context tells the general overload to skip building friendly URLs, so every
        // returned feed has no full content URL set.
        return getAllArticleContentInfoByCategory(con, categoryId, contentTypes, null);
    }

    /**
     * Finds up to 25 articles that are tagged with a category and have one of
     * the specified "contentTypes".  This method calls the stored procedure
     * "get_content_info_by_category".
     * 
     * @param con the database connection to use
     * @param categoryId the category to search
     * @param contentTypes a set of content type values for searching
     * @param context the servlet context used to build the friendly URLs, or null to skip them
     * @return an ArrayList of ArticleContentFeed objects
     */

    public static ArrayList getAllArticleContentInfoByCategory(Connection con, int categoryId, Object contentTypes[], ServletContext context) throws SQLException {

        CallableStatement storedProc = null;
        ResultSet rs = null;
        ArrayList<ArticleContentFeed> articleContentFeedList = null;

        try {
            storedProc = con.prepareCall("{ call get_content_info_by_category(?,?,?) }");
            // Builds a comma-separated list from the elements' toString values, so Integer and
            // String elements give the same text.
            StringBuffer contentTypeArray = new StringBuffer();
            for (int i = 0; i < contentTypes.length; i++) {
                contentTypeArray.append(contentTypes[i]).append(",");
            }

            // The row limit is fixed at 25 here, whatever the caller needs.
            storedProc.setInt(1, 25);
            // Cuts off the trailing comma: {"6","10"} becomes "6,10," and then "6,10". The array
            // must have at least one element; with none, the end index becomes -1 and substring
            // throws before the query runs.
            storedProc.setString(2, contentTypeArray.substring(0, contentTypeArray.length() - 1));
            storedProc.setInt(3, categoryId);

            rs = storedProc.executeQuery();
            articleContentFeedList = new ArrayList<ArticleContentFeed>();

            while (rs.next()) {
                ArticleContentFeed articleContentFeed = new ArticleContentFeed();
                articleContentFeed.setContentId(rs.getString("content_id"));
                articleContentFeed.setByLine(rs.getString("by_line"));
                articleContentFeed.setPublishedDate(rs.getDate("published_date"));
                articleContentFeed.setTeaserText(rs.getString("teaser_text"));
                articleContentFeed.setTitleText(rs.getString("title_text"));
                articleContentFeed.setBrowserTitleText(rs.getString("browser_title_text"));

                articleContentFeed.setUrlName(rs.getString("url_name"));
                
                // Skips the URL builder when no context was given, so callers without a servlet
                // context can still use this method.
                if(context != null){
	                String fullContentFriendlyUrl = com.zalvedex.content.util.UrlPatternUtil.buildContentUrl(Integer.parseInt(rs.getString("content_id")), context, "content");                
	                articleContentFeed.setFullContentFriendlyUrl(fullContentFriendlyUrl);
                }
                articleContentFeedList.add(articleContentFeed);
            }
        }

        finally {

            try {

                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                // The array is appended through its default toString, so the log shows its type
                // and identity hash, not the content types themselves.
                StringBuffer methodName = new StringBuffer("getAllArticleContentInfoByCategory(").append(con).append(", ").append(categoryId).append(", ").append(contentTypes).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (storedProc != null) {
                    storedProc.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getAllArticleContentInfoByCategory(").append(con).append(", ").append(categoryId).append(", ").append(contentTypes).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return articleContentFeedList;
    }

    /**
     * Finds articles for a list of categories, using the start of each
     * article body as its teaser when one is available.
     * 
     * @param con the database connection to use
     * @param contentCategoryList the categories to search
     * @param noOfAtricles the maximum number of articles to fetch
     * @param context the servlet context used to build the friendly URLs
     * @return an ArrayList of ArticleContentFeed objects
     */

    public static ArrayList getAllArticleForBuzzCategory(Connection con, String contentCategoryList, int noOfAtricles, ServletContext context) throws SQLException {

        CallableStatement storedProc = null;
        ResultSet rs = null;
        ArrayList<ArticleContentFeed> articleContentFeedList = null;

        try {
            // Binds the row limit, content type 6 and the caller's category list string, which is
            // passed to the procedure exactly as given.
            storedProc = con.prepareCall("{ call get_content_info_by_topic(?,?,?) }");

            storedProc.setInt(1, noOfAtricles);
            storedProc.setInt(2, 6);
            storedProc.setString(3, contentCategoryList);
            rs = storedProc.executeQuery();
            articleContentFeedList = new ArrayList<ArticleContentFeed>();

            while (rs.next()) {
            	// Reset for each row so that a failed body read never reuses the previous row's
            	// body text.
            	String contentBody="";
                ArticleContentFeed articleContentFeed = new ArticleContentFeed();
                // Parsed once and reused for the friendly URL, the body lookup and the category
                // URL query; a non-numeric id throws NumberFormatException and ends the whole
                // method.
                int cont_id= Integer.parseInt(rs.getString("content_id"));
                String fullContentFriendlyUrl = com.zalvedex.content.util.UrlPatternUtil.buildContentUrl(cont_id, context, "content");
                articleContentFeed.setFullContentFriendlyUrl(fullContentFriendlyUrl);
                articleContentFeed.setContentId(rs.getString("content_id"));
                articleContentFeed.setByLine(rs.getString("by_line"));
                articleContentFeed.setPublishedDate(rs.getDate("published_date"));
               
                // Any failure in getContentBody, including a missing file, a missing resource key
                // or an SQL error, is printed and swallowed, so the row still gets built with the
                // teaser text as its fallback.
                try{
            	  contentBody = getContentBody(con,cont_id, fullContentFriendlyUrl);
                } catch (Exception e) {
    				e.printStackTrace();
    			}
                // Falls back to the procedure's teaser text when no body file was found or the
                // file was empty.
                if (contentBody == null || contentBody.equals("")) {
                	contentBody = rs.getString("teaser_text");
				}
                articleContentFeed.setTeaserText(contentBody);
                articleContentFeed.setTitleText(rs.getString("title_text"));
                articleContentFeed.setBrowserTitleText(rs.getString("browser_title_text"));
                // The URL name is set only when the URL builder returned a value; otherwise it
                // stays unset on the bean.
                if(fullContentFriendlyUrl!= null){
                	// Runs a separate query for each row. With a category path "health/tips" and
                	// id 42 the URL name becomes "health/tips/article42.html"; an empty result
                	// falls back to "/content/" plus the row's url_name.
                	String firendlyUrl=getContentFriendlyUrl(con,cont_id);
                	if(firendlyUrl.equals("")) {
	                	articleContentFeed.setUrlName("/content/"+rs.getString("url_name"));
	                }else{
	                firendlyUrl=firendlyUrl+"/article"+cont_id + ".html";
                	articleContentFeed.setUrlName(firendlyUrl);
	                }
                }
                String image_uri=rs.getString("content_body_content_uri");
                if(image_uri != null){
	                if(image_uri.startsWith("http://")){
	                	articleContentFeed.setImageLink(image_uri);
	                	articleContentFeed.setImageUrl(image_uri);
	                }else if(!image_uri.equals("") && image_uri.startsWith("media.rd.com")){
		                   image_uri="http://"+image_uri;
		                   articleContentFeed.setImageLink(image_uri);
		                   articleContentFeed.setImageUrl(image_uri);
		                  }else{
		                  articleContentFeed.setImageLink(image_uri);
		                  articleContentFeed.setImageUrl(image_uri); 
		                  }
                }
                // The image title comes from alt_text and is set even when the row has no image
                // URI.
                articleContentFeed.setImageTitle(rs.getString("alt_text"));
                
                articleContentFeedList.add(articleContentFeed);
            }
        }

        finally {

            try {

                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getAllArticleContentInfoByCategory(").append(con).append(", ").append(contentCategoryList).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (storedProc != null) {
                    storedProc.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getAllArticleForBuzzCategory(").append(con).append(", ").append(contentCategoryList).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return articleContentFeedList;
    }

    /**
     * Gets the name of a category.
     * 
     * @param con the database connection to use
     * @param categoryId the category to search
     * @return a category name
     */

    public static String getCategoryName(Connection con, int categoryId) throws SQLException {

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String categoryName = null;

        try {
            // Reads the category's browser_title as its name; when no row matches, null is
            // returned, and when several match only the first one is used.
            pstmt = con.prepareStatement("select browser_title from content_category where content_category_id = ?");

            pstmt.setInt(1, categoryId);
            rs = pstmt.executeQuery();

            if (rs.next()) {
                categoryName = rs.getString("browser_title");
            }
        }

        finally {

            try {

                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getCategoryName(").append(con).append(", ").append(categoryId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (pstmt != null) {
                    pstmt.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getCategoryName(").append(con).append(", ").append(categoryId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return categoryName;
    }

    /**
     * Gets the description of a category.
     * 
     * @param con the database connection to use
     * @param categoryId the category to search
     * @return a category description
     */

    public static String getContentCategoryDescription(Connection con, int categoryId) throws SQLException {

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String categoryDescription = null;

        try {
            // Same single-row lookup as getCategoryName, reading the description column; returns
            // null when the id is unknown.
            pstmt = con.prepareStatement("select content_category_description from content_category where content_category_id = ?");

            pstmt.setInt(1, categoryId);
            rs = pstmt.executeQuery();

            if (rs.next()) {
                categoryDescription = rs.getString("content_category_description");
            }
        }

        finally {

            try {

                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getContentCategoryDescription(").append(con).append(", ").append(categoryId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (pstmt != null) {
                    pstmt.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getContentCategoryDescription(").append(con).append(", ").append(categoryId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return categoryDescription;
    }
    /**
     * Gets the name of a content type.
     * 
     * @param con the database connection to use
     * @param contentTypeId the type to search
     * @return a content type name
     */

    public static String getContentTypeName(Connection con, int contentTypeId) throws SQLException {

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String contentTypeName = null;

        try {
            // Returns null when the content type id has no row; only the first matching row is
            // read.
            pstmt = con.prepareStatement("select content_type_name from content_type where content_type_id = ?");

            pstmt.setInt(1, contentTypeId);
            rs = pstmt.executeQuery();

            if (rs.next()) {
                contentTypeName = rs.getString("content_type_name");
            }
        }

        finally {

            try {

                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getContentTypeName(").append(con).append(", ").append(contentTypeId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (pstmt != null) {
                    pstmt.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getContentTypeName(").append(con).append(", ").append(contentTypeId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return contentTypeName;
    }
    /**
     * Gets the description of a content type.
     * 
     * @param con the database connection to use
     * @param contentTypeId the type to search
     * @return a content type description
     */

    public static String getContentTypeDescription(Connection con, int contentTypeId) throws SQLException {

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String contentTypeDescription = null;

        try {
            // Same pattern as getContentTypeName, reading the description column instead.
            pstmt = con.prepareStatement("select content_type_description from content_type where content_type_id = ?");

            pstmt.setInt(1, contentTypeId);
            rs = pstmt.executeQuery();

            if (rs.next()) {
                contentTypeDescription = rs.getString("content_type_description");
            }
        }

        finally {

            try {

                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getContentTypeDescription(").append(con).append(", ").append(contentTypeId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (pstmt != null) {
                    pstmt.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getContentTypeDescription(").append(con).append(", ").append(contentTypeId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return contentTypeDescription;
    }

    /**
     * Gets the body URL of some content.
     * 
     * @param con the database connection to use
     * @param contentId the id to search
     * @return a URL
     */

    public static String getContentBodyUrl(Connection con, int contentId) throws SQLException {

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String contentBodyUrl = null;

        try {
            // The body_url returned here is a relative file path that getContentBody appends to a
            // configured root directory; null means no content_body row exists.
            pstmt = con.prepareStatement("select body_url from content_body where content_id = ?");

            pstmt.setInt(1, contentId);
            rs = pstmt.executeQuery();

            if (rs.next()) {
                contentBodyUrl = rs.getString("body_url");
            }
        }

        finally {

            try {

                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getContentBodyUrl(").append(con).append(", ").append(contentId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (pstmt != null) {
                    pstmt.close();
                }

            } catch (Exception excep) {

                // Builds the same label as the other close-failure logs, one append at a time.
                StringBuffer methodName = new StringBuffer("getContentBodyUrl(");
                methodName.append(con);
                methodName.append(", ");
                methodName.append(contentId);
                methodName.append(")");

                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return contentBodyUrl;
    }

    /**
     * Finds articles for the EDWRR site.
     * 
     * @param con the database connection to use
     * @return an ArrayList of ArticleContentFeed objects
     */

    public static ArrayList getArticleContentInfoForEDWRR(Connection con) throws SQLException {

        CallableStatement storedProc = null;
        ResultSet rs = null;
        ArrayList<ArticleContentFeed> articleContentFeedList = null;

        try {
            // Binds a row limit of 25 and the value 4; unlike the other article methods, the path
            // and url_suffix columns come straight from the procedure and no friendly URL is built
            // here.
            storedProc = con.prepareCall("{ call get_edwrr_article_content_info(?,?) }");
            storedProc.setInt(1, 25);
            storedProc.setInt(2, 4);

            rs = storedProc.executeQuery();
            articleContentFeedList = new ArrayList<ArticleContentFeed>();

            while (rs.next()) {
                ArticleContentFeed articleContentFeed = new ArticleContentFeed();
                articleContentFeed.setContentId(rs.getString("content_id"));
                articleContentFeed.setByLine(rs.getString("by_line"));
                articleContentFeed.setPublishedDate(rs.getDate("published_date"));
                articleContentFeed.setTeaserText(rs.getString("teaser_text"));
                articleContentFeed.setTitleText(rs.getString("title_text"));
                articleContentFeed.setPath(rs.getString("path"));
                articleContentFeed.setBrowserTitleText(rs.getString("browser_title_text"));
                articleContentFeed.setUrlName(rs.getString("url_name"));
                // The URL suffix is stored as returned, so the feed can put together path,
                // url_name and suffix without more queries.
                articleContentFeed.setUrlSuffix(rs.getString("url_suffix"));

                articleContentFeedList.add(articleContentFeed);
            }
        }

        finally {

            try {

                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getArticleContentInfoForEDWRR(").append(con).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (storedProc != null) {
                    storedProc.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getArticleContentInfoForEDWRR(").append(con).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return articleContentFeedList;
    }

    /**
     * Finds up to 25 articles tagged with a content type for a specific site.
     * 
     * @param con the database connection to use
     * @param siteId the site to search
     * @param contentTypeId the content type to search
     * @return an ArrayList of ArticleContentFeed objects
     */

    public static ArrayList getAllArticleContentInfoForGivenSite(Connection con, String siteId, String contentTypeId) throws SQLException {

        CallableStatement storedProc = null;
        ResultSet rs = null;
        ArrayList<ArticleContentFeed> articleContentFeedList = null;

        try {
            // Binds the limit 25, the content type as text and the site as an int, in that order.
            storedProc = con.prepareCall("{ call get_site_article_content_info(?,?,?) }");
            storedProc.setInt(1, 25);
            storedProc.setString(2, contentTypeId);
            // siteId must be a decimal integer string; otherwise parseInt throws
            // NumberFormatException before the query runs, and the finally block still closes the
            // prepared call.
            storedProc.setInt(3, Integer.parseInt(siteId));

            rs = storedProc.executeQuery();
            articleContentFeedList = new ArrayList<ArticleContentFeed>();

            while (rs.next()) {
                ArticleContentFeed articleContentFeed = new ArticleContentFeed();
                articleContentFeed.setContentId(rs.getString("content_id"));
                articleContentFeed.setByLine(rs.getString("by_line"));
                articleContentFeed.setPublishedDate(rs.getDate("published_date"));
                articleContentFeed.setTeaserText(rs.getString("teaser_text"));
                articleContentFeed.setTitleText(rs.getString("title_text"));
                articleContentFeed.setPath(rs.getString("path"));
                articleContentFeed.setBrowserTitleText(rs.getString("browser_title_text"));
                articleContentFeed.setUrlName(rs.getString("url_name"));

                articleContentFeedList.add(articleContentFeed);
            }
        }

        finally {

            try {

                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getAllArticleContentInfoForGivenSite(").append(con).append(", ").append(siteId).append(", ").append(contentTypeId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (storedProc != null) {
                    storedProc.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getAllArticleContentInfoForGivenSite(").append(con).append(", ").append(siteId).append(", ").append(contentTypeId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return articleContentFeedList;
    }

    /**
     * Gets an image path for a piece of content.
     * 
     * @param con the database connection to use
     * @param contentId the id to search
     * @return an image path
     */

    public static String getCartoonImagePath(Connection con, int contentId) throws SQLException {

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String contentUri = null;

        try {
            // Returns the content_uri of the first content_media row for the id, or null when
            // there is none.
            pstmt = con.prepareStatement("select content_uri from content_media where content_id = ?");

            pstmt.setInt(1, contentId);
            rs = pstmt.executeQuery();

            if (rs.next()) {
                contentUri = rs.getString("content_uri");
            }
        }

        finally {

            try {

                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getCartoonImagePath(").append(con).append(", ").append(contentId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (pstmt != null) {
                    pstmt.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getCartoonImagePath(").append(con).append(", ").append(contentId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return contentUri;
    }

    /**
     * Gets a ranking score.
     * 
     * @param con the database connection to use
     * @param contentId the id to search
     * @return a ranking score, or -1 if none was found
     */

    public static int getRating(Connection con, int contentId) throws SQLException {
        PreparedStatement detailStmt = null;
        ResultSet results = null;
        int rating = -1;

        try {
            //Call stored procedure to retreive current ratings
            detailStmt = con.prepareCall("{ call get_ranking_avg(?,?,?) }");
            detailStmt.setInt(1, contentId);
            // Binds the content id and then the value 2 twice, once as an int and once as an
            // Integer object.
            detailStmt.setInt(2, 2);
            detailStmt.setObject(3, new Integer(2));
            results = detailStmt.executeQuery();

            if (results != null) {
                // Only rows in characteristic group 2 are counted; rows in other groups are read
                // and ignored.
                int groupId = 2;

                while (results.next()) {
                    if (results.getInt("ranking_characteristic_group_id") == groupId) {
                        // The float is floored and truncated to an int, so 3.7 gives 3. When
                        // several rows match, the last one wins; when none match, rating stays -1.
                        rating = (new Double(Math.floor(results.getFloat("ranking_value")))).intValue();
                    }
                }
            }
        }

        finally {

            try {

                if (results != null) {
                    results.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getRating(").append(con).append(", ").append(contentId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (detailStmt != null) {
                    detailStmt.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getRating(").append(con).append(", ").append(contentId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return rating;
    }

    /**
     * Finds related videos and gets their gallery id.
     * 
     * @param con the database connection to use
     * @param contentId the id to search
     * @return a gallery id, or null
     */

    public static String getVideoGalleryId(Connection con, int contentId) throws SQLException {

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String galleryId = null;

        try {
            // Follows relationship type 32 from the content to related content that has a gallery,
            // and returns the first gallery_id; null when nothing is related.
            pstmt = con.prepareStatement(
                    "select cg.gallery_id gallery_id from rda_content.dbo.related_content rc, rda_content.dbo.content_gallery cg where rc.related_content_id = cg.content_id and rc.content_id = ? and rc.relationship_type_id = 32"
            );

            pstmt.setInt(1, contentId);
            rs = pstmt.executeQuery();

            if (rs.next()) {
                galleryId = rs.getString("gallery_id");
            }
        }

        finally {

            try {

                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getVideoGalleryId(").append(con).append(", ").append(contentId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (pstmt != null) {
                    pstmt.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getVideoGalleryId(").append(con).append(", ").append(contentId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return galleryId;
    }
    /**
     * Gets the first ten lines of the body of some content, followed by a
     * "continue reading" link when the body is longer.
     * 
     * @param con the database connection to use
     * @param contentId the id to search
     * @param fullContentFriendlyUrl the friendly URL used for the link, or null
     * @return a String that is the body of the content, or an empty String
     */
    
    public static String getContentBody(Connection con, int contentId, String fullContentFriendlyUrl) throws SQLException, IOException {
        // Counts every line of the file, including those past the tenth, so the method can tell
        // whether the body was cut short.
        int maxNoOfLines = 0;
        // The site code is used only as the resource key "2" that selects the content root
        // directory.
        int siteCode = Integer.parseInt("2");
	    // The bundle is looked up on every call; a missing bundle or key throws
	    // MissingResourceException, which getAllArticleForBuzzCategory catches along with the
	    // checked exceptions.
	    ResourceBundle resourceRoots = ResourceBundle.getBundle("com.zalvedex.content.ContentRoots");
        
        String contentHtmlBody = null;
        // Both names hold the same relative path from the content_body table.
        String fileName = RssDbHandler.getContentBodyUrl(con, contentId);
        String contentBodyFileName = fileName;

        // Only paths containing ".html" after at least one character are read; a null path, a
        // non-HTML path or one starting with ".html" gives an empty string.
        if (contentBodyFileName != null && contentBodyFileName.indexOf(".html") > 0) {

            // The root value and the relative path are joined with plain string concatenation, so
            // one of them must supply the path separator.
            File contentBodyFile = new File(resourceRoots.getString(Integer.toString(siteCode))+contentBodyFileName);

            if (!contentBodyFile.exists()) {
                // Falls back to the "default" root when the site-specific file does not exist; if
                // that file is missing too, FileInputStream throws FileNotFoundException.
                contentBodyFile = new File(resourceRoots.getString("default")+contentBodyFileName);
            }

            // Decodes the file as UTF-8; the reader is closed in the finally block below even if
            // reading fails.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(contentBodyFile),"UTF-8"));

            StringBuffer buffer = new StringBuffer();
            String line = null;

            try {
                while ((line = reader.readLine()) != null) {
                	maxNoOfLines++;
                	 // Keeps only the first ten lines and joins them with no line separators, so
                	 // lines "a" and "b" become "ab".
                	 if(maxNoOfLines <=10){
                     buffer.append(line);
                	 }
                }
            } finally {
                reader.close();
            }
            // A file of 12 lines keeps 10 and gets the link added; a file of exactly 10 lines is
            // returned whole, with no link.
            if(maxNoOfLines >10){
             String url;
            	// Drops the first character of the given URL, so "/health/a.html" becomes
            	// "health/a.html". A null or one-character URL instead falls back to the category
            	// path plus "/article", the id and ".html".
            	if(fullContentFriendlyUrl != null && fullContentFriendlyUrl.length() > 1){
            		url=fullContentFriendlyUrl.substring(1);
            	}else{
	            	 String friendlyUrl=getContentFriendlyUrl(con, contentId);
	                 url=friendlyUrl+"/article"+contentId+".html";
            	}
                 // The link text is the content's browser title from a further query, and the link
                 // points to a fixed host followed by the URL chosen above.
                 buffer.append("... continue reading \""+"<a href=\"http://www.rd.com/"+url+"\">"+
                		 getContentTitle(con,contentId)+"</a>\"");
             }
            contentHtmlBody = buffer.toString();
        }
          else
        { 
              // Content without a usable HTML body path gives an empty string, never null, from
              // this branch.
              contentHtmlBody = "";
        }

        return contentHtmlBody;
    }

    /**
     * Collects videos in one category from three fixed galleries. For each gallery it runs one
     * query limited by a per-gallery count and returns all the rows in gallery order. The category
     * must not be null, because its id is read while the query text is built.
     */
    public static ArrayList getVideosForCategory(int siteId, ContentCategory category, int contentType, Connection con) throws SQLException {

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ArrayList<Video> allVideos = new ArrayList<Video>();

        try {

            // each gallery id is paired with the limit at the same position
            StringTokenizer stGalleryIds = new StringTokenizer("1350221626,1213949791,1475274977", ",");
            // The limit tokens are paired with the gallery ids by position; a gallery id with no
            // matching limit would make aLimits.get throw IndexOutOfBoundsException.
            StringTokenizer stLimits = new StringTokenizer("8,8,9", ",");
            ArrayList<String> aLimits = new ArrayList<String>();
            while (stLimits.hasMoreElements()) {
                final String limit = (String) stLimits.nextElement();
                aLimits.add(limit);
            }

            // count is the position of the current gallery id, used to pick its limit.
            int count = 0;
            while (stGalleryIds.hasMoreElements()) {
                final String galleryId = (String) stGalleryIds.nextElement();
                // Builds a new statement for each gallery with "top N" taken from the paired limit
                // and the site, content type and category values placed directly in the text.
                // ORDER BY NEWID() gives a random order on each call, so each gallery gives a
                // different random sample of active videos.
                pstmt = con.prepareStatement(
                        "select top " + aLimits.get(count) + " " + 
                        "cv.video_id video_id, " +
                        "c.content_id content_id, " + 
                        "c.title_text title_text, " +
                        "c.published_date published_date " +
                        "from rda_content.dbo.content_gallery cg, rda_content.dbo.related_content rc, rda_content.dbo.content c, rda_content.dbo.content_video cv " +
                        "where cg.gallery_id = '"+galleryId+"' " +
                        "and rc.related_content_id = cg.content_id " +
                        "and rc.relationship_type_id = 32 " + 
                        "and rc.content_id = c.content_id " + 
                        "and c.created_site_id = "+siteId+" " +
                        "and c.content_type_id = "+contentType+" " + 
                        "and c.main_content_category_id = " + category.getContentCategoryId() + " " + 
                        "and c.active='Y' "+
                        "and c.content_id = cv.content_id "+
                        "ORDER BY NEWID()");
                // Writes the statement's toString to standard output for every gallery queried.
                System.out.println(pstmt);
                rs = pstmt.executeQuery();

                while (rs.next()) {
                    Video video = new Video();
                    video.setContentId(rs.getInt("content_id"));
                    video.setVideoId(rs.getLong("video_id"));
                    video.setTitleText(rs.getString("title_text"));
                    video.setPublishedDate(rs.getDate("published_date"));
                    allVideos.add(video);
                }
                // Closing and clearing both handles at the end of each pass means the finally
                // block only closes a statement or result set left open by an exception partway
                // through a pass.
                rs.close();
                rs = null;
                pstmt.close();
                pstmt = null;
                count++;
            }
        }

        finally {

            try {

                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                // The close-failure label here carries no arguments, only the method name.
                StringBuffer methodName = new StringBuffer("getVideosForGategory(").append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (pstmt != null) {
                    pstmt.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getVideosForGategory(").append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        // With limits 8, 8 and 9, the list holds at most 25 videos. It is created before the try
        // block, so it is returned empty rather than null when nothing matches.
        return allVideos;
    }
    
    /**
     * Builds the category-based path of a piece of content by joining the default friendly URL
     * name of its main category with its own url_name, for example "health" and "sleep-tips"
     * giving "health/sleep-tips". An empty string is returned when no default URL row exists for
     * site 2.
     */
    public static String getContentFriendlyUrl(Connection con, int contentId) throws SQLException {
    	String friendlyUrl= "";
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
    	
    	try {
    		// The + in the SQL is the database's string concatenation; only category URLs marked
    		// as the default for site 2 are joined, and only the first row is read.
    		pstmt = con.prepareStatement(
    				"select ccfu.url_name+'/'+c.url_name as friendlyUrl"+
    				" from content c, content_category_friendly_url ccfu" +
    				" where c.content_id=?" +
    				" and ccfu.content_category_id=c.main_content_category_id" +
    				" and ccfu.default_url='Y'" +
    				" and ccfu.site_id=2"
    				);
    				
    				pstmt.setInt(1, contentId);
    				rs = pstmt.executeQuery();
    				
    				if (rs.next()) {
    					friendlyUrl = rs.getString("friendlyUrl");
    				}
    			} 
                finally {

    				try {

    					if (rs != null) {
    						rs.close();
    					}

    				} catch (Exception excep) {
    					StringBuffer methodName = new StringBuffer("getContentFriendlyUrl(").append(con).append(", ").append(contentId).append(")");
    					LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
    				}

    				try {

    					if (pstmt != null) {
    						pstmt.close();
    					}

    				} catch (Exception excep) {
    					StringBuffer methodName = new StringBuffer("getContentFriendlyUrl(").append(con).append(", ").append(contentId).append(")");
    					LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
    				}
    			}

    			return friendlyUrl;
    		}
                
    /**
     * Reads browser_title_text for the id, which getContentBody uses as the link text; returns
     * null when no content row matches.
     */
    public static String getContentTitle(Connection con, int contentId) throws SQLException {

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String contentTitle = null;

        try {
            pstmt = con.prepareStatement("select browser_title_text from content where content_id = ?");

            pstmt.setInt(1, contentId);
            rs = pstmt.executeQuery();

            if (rs.next()) {
                contentTitle = rs.getString("browser_title_text");
            }
        }

        finally {

            try {

                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getContentTitle(").append(con).append(", ").append(contentId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (pstmt != null) {
                    pstmt.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getContentTitle(").append(con).append(", ").append(contentId).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return contentTitle;
    }
	
    /**
     * Finds widget info for the EDWRR site.
     * 
     * @param con the database connection to use
     * @return an ArrayList of WidgetFeed objects
     */

    public static ArrayList getWidgetInfoForEDWRR(Connection con) throws SQLException {

    	PreparedStatement pstmt = null;
        ResultSet rs = null;
        ArrayList<WidgetFeed> widgetFeedList = null;
        try {
            // Loads the items related to the newest active, already-published content in category
            // 795. It keeps only those created for site 4 that are active, published before now,
            // not in category 991 and have body media of class internalnavimage, and orders them
            // by the relation's display_order.
            pstmt = con.prepareStatement("select recipes.*, "
            		+ "newflag=case When ( published_date > getDate() -15) AND ( published_date < getDate()) then \'true\' Else \'false\' END, "
            		+ "cbm.content_body_content_uri_enlarge as image_link, path=case " +
            		"when recipes.content_type_id = 24 " +
            		"then 'recipe-ecards/openGreetingForm.do?greetingContentId=' " +
            		"when recipes.content_type_id = 106 and ma.map_area_type_id=4 " +
            		"then 'travel-tips/mapped-out/dest/' " +
            		"when cc3.url_name is not null or cc2.url_name is not null or cc.url_name is not null " +
            		"then case when cc3.url_name is not null then cc3.url_name + '/' " +            		
            		"else '' end " +
            		"+ case when cc2.url_name is not null then cc2.url_name + '/' " +
            		"else '' " +
            		"end  +" +
            		" case when cc.url_name is not null then cc.url_name + '/' " +
            		"else '' end " +
            		"when recipes.main_content_category_id in (select child_category_id "+
    										                     "from rda_content.dbo.content_category_hierarchy "+
    										                    " where parent_category_id=402) " +
            													"then 'recipe/' " +
            		"else 'content/'" + 
            		"\tend, " +
            		"case when recipes.content_type_id in (106,24,10) or ma.map_area_type_id=4 " +
            		"then ''" +
            		"\telse 'article.html' " +
            		"end as url_suffix " +
            		"from rda_content..related_content rc" +
            		"\tjoin rda_content..content recipes on rc.related_content_id=recipes.content_id" +
            		"\tleft join rda_content..map_area ma on recipes.content_id=ma.content_id" +
            		"\tleft join rda_content..content_category cc on recipes.main_content_category_id=cc.content_category_id" +
            		"\tleft join rda_content..content_category_hierarchy cch1 on recipes.main_content_category_id=cch1.child_category_id and" +            		
            		"\tcch1.default_parent_category='Y' " +
            		"left join rda_content..content_category cc2 on cch1.parent_category_id=cc2.content_category_id " + 
            		"\tleft join rda_content..content_category_hierarchy cch2 on cch1.parent_category_id=cch2.child_category_id and "+
            		" cch2.default_parent_category='Y' " + 
            		"\tleft join rda_content..content_category cc3 on cch2.parent_category_id=cc3.content_category_id" +
            		"\tleft join rda_content..content_body_media cbm on recipes.content_id=cbm.content_id " + 
            		"where rc.content_id in (select top 1 content_id" +
            		"\tfrom rda_content..content c" +
            		"\twhere c.main_content_category_id =795 and c.published_date<=getdate() and c.active='Y'" +
            		"\torder by c.published_date desc,c.content_id) " + 
            		"and recipes.created_site_id = 4 " +
            		"and recipes.active = 'Y' " +
            		"and recipes.published_date is not null " +
            		"and recipes.published_date < getdate()" +
            		"\tand recipes.main_content_category_id!=991" + 
            		"\tand cbm.content_body_media_class=\'internalnavimage\'" +
            		"\torder by rc.display_order");     		          

            rs = pstmt.executeQuery();
            // The list is created only after the query succeeds, so an empty result gives an empty
            // list and a failure throws SQLException.
            widgetFeedList = new ArrayList<WidgetFeed>();

            while (rs.next()) {
                WidgetFeed widgetfeed = new WidgetFeed();
                widgetfeed.setContentId(rs.getString("content_id"));
                widgetfeed.setByLine(rs.getString("by_line"));
                widgetfeed.setPublishedDate(rs.getDate("published_date"));
                widgetfeed.setTeaserText(rs.getString("teaser_text"));
                widgetfeed.setTitleText(rs.getString("title_text"));
                widgetfeed.setPath(rs.getString("path"));                
                widgetfeed.setBrowserTitleText(rs.getString("browser_title_text"));
                widgetfeed.setUrlName(rs.getString("url_name"));
                widgetfeed.setUrlSuffix(rs.getString("url_suffix"));
                // The flag stays as the text 'true' or 'false' from the query; it is not converted
                // to a boolean.
                widgetfeed.setNewFlag(rs.getString("newflag"));
                // image_link is the enlarged image URI from the joined body media row, copied
                // without any scheme handling.
                widgetfeed.setImageLink(rs.getString("image_link"));
                                
                widgetFeedList.add(widgetfeed);
            }
        }

        finally {

            try {

                if (rs != null) {
                    rs.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getWidgetInfoForEDWRR(").append(con).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }

            try {

                if (pstmt != null) {
                    pstmt.close();
                }

            } catch (Exception excep) {
                StringBuffer methodName = new StringBuffer("getWidgetInfoForEDWRR(").append(con).append(")");
                LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.util.rss.handler.RssDbHandler", methodName.toString(), excep);
            }
        }

        return widgetFeedList;
    }
}
