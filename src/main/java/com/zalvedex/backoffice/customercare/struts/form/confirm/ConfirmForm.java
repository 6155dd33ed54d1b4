/*
 * An order form that also carries an order id as a plain string property alongside the inherited
 * fields.
 */
package com.zalvedex.backoffice.customercare.struts.form.confirm;

import com.zalvedex.backoffice.customercare.struts.form.order.OrderForm;

public class ConfirmForm extends OrderForm {

	private String orderId = null;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
