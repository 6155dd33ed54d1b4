/*
 * Holds one step of a plan: the ids of the SKU and payment method it belongs to, how many payments
 * it has and the amount of each. It does no arithmetic itself.
 */
package com.zalvedex.store.bean;

/**
 * One step of an installment plan: a number of payments of one amount.
 */
public class Installment extends BaseBean {
	/**
	 * The ids and the count are Integers that start null, while paymentAmount is a primitive
	 * double that starts at 0.0. Unboxing a null count into an int throws NullPointerException.
	 */
	private Integer skuId;
	private Integer paymentMethodId;
	private double paymentAmount;
	private Integer paymentCount;

	public Integer getSkuId() {
		return skuId;
	}

	public void setSkuId(Integer skuId) {
		this.skuId = skuId;
	}

	public Integer getPaymentMethodId() {
		return paymentMethodId;
	}

	public void setPaymentMethodId(Integer paymentMethodId) {
		this.paymentMethodId = paymentMethodId;
	}

	public double getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(double paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public Integer getPaymentCount() {
		return paymentCount;
	}

	public void setPaymentCount(Integer paymentCount) {
		this.paymentCount = paymentCount;
	}

}
