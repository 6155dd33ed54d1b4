/*
 * Describes one returned item: its product account and number, the quantities ordered and
 * returned, and the product bean it refers to. Setters store values as given.
 */
package com.zalvedex.customerservice.bean;

import com.zalvedex.bean.BaseBean;

public class ReturnBean extends BaseBean {

	private String productAccount = null;
	private String productNumber = null;
	/**
	 * The ordered and returned quantities are stored independently; no relation between them is
	 * kept here.
	 */
	private int quantityOrdered;
	private int quantityReturned;
	private ProductBean product = null;

	public ReturnBean() {
		super();
	}

	public String getProductAccount() {
		return productAccount;
	}

	/**
	 * The parameter shadows the field, so the assignment needs the this prefix.
	 */
	public void setProductAccount(String productAccount) {
		this.productAccount = productAccount;
	}


	public String getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	public int getQuantityOrdered() {
		return quantityOrdered;
	}

	public void setQuantityOrdered(int quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}

	public int getQuantityReturned() {
		return quantityReturned;
	}

	public void setQuantityReturned(int quantityReturned) {
		this.quantityReturned = quantityReturned;
	}

    public void setProduct(ProductBean inProduct) {
	    product = inProduct;
    }

    public ProductBean getProduct() {
	    return product;
    }
}
