package com.zalvedex.wordpowerstore;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.store.SkuManager;
import com.zalvedex.store.bean.Category;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.bean.WPCategorySku;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * class WPSkuManager
 * 
 * Used for returning skus by store, category, title, author etc for WordPower
 */
public class WPSkuManager extends SkuManager
{
    protected static String BUNDLE_NAME =
        "com.zalvedex.wordpowerstore.WPSkuManager";

    // Query keys used in WPSkuManager
    private static final String GET_STORE_FEATURED_SKUS = "wpSelectStoreFeaturedSkus";
    private static final String GET_CATEGORY_SKUS = "wpSelectCategorySkus";
    private static final String GET_STORE_SKUS_BY_TITLE = "wpSelectStoreSkusByTitle";
    private static final String GET_STORE_SKUS_BY_AUTHOR = "wpSelectStoreSkusByAuthor";
    private static final String SKU_ATTRIBUTES_PROPERTY = "wpSkuAttributes";

    // The query processor to process queries
    private QueryProcessor query = null;

	/**
	 * constructor
	 */
	public WPSkuManager()
	{
		super();
		query = getQueryProcessor();
	}

	/**
	 * Returns list of skus for featured products and best seller by site
	 * 
	 * @param store id
	 * @return
	 */
	@Override
	public List getStoreFeaturedSkus(int storeId)
    {
        Object[] params = new Object[2];
        params[0] = new Integer(storeId);
        // The second query parameter is fixed at 1004 for every WordPower SKU lookup.
        params[1] = new Integer(1004);

        return getSkus(
            storeId,
            params,
            GET_STORE_FEATURED_SKUS,
            SKU_ATTRIBUTES_PROPERTY);
    }

    /**
     * Returns list of skus for given category
     * 
     * @param category Id
     * @param store id
     * @return
     */
    public List getCategorySkus(int categoryId, int storeId)
    {
        Object[] params = new Object[2];
        params[0] = new Integer(categoryId);
        params[1] = new Integer(1004);

        // This overload is used so each SKU is tagged with the requested category rather than
        // looked up per SKU.
        return getSkus(
            storeId,
            categoryId,
            params,
            GET_CATEGORY_SKUS,
            SKU_ATTRIBUTES_PROPERTY);
    }
 
    /**************************************************************************
     * Used by search action only
     ***************************************************************************/
    /**
     * Returns list of skus sorted by title
     * 
     * @param store id
     * @return
     */
    public List getStoreSkusByTitle(int storeId)
    {
        Object[] params = new Object[2];
        params[0] = new Integer(storeId);
        params[1] = new Integer(1004);

        return getSkus(
            storeId,
            params,
            GET_STORE_SKUS_BY_TITLE,
            SKU_ATTRIBUTES_PROPERTY);
    }

    /**
     * Returns list of skus sorted by author name
     * 
     * @param store id
     * @return
     */
    public List getStoreSkusByAuthor(int storeId)
    {
        Object[] params = new Object[2];
        params[0] = new Integer(storeId);
        params[1] = new Integer(1004);

        return getSkus(
            storeId,
            params,
            GET_STORE_SKUS_BY_AUTHOR,
            SKU_ATTRIBUTES_PROPERTY);
    }

    /**
     * get skus
     * @param params.
     * @param queryStr
     * @param attributes
     * @return
     */
    public List getSkus(
        int storeId,
        Object[] params,
        String queryStr,
        String attributes)
    {
        ArrayList skusList = new ArrayList();

        try
        {
            // get skus
            Iterator itr = getValueIterator(queryStr, attributes, params);
            // Each row is filled into a WPCategorySku and given category details before being
            // added.
            while (itr.hasNext())
            {
                ArrayList rowValues = (ArrayList) itr.next();
                WPCategorySku sku = new WPCategorySku();
                fillSkuBean(rowValues, storeId, sku);
                fillCategoryInfo(sku);
                skusList.add(sku);
            }
        } 
        catch (QueryException qex)
        {
            log(
                LoggerImpl.SEVERE,
                getClass().getName(),
                "getSkus(storeId, params[], queryStr, attributes)",
                qex);
        } 
        finally
        {
            try
            {
                // The shared processor is destroyed after each lookup, failed or not.
                this.query.destroy();
            } 
            catch (QueryException qex)
            {
                log(
                    LoggerImpl.SEVERE,
                    getClass().getName(),
                    "getSkus(storeId, params[], queryStr, attributes)",
                    qex);
            }
        }
        return skusList;
    }

	/**
	 * get skus
	 * @param storeId
	 * @param params.
	 * @param queryStr
	 * @param attributes
	 * @return
	 */
	public List getSkus(
		int storeId,
		int categoryId,
		Object[] params,
		String queryStr,
		String attributes)
    {
        ArrayList skusList = new ArrayList();

        try
        {
            // get skus
            Iterator itr = getValueIterator(queryStr, attributes, params);
            while (itr.hasNext())
            {
                ArrayList rowValues = (ArrayList) itr.next();
                WPCategorySku sku = new WPCategorySku();
                fillSkuBean(rowValues, storeId, sku);
                fillCategoryInfo(sku, categoryId);
                skusList.add(sku);
            }
        } 
        catch (QueryException qex)
        {
            log(
                LoggerImpl.SEVERE,
                getClass().getName(),
                "getSkus(storeId, params[], queryStr, attributes)",
                qex);
        } 
        finally
        {
            try
            {
                this.query.destroy();
            } 
            catch (QueryException qex)
            {
                log(
                    LoggerImpl.SEVERE,
                    getClass().getName(),
                    "getSkus(storeId, params[], queryStr, attributes)",
                    qex);
            }
        }
        return skusList;
    }

    /**
     * fill category info
     * 
     * @param sku
     * @param categoryId
     */
    protected void fillCategoryInfo(WPCategorySku sku, int categoryId)
    {
        // One category query runs per SKU row, each through a new manager.
        WPCategoryManager categoryManager = new WPCategoryManager();
        Category category = categoryManager.getCategory(categoryId);
        // update
        sku.setCategoryId(category.getCategoryId());
        sku.setCategoryTitle(category.getTitle());
    }

    /**
     * Fills the SKUBean from the Collection of values.
     * 
     * @param value - ArrayList containing values to fill the Bean
     * @param sku - SKUBean to fill
     */
    protected void fillSkuBean(ArrayList value, int storeId, WPCategorySku sku)
    {
        //	fill in the details
        super.fillSkuBean(value, storeId, sku);
        // compute sale percentage
        double salePercent = 0;
        // A regular price of zero or less skips the division and leaves savings at 0.
        if (sku.getPriceRegular() > 0)
        {
            // Savings are computed in tenths and truncated, then scaled back, so the percent
            // rounds down to a multiple of 10: regular 20.00, sale 13.00 gives 3.5, truncated to
            // 3, shown as 30.
            salePercent =
                ((sku.getPriceRegular() - sku.getPriceSale())
                    / sku.getPriceRegular())
                    * 10.0;
        }
        sku.setPercentSavings(new Double(salePercent).intValue() * 10);
        
        //Add Author fields
        sku.setAuthorFirstName((String) value.get(16));
        sku.setAuthorLastName((String) value.get(17));
    }

    /**
     * @see com.zalvedex.store.BaseManager#getConfig()
     */
    @Override
    public String getConfig()
    {
        return BUNDLE_NAME;
    }
}
