/*
 * Builds RSS feed text by opening a content database connection, calling one RssFeedGenerator
 * method (most are given the connection) and returning that generator's feedBuffer. Each entry
 * point follows the same sequence: create a new generator, call initRdaContentDatabase to fill the
 * shared dbConnection field, run the generator method, then close and null the connection in a
 * finally block. Because the connection lives in an instance field, calls on one instance must not
 * overlap, or one call can close another's connection. Errors are printed and swallowed, so
 * callers receive feedBuffer even when generation failed.
 */
package com.zalvedex.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletContext;

public class DynamicRssFeedProcessor
{

        /**
         * Holds a connection only for the span of one run call; it is set by
         * initRdaContentDatabase and reset to null after a successful close.
         */
        private Connection dbConnection;

        /**
        * Method to initialize database connection
        */
        public void initRdaContentDatabase()
        {

                // get database connection
                Database contentDB = new Database();
                // A new Database object is built on every call and 11 is passed to dbInit
                // unchanged; getConnection is read only after dbInit.
                contentDB.dbInit(11);
                // The connection is stored in the shared field rather than returned, which is how
                // each run method reaches it in both its try and its finally.
                dbConnection = contentDB.getConnection();

        }

        /**
         * Site-named feed without a servlet context; if initRdaContentDatabase throws, the
         * generator is never called and its untouched feedBuffer is returned.
         */
        public StringBuffer run( String siteName) {

                // A new generator per call keeps feedBuffer from carrying text over between calls;
                // the instance is kept only for its return value.
                RssFeedGenerator rssFeedGenerator = new RssFeedGenerator();

                try
                {
                        // initialize database connection
                        initRdaContentDatabase();

                        // call the rss feed generation method
                        rssFeedGenerator.generateArticleFeeds(dbConnection, siteName);

                }

                catch (SQLException sqlex)
                {
                        // SQLException and other exceptions are both only printed; the separate
                        // clause does not change the outcome.
                        sqlex.printStackTrace();
                }
                catch (Exception ex)
                {
                        ex.printStackTrace();
                }
                finally
                {

                        // clean database resources
                        if (dbConnection != null)
                        {
                                // Closing in finally releases the connection on success or
                                // failure; the field is nulled only if close succeeds.
                                try {
                                        dbConnection.close();
                                        // Nulling matters: if a later call fails inside
                                        // initRdaContentDatabase before the field is set, its
                                        // finally sees null and skips the close.
                                        dbConnection = null;
                                }
                                catch (SQLException sex)
                                {
                                        // A failed close is only printed; the field then still
                                        // refers to the closed connection until the next
                                        // initRdaContentDatabase call overwrites it.
                                        sex.printStackTrace();
                                }
                        }
                }


                // The caller gets the same feedBuffer field whether generation succeeded or
                // failed.
                return rssFeedGenerator.feedBuffer;

        }

        /**
         * Same sequence as run(String), but passes the servlet context through to the generator,
         * which the shorter overload leaves out.
         */
        public StringBuffer run( String siteName, ServletContext context ) {

                RssFeedGenerator rssFeedGenerator = new RssFeedGenerator();

                try
                {
                        // initialize database connection
                        initRdaContentDatabase();

                        // call the rss feed generation method
                        rssFeedGenerator.generateArticleFeeds(dbConnection, siteName, context);

                }

                catch (SQLException sqlex)
                {
                        sqlex.printStackTrace();
                }
                catch (Exception ex)
                {
                        ex.printStackTrace();
                }
                finally
                {

                        // clean database resources
                        if (dbConnection != null)
                        {
                                try {
                                        dbConnection.close();
                                        dbConnection = null;
                                }
                                catch (SQLException sex)
                                {
                                        sex.printStackTrace();
                                }
                        }
                }


                return rssFeedGenerator.feedBuffer;

        }

        /**
         * Buzz feed for one category; noOfAtricles is handed unchanged to generateBuzzArticleFeed
         * along with the connection, site name and context.
         */
        public StringBuffer runBuzzFeed(String buzzCategory, String siteName, int noOfAtricles, ServletContext context) {

                RssFeedGenerator rssFeedGenerator = new RssFeedGenerator();

                try
                {
                        // initialize database connection
                        initRdaContentDatabase();

                        // call the rss feed generation method
                        rssFeedGenerator.generateBuzzArticleFeed(dbConnection,buzzCategory, siteName, noOfAtricles, context);

                }

                catch (SQLException sqlex)
                {
                        sqlex.printStackTrace();
                }
                catch (Exception ex)
                {
                        ex.printStackTrace();
                }
                finally
                {

                        // clean database resources
                        if (dbConnection != null)
                        {
                                try {
                                        dbConnection.close();
                                        dbConnection = null;
                                }
                                catch (SQLException sex)
                                {
                                        sex.printStackTrace();
                                }
                        }
                }


                return rssFeedGenerator.feedBuffer;

        }

        /**
         * Category-keyed feed: the content category id replaces the site name as the selector
         * passed with the connection.
         */
        public StringBuffer run(int contentCategoryId)
        {

                RssFeedGenerator rssFeedGenerator = new RssFeedGenerator();

                try
                {
                        // initialize database connection
                        initRdaContentDatabase();

                        // call the rss feed generation method
                        rssFeedGenerator.generateArticleFeeds(dbConnection, contentCategoryId);
                }

                catch (SQLException sqlex)
                {
                        sqlex.printStackTrace();
                }
                catch (Exception ex)
                {
                        ex.printStackTrace();
                }
                finally
                {

                        // clean database resources
                        if (dbConnection != null)
                        {
                                try {
                                        dbConnection.close();
                                        dbConnection = null;
                                }
                                catch (SQLException sex)
                                {
                                        sex.printStackTrace();
                                }
                        }
                }


                return rssFeedGenerator.feedBuffer;

        }

        /**
         * As run(int), with the servlet context also passed to the generator.
         */
        public StringBuffer run(int contentCategoryId, ServletContext context )
        {

                RssFeedGenerator rssFeedGenerator = new RssFeedGenerator();

                try
                {
                        // initialize database connection
                        initRdaContentDatabase();

                        // call the rss feed generation method
                        rssFeedGenerator.generateArticleFeeds(dbConnection, contentCategoryId, context);
                }

                catch (SQLException sqlex)
                {
                        sqlex.printStackTrace();
                }
                catch (Exception ex)
                {
                        ex.printStackTrace();
                }
                finally
                {

                        // clean database resources
                        if (dbConnection != null)
                        {
                                try {
                                        dbConnection.close();
                                        dbConnection = null;
                                }
                                catch (SQLException sex)
                                {
                                        sex.printStackTrace();
                                }
                        }
                }


                return rssFeedGenerator.feedBuffer;

        }

        /**
         * This overload opens a connection like the others, but calls generateArticleFeeds with
         * only the id, the content type and a null context, not dbConnection; the connection is
         * still closed in finally.
         */
        public StringBuffer run(int contentCategoryId, int contentType)
        {

                RssFeedGenerator rssFeedGenerator = new RssFeedGenerator();

                try
                {
                        // initialize database connection
                        initRdaContentDatabase();

                        // call the rss feed generation method
                        rssFeedGenerator.generateArticleFeeds(contentCategoryId, contentType, null);
                }

                catch (SQLException sqlex)
                {
                        sqlex.printStackTrace();
                }
                catch (Exception ex)
                {
                        ex.printStackTrace();
                }
                finally
                {

                        // clean database resources
                        if (dbConnection != null)
                        {
                                try {
                                        dbConnection.close();
                                        dbConnection = null;
                                }
                                catch (SQLException sex)
                                {
                                        sex.printStackTrace();
                                }
                        }
                }


                return rssFeedGenerator.feedBuffer;

        }

        /**
         * As run(int, int), but forwards the given context instead of null; here too dbConnection
         * is opened and closed without being passed to the generator.
         */
        public StringBuffer run(int contentCategoryId, int contentType, ServletContext context)
        {

                RssFeedGenerator rssFeedGenerator = new RssFeedGenerator();

                try
                {
                        // initialize database connection
                        initRdaContentDatabase();

                        // call the rss feed generation method
                        rssFeedGenerator.generateArticleFeeds(contentCategoryId, contentType, context);
                }

                catch (SQLException sqlex)
                {
                        sqlex.printStackTrace();
                }
                catch (Exception ex)
                {
                        ex.printStackTrace();
                }
                finally
                {

                        // clean database resources
                        if (dbConnection != null)
                        {
                                try {
                                        dbConnection.close();
                                        dbConnection = null;
                                }
                                catch (SQLException sex)
                                {
                                        sex.printStackTrace();
                                }
                        }
                }


                return rssFeedGenerator.feedBuffer;

        }

		/**
		 * Humor feed built from the connection, category, content type and context; a single
		 * Exception clause also catches SQLException, so the behaviour matches the other methods.
		 */
		public StringBuffer runMiscRdHumor(int contentCategoryId, int contentType, ServletContext context)
		{
	
				RssFeedGenerator rssFeedGenerator = new RssFeedGenerator();
	
				try
				{
						// initialize database connection
						initRdaContentDatabase();
	
						// call the rss feed generation method
						rssFeedGenerator.generateMiscHumorFeed(dbConnection, contentCategoryId, contentType, context);
				}
	
				catch (Exception ex)
				{
						// Any failure in the humor feed, SQL or otherwise, is printed here, and
						// the method goes on to return feedBuffer.
						ex.printStackTrace();
				}
				finally
				{
	
						// clean database resources
						if (dbConnection != null)
						{
								try {
										dbConnection.close();
										dbConnection = null;
								}
								catch (SQLException sex)
								{
										sex.printStackTrace();
								}
						}
				}
	
	
				return rssFeedGenerator.feedBuffer;
	
		}
        /**
         * Convenience overload that delegates with a null context, so it shares the full open,
         * generate and close sequence of the method below.
         */
        public StringBuffer run(String siteName, String contentType, String contentTypeLink)
        {
                return run(siteName, contentType, contentTypeLink, null);
        }

        /**
         * contentType and contentTypeLink are strings here and go to the generator together with
         * the site name, connection and context.
         */
        public StringBuffer run(String siteName, String contentType, String contentTypeLink, ServletContext context) {

                RssFeedGenerator rssFeedGenerator = new RssFeedGenerator();

                try
                {
                        // initialize database connection
                        initRdaContentDatabase();

                        // call the rss feed generation method
                        rssFeedGenerator.generateArticleFeeds(dbConnection, siteName, contentType, contentTypeLink, context);

                }

                catch (SQLException sqlex)
                {
                        sqlex.printStackTrace();
                }
                catch (Exception ex)
                {
                        ex.printStackTrace();
                }
                finally
                {

                        // clean database resources
                        if (dbConnection != null)
                        {
                                try {
                                        dbConnection.close();
                                        dbConnection = null;
                                }
                                catch (SQLException sex)
                                {
                                        sex.printStackTrace();
                                }
                        }
                }


                return rssFeedGenerator.feedBuffer;

        }

	        /**
	         * Feed from generateInternationalArticleFeeds for the given site, with the connection
	         * but no servlet context.
	         */
	        public StringBuffer runUncategorizedInternational( String site) {

	                RssFeedGenerator rssFeedGenerator = new RssFeedGenerator();

	                try
	                {
	                        // initialize database connection
	                        initRdaContentDatabase();

	                        // call the rss feed generation method
	                        rssFeedGenerator.generateInternationalArticleFeeds(dbConnection, site);

	                }

	                catch (SQLException sqlex)
	                {
	                        sqlex.printStackTrace();
	                }
	                catch (Exception ex)
	                {
	                        ex.printStackTrace();
	                }
	                finally
	                {

	                        // clean database resources
	                        if (dbConnection != null)
	                        {
	                                try {
	                                        dbConnection.close();
	                                        dbConnection = null;
	                                }
	                                catch (SQLException sex)
	                                {
	                                        sex.printStackTrace();
	                                }
	                        }
	                }


	                return rssFeedGenerator.feedBuffer;

	        }
}
