/*
 * Holds string keys shared by the store code, in three groups of two, six and two. Only the text
 * values are compared, so renaming a constant changes nothing, but changing its text breaks any
 * code still using the old key.
 */
package com.zalvedex.wordpowerstore;

public final class WPStoreConstants
{

    public final static String TITLE_PARAM = "title";
    public final static String AUTHOR_PARAM = "author";

    public final static String SESSION_SKU_LIST = "skuList";
    public final static String SESSION_SHIPPING_RATE_LIST = "shippingRateList";
    public final static String SESSION_SHIPPING = "shipping";
    public final static String SESSION_PROMO_KEY_LIST = "promoKeyList";
    public final static String CART_QUANTITY = "cartQuantity";
    public final static String ORDER_TOTAL = "orderTotal";

    public static final String CHANGE_KEY = "change";
    public static final String TIMEOUT_KEY = "timeout";

}
