/*
 * Cloneable line bean with plain properties and no arithmetic. Its ids, title, quantity, prices,
 * SKU, payment, installment flag and sale code are all stored exactly as set. clone gives a
 * shallow copy, which the Cart's set treats as a distinct line.
 */
package com.zalvedex.store.bean;

/**
 * A line of a shopping cart: the SKU, how many, its unit and extended (shipping) price, and the chosen payment.
 */
public class CartItem extends BaseBean implements Cloneable {
	private int cartItemId;
	private int cartId;
	/**
	 * skuId and sku are set separately, and nothing here keeps the two in step.
	 */
	private int skuId;
	private String title;
	private int quantity;
	private double priceUnit;
	/**
	 * priceExtended is not derived here; the value the caller sets is kept even if it differs from
	 * quantity times priceUnit.
	 */
	private double priceExtended;
	private Sku sku;
	private PaymentMethod payment;
	private boolean installment;
	/**
	 * Unlike the other String fields, saleCode starts non-null, so reading it before any set never
	 * gives null.
	 */
	private String saleCode = "";

	public int getCartItemId() {
		return cartItemId;
	}

	public void setCartItemId(int cartItemId) {
		this.cartItemId = cartItemId;
	}

	public int getCartId() {
		return cartId;
	}

	public void setCartId(int cartId) {
		this.cartId = cartId;
	}

	public int getSkuId() {
		return skuId;
	}

	public void setSkuId(int skuId) {
		this.skuId = skuId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(double priceUnit) {
		this.priceUnit = priceUnit;
	}

	public double getPriceExtended() {
		return priceExtended;
	}

	public void setPriceExtended(double priceExtended) {
		this.priceExtended = priceExtended;
	}

	public Sku getSku() {
		return sku;
	}

	public void setSku(Sku sku) {
		this.sku = sku;
	}

	public PaymentMethod getPayment() {
		return payment;
	}

	public void setPayment(PaymentMethod payment) {
		this.payment = payment;
	}

	public boolean getInstallment() {
		return installment;
	}

	public void setInstallment(boolean installment) {
		this.installment = installment;
	}

	public String getSaleCode() {
		return saleCode;
	}

	public void setSaleCode(String saleCode) {
		this.saleCode = saleCode;
	}

	/** A copy of this line, sharing its SKU and payment. */
	public Object clone() {
		try {
			// This call succeeds because the class implements Cloneable; Object.clone copies every
			// field as it stands.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Unreachable while the class implements Cloneable; the InternalError marks that case.
			throw new InternalError(e.getMessage());
		}
	}
}
