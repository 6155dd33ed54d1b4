package com.zalvedex.customerservice.bean;

import com.zalvedex.bean.BaseBean;

/**
 * What a customer service confirmation page shows: the transaction id, the kind of request and its amount.
 */
public class ConfirmationBean extends BaseBean {
	private String transactionId;
	/**
	 * type is a bare int code; nothing here limits its range.
	 */
	private int type;
	/**
	 * amount is a double, so it carries floating-point rounding.
	 */
	private double amount;

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

}
