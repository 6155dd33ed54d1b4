/*
 * Describes one payment method offered by a store. It holds an id, the owning store id, a
 * description, a local description and three boolean flags: default method, installments allowed
 * and installments by default. Store collects these objects in its payment method set.
 */
package com.zalvedex.store.bean;

public class PaymentMethod extends BaseBean {
	
	private int paymentMethodId;
	/**
	 * Ties the method to a Store by id. Nothing here checks that it matches the store whose set
	 * holds this object.
	 */
	private int storeId;
	private String paymentMethodDescription;
	private String descriptionLocal;
	/**
	 * All three boolean flags start false.
	 */
	private boolean defaultPaymentMethodYesNo;
	private boolean installmentsYesNo;
	private boolean installmentsDefaultYesNo;
	
	public int getPaymentMethodId() {
		return paymentMethodId;
	}
	public void setPaymentMethodId(int paymentMethodId) {
		this.paymentMethodId = paymentMethodId;
	}
	public int getStoreId() {
		return storeId;
	}
	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}
	public String getPaymentMethodDescription() {
		return paymentMethodDescription;
	}
	public void setPaymentMethodDescription(String paymentMethodDescription) {
		this.paymentMethodDescription = paymentMethodDescription;
	}
	
	public String getDescriptionLocal() {
		return descriptionLocal;
	}
	public void setDescriptionLocal(String descriptionLocal) {
		this.descriptionLocal = descriptionLocal;
	}
	
	
	/**
	 * Boolean getters use the "get" prefix. JavaBeans introspection accepts this as a read method
	 * for the property "defaultPaymentMethodYesNo".
	 */
	public boolean getDefaultPaymentMethodYesNo() {
		return defaultPaymentMethodYesNo;
	}
	public void setDefaultPaymentMethodYesNo(boolean defaultPaymentMethodYesNo) {
		this.defaultPaymentMethodYesNo = defaultPaymentMethodYesNo;
	}
	public boolean getInstallmentsYesNo() {
		return installmentsYesNo;
	}
	public void setInstallmentsYesNo(boolean installmentsYesNo) {
		this.installmentsYesNo = installmentsYesNo;
	}
	public boolean getInstallmentsDefaultYesNo() {
		return installmentsDefaultYesNo;
	}
	public void setInstallmentsDefaultYesNo(boolean installmentsDefaultYesNo) {
		this.installmentsDefaultYesNo = installmentsDefaultYesNo;
	}
	
}
