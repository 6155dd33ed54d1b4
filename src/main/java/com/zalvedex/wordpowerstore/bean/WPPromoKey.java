/*
 * Serializable holder for a promotion key string, with a flag marking whether that key is the
 * default one.
 */
package com.zalvedex.wordpowerstore.bean;

import java.io.Serializable;

/**
 * A WPPromoKey object for Word Power store
 */
public class WPPromoKey implements Serializable {

	private String promotionKey;
    /**
     * Stays false until setDefaultPromotionKey is called.
     */
    private boolean defaultPromotionKey;

    public String getPromotionKey() {
		return promotionKey;
	}

	public void setPromotionKey(String promotionKey) {
		this.promotionKey = promotionKey;
	}

	public boolean isDefaultPromotionKey() {
		return defaultPromotionKey;
	}

	public void setDefaultPromotionKey(boolean defaultKey) {
		this.defaultPromotionKey = defaultKey;
	}


}
