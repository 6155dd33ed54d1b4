package com.zalvedex.rdyfstore.bean;

import com.zalvedex.wordpowerstore.bean.WPCategorySku;

/**
 * RDYFCategorySku holds SKU data for the RDYF store together with its
 * catalog key.
 */
public class RDYFCategorySku extends WPCategorySku {

	/**
	 * Null until setCatalogKey is called.
	 */
	private String catalogKey;

	/**
	 * False until setBuy31Free is called.
	 */
	private boolean buy31Free;

	public boolean isBuy31Free() {

		return this.buy31Free;
	}

	public void setBuy31Free(boolean buy31Free) {

		this.buy31Free = buy31Free;
	}

	/**
	 * Returns the catalogKey.
	 * 
	 * @return String
	 */
	public String getCatalogKey() {
		return catalogKey;
	}

	/**
	 * Sets the catalogKey.
	 * 
	 * @param catalogKey
	 *            The catalogKey to set
	 */
	public void setCatalogKey(String catalogKey) {
		this.catalogKey = catalogKey;
	}

}
