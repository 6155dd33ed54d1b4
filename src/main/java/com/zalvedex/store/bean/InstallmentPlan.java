/*
 * Groups the installments for one SKU and one payment method, in the order addInstallment is
 * called. It also holds the method's id, the PaymentMethod object and a description.
 */
package com.zalvedex.store.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * How a SKU is paid with one payment method: its installments in order.
 */
public class InstallmentPlan extends BaseBean {
	private int skuId;
	/**
	 * The id and the PaymentMethod object are set separately, and neither setter changes the
	 * other. A caller that loads both must keep them matching.
	 */
	private int paymentMethodId;
	private PaymentMethod paymentMethod;
	private String description;

	public int getSkuId() {
		return skuId;
	}

	public void setSkuId(int skuId) {
		this.skuId = skuId;
	}

	public int getPaymentMethodId() {
		return paymentMethodId;
	}

	public void setPaymentMethodId(int paymentMethodId) {
		this.paymentMethodId = paymentMethodId;
	}

	public PaymentMethod getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(PaymentMethod paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * getAllInstallments returns this same list, not a copy, so anything a caller adds or removes
	 * through it changes the plan.
	 */
	private List installments = new ArrayList();

	public void addInstallment(Installment installment) {
		installments.add(installment);
	}

	public List getAllInstallments() {
		return installments;
	}
}
