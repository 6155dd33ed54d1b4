/*
 * Loads the promo keys for a store by running a configured select query and mapping each result
 * row to a WPPromoKey. The query text comes from the property selectPromoKeyQuery and the column
 * list from promoKeyAttributes, both read through inherited lookups. The QueryProcessor is
 * obtained once in the constructor, set up and run inside getPromoKeys, and destroyed when that
 * call ends.
 */
package com.zalvedex.wordpowerstore;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.store.BaseManager;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.bean.WPPromoKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * class WPPromoKeyManager
 * 
 * Used for returning promo keys for given store.
 * 
 */
public class WPPromoKeyManager extends BaseManager
{
    protected static String BUNDLE_NAME = "com.zalvedex.wordpowerstore.WPPromoKeyManager";

    // Query keys used in WPPromoKeyManager
    private static final String GET_PROMO_KEY_QUERY_PROPERTY = "selectPromoKeyQuery";
    private static final String PROMO_KEY_ATTRIBUTES = "promoKeyAttributes";

    // The query processor to process queries
    private QueryProcessor query = null;

    /**
     * constructor
     */
    public WPPromoKeyManager()
    {
        super();
        query = getQueryProcessor();
    }

    /**
     * Returns list of promo keys by site
     * 
     * @param storeId
     * @return
     */
    public ArrayList getPromoKeys(int storeId)
    {
        ArrayList promoKeyList = new ArrayList();
        try
        {
            query.setValue(getProperty(GET_PROMO_KEY_QUERY_PROPERTY));
            query.init();
            // select query
            query.setType(0);

            // The store id is the only bind parameter of the select.
            Object[] params = new Object[1];
            params[0] = new Integer(storeId);
            query.setParameters(params);

            query.setAttributes(getAttributes(PROMO_KEY_ATTRIBUTES));
            query.process();
            Collection resultCollection = query.getResult();

            Iterator iterator = resultCollection.iterator();
            while (iterator.hasNext())
            {
                // Each row is a list whose column 0 is the key text and column 1 its default flag
                // as a Boolean. A value of another type throws ClassCastException, which the
                // QueryException handler does not catch.
                ArrayList rowValues = (ArrayList) iterator.next();
                WPPromoKey promoKey = new WPPromoKey();
                promoKey.setPromotionKey((String) rowValues.get(0));
                promoKey.setDefaultPromotionKey((Boolean) rowValues.get(1));
                promoKeyList.add(promoKey);
            }
        }
        catch (QueryException qex)
        {
            // On a query failure the error is logged and the list built so far is returned; it is
            // empty if process or getResult failed.
            LoggerImpl.log(
                LoggerImpl.SEVERE,
                this.getClass().getName(),
                "getPromoKeys(int)",
                qex);
        }
        finally
        {
            try
            {
                // Destroying in finally frees the processor on every path, including failures.
                query.destroy();
            }
            catch (QueryException qex)
            {
                LoggerImpl.log(
                    LoggerImpl.SEVERE,
                    this.getClass().getName(),
                    "getPromoKeys(int)",
                    qex);
            }
        }
        return promoKeyList;
    }

    /**
     * @see com.zalvedex.store.BaseManager#getConfig()
     */
    @Override
    protected String getConfig()
    {
        return BUNDLE_NAME;
    }
}
