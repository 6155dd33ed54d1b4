/*
 * Looks up one category by id through the inherited query helpers and turns the first result row
 * into a Category bean. A single QueryProcessor is fetched in the constructor and destroyed at the
 * end of every getCategory call, whether the lookup succeeded or not. Query failures are logged
 * rather than thrown, so callers get null instead of an exception.
 */
package com.zalvedex.wordpowerstore;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.store.CategoryManager;
import com.zalvedex.store.bean.Category;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Iterator;

public class WPCategoryManager 
    extends CategoryManager
{
    // BUNDLE names
    private static final String BUNDLE_NAME = "com.zalvedex.wordpowerstore.WPCategoryManager";
    // Query key
    private static final String GET_CATEGORY_QUERY = "selectCategoryQuery";
    private static final String CATEGORY_ATTRIBUTES = "categoryAttributes";
    // the query processor to process queries
    private QueryProcessor query = null;

    /**
     * Constructor
     */
    public WPCategoryManager()
    {
        super();
        query = getQueryProcessor();
    }

    /**
     * get category info
     * @param categoryId
     * @return
     */
    public Category getCategory(int categoryId)
    {
        Object[] params = new Object[1];
        Category category = null;
        //get category
        try
        {
            params[0] = new Integer(categoryId);
            Iterator itr =
                getValueIterator(
                    GET_CATEGORY_QUERY,
                    CATEGORY_ATTRIBUTES,
                    params);
            // get category info
            if (itr.hasNext())
            {
                // Only the first row is used; any further rows returned for the same id are
                // ignored.
                ArrayList data = (ArrayList) itr.next();
                category = fillCategoryBean(data);
            }
        } 
        catch (QueryException qe)
        {
            // A failed query is logged and category stays null, so callers must handle a null
            // return as well as the no-row case.
            LoggerImpl.log(
                LoggerImpl.SEVERE,
                getClass().getName(),
                "getCategory(int)",
                qe);
        } 
        finally
        {
            try
            {
                // Runs in finally so the processor is released even when the query throws or
                // returns no row.
                query.destroy();
            } 
            catch (QueryException qe)
            {
                LoggerImpl.log(
                    LoggerImpl.SEVERE,
                    getClass().getName(),
                    "getCategory(int)",
                    qe);
            }
        }

        return category;
    }
    /**
     * @see com.zalvedex.store.CategoryManager#getConfig()
     */
    @Override
    public String getConfig()
    {
        return BUNDLE_NAME;
    }
}
