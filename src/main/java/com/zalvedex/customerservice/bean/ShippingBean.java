/*
 * BaseBean for one shipped product line: the product account, product number, quantity and the
 * ProductBean it refers to. OrderBean has the same four fields.
 */
package com.zalvedex.customerservice.bean;

import com.zalvedex.bean.BaseBean;

/**
 * A product of a series plan shipped to the subscriber.
 */
public class ShippingBean extends BaseBean {
	private String productAccount;
	private String productNumber;
	private int quantity;
	/**
	 * The full product is kept alongside productNumber, and nothing here keeps the two consistent.
	 */
	private ProductBean product;

	public String getProductAccount() {
		return productAccount;
	}

	public void setProductAccount(String productAccount) {
		this.productAccount = productAccount;
	}

	public String getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public ProductBean getProduct() {
		return product;
	}

	public void setProduct(ProductBean product) {
		this.product = product;
	}

}
