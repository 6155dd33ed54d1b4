package com.zalvedex.profile.bean;

/**
 * A method of payment, such as a card type (payment_method).
 */
public class PaymentMethod implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * This id is passed to the order as the credit card type id.
	 */
	private int paymentMethodId;
	private String name;

	public int getPaymentMethodId() {
		return paymentMethodId;
	}

	public void setPaymentMethodId(int paymentMethodId) {
		this.paymentMethodId = paymentMethodId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
