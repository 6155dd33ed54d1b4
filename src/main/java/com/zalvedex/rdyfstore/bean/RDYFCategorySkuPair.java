package com.zalvedex.rdyfstore.bean;

import com.zalvedex.wordpowerstore.bean.WPCategorySku;

import java.io.Serializable;

/**
 * RDYFCategorySkuPair holds a pair of SKUs, a left one and a right one.
 */
public class RDYFCategorySkuPair implements Serializable {

	/**
	 * Both sides start null and stay null until their setters run. Nothing here checks that both
	 * are set before use.
	 */
	private WPCategorySku skuLeft, skuRight;

	/**
	 * Returns the skuLeft.
	 * 
	 * @return WPCategorySku
	 */
	public WPCategorySku getSkuLeft() {
		return skuLeft;
	}

	/**
	 * Sets the skuLeft.
	 * 
	 * @param skuLeft
	 *            The skuLeft to set
	 */
	public void setSkuLeft(WPCategorySku skuLeft) {
		this.skuLeft = skuLeft;
	}

	/**
	 * Returns the skuRight.
	 * 
	 * @return WPCategorySku
	 */
	public WPCategorySku getSkuRight() {
		return skuRight;
	}

	/**
	 * Sets the skuRight.
	 * 
	 * @param skuRight
	 *            The skuRight to set
	 */
	public void setSkuRight(WPCategorySku skuRight) {
		this.skuRight = skuRight;
	}

}
