package com.zalvedex.rdyfstore;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.rdyfstore.bean.RDYFCategorySku;
import com.zalvedex.store.bean.Category;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.WPCategoryManager;
import com.zalvedex.wordpowerstore.WPSkuManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Use to query for variuos sku configuration/information
 *
 */
public class RDYFSkuManager extends WPSkuManager {
	
    /**
     * Returned by getConfig.
     */
    protected static String BUNDLE_NAME = "com.zalvedex.rdyfstore.RDYFSkuManager";    
    
    /**
     * Gets the sku information for a specified store
     * 
     * Query name: rdyfSelectSkuInformationQuery
     */
    private static final String GET_SKU_INFORMATION_QUERY_PROPERTY = "rdyfSelectSkuInformationQuery";
    /**
     * rdyfSelectCategorySkus
     */
    private static final String GET_CATEGORY_SKUS = "rdyfSelectCategorySkus";
    /**
     * Sku attributes configuration
     */
    private static final String SKU_ATTRIBUTES_PROPERTY = "rdyfSkuAttributes";

    
    /**
     * The query processor
     */
    private QueryProcessor query = null;

    /**
     * Creates a new sku manager
     */
    public RDYFSkuManager() {
       // Acquired once here. Both lookup methods call destroy on this processor when they finish.
       query = getQueryProcessor();
    }    

	/**
	 * Retrieves a sku
	 * @param storeId - The store id
	 * @param skuId - The sku id
	 * @return The sku information
	 */
	public RDYFCategorySku getRDYFSkuInformation(int skuId, int storeId) {
		
		// The result is never null. If no row matches or the query fails, an empty bean comes
		// back. Only the first matching row is used.
		RDYFCategorySku sku = new RDYFCategorySku();

        try {
            
            // Only skuId is bound to the query. storeId is used only while filling the bean.
            Object[] params = { new Integer(skuId) };
            Iterator iterator = this.getValueIterator(GET_SKU_INFORMATION_QUERY_PROPERTY, 
                						          	  SKU_ATTRIBUTES_PROPERTY, 
                						              params);

            if (iterator.hasNext()) {

                ArrayList skuValues = (ArrayList)iterator.next();
                
	            fillSkuBean(skuValues, storeId, sku);
            }

        } catch (QueryException qex) {
            // Query failures are logged, not thrown, so callers cannot tell a failure from a
            // missing sku.
            log(LoggerImpl.SEVERE, getClass().getName(), "getSkuInformation(int, int)", qex);
        } finally {
            try {
               // Runs whether the lookup succeeds or fails. A failure here is logged too.
               query.destroy();
            } catch (QueryException qex) {
               log(LoggerImpl.SEVERE, getClass().getName(), "getSkuInformation(int, int)", qex);
            }
        }        
        
        return sku;

	} 

    /**
     * Retrieves the list of skus of a category
     *
     * @param categoryId - The category id
     * @param storeId - The store id
     * @return The list of skus
     */
    @Override
    public List getCategorySkus(int categoryId, int storeId) {

    	// the category skus are always looked up in store 1004
    	Object[] params = { new Integer(categoryId), new Integer(1004) };
        // The result is empty, not null, when nothing matches. If the query fails part way, the
        // skus read before the failure are still returned.
        ArrayList skusList = new ArrayList();

        try {

            Iterator iterator = this.getValueIterator(GET_CATEGORY_SKUS,
            										  SKU_ATTRIBUTES_PROPERTY,
            										  params);

            while (iterator.hasNext()) {

                RDYFCategorySku sku = new RDYFCategorySku();
                ArrayList skuValues = (ArrayList)iterator.next();
                
                // The caller's storeId is used when filling the bean, even though the query itself
                // uses the fixed store.
                fillSkuBean(skuValues, storeId, sku);
                // One category lookup per sku, always for the same categoryId.
                fillCategoryInfo(sku, categoryId);

                skusList.add(sku);
            }

        } catch (QueryException qex) {
            log(LoggerImpl.SEVERE, getClass().getName(), "getSkus(storeId, params[], queryStr, attributes)", qex);
        } finally {
            try {
               query.destroy();
            } catch (QueryException qex) {
               log(LoggerImpl.SEVERE, getClass().getName(), "getSkus(storeId, params[], queryStr, attributes)", qex);
            }
        }

        return skusList;
    }

    
    /**
     * Fill in the category information for the sku
     * 
     * @param sku - The sku
     * @param categoryId - The category id
     */
    protected void fillCategoryInfo(RDYFCategorySku sku, int categoryId) {
    	
    	WPCategoryManager categoryManager = new WPCategoryManager();
    	Category category = categoryManager.getCategory(categoryId);
    	
    	// Requires getCategory to return a category for categoryId. Otherwise this line throws.
    	sku.setCategoryId(category.getCategoryId());
    	sku.setCategoryTitle(category.getTitle());
	}



	/**
     * Fills in the sku bean with information retrieved from the sku attributes
     * 
     * @param skuValues - The sku attributes
     * @param storeId - The store id
     * @param sku - The category sku
     */
    protected void fillSkuBean(ArrayList skuValues, int storeId, RDYFCategorySku sku) {
  	
  	   // The parent fills the shared attributes first. The attribute list must have at least 20
  	   // entries, with a String at position 18 and a Boolean at 19, or the casts and gets throw.
  	   super.fillSkuBean(skuValues, storeId, sku);

  	   sku.setCatalogKey((String) skuValues.get(18));
  	   sku.setBuy31Free((Boolean) skuValues.get(19));
    }

    
	@Override
	public String getConfig() {
		return BUNDLE_NAME;
	}

}
