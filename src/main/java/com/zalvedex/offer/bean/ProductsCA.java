package com.zalvedex.offer.bean;

import java.io.Serializable;

/**
 * A product of the Canadian catalogue, found by its product number.
 */
public class ProductsCA implements Serializable {
	/**
	 * Kept at 1 so serialized products stay readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The only field; lookups in the catalogue go by it.
	 */
	private String productNumber;

	public String getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}
}
