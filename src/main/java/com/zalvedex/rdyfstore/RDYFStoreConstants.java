/*
 * Session attribute keys shared by the store actions, and the product type id stamped on order
 * items.
 */
package com.zalvedex.rdyfstore;

/**
 * Commonly used constants.
 */
public final class RDYFStoreConstants { 	
	
    public static final String SESSION_CATEGORY_TITLE_KEY = "categoryTitle";
    public static final String SESSION_SKU_PAIR_LIST = "skuPairList";
    
    public static final int RDYF_PRODUCT_TYPE = 213;
    
}
