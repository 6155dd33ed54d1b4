/*
 * Holds a store's settings: ids, name, billing and shipping form ids, shipping charges, opt-out
 * flags, a style sheet, own and partner preference ids, and an ordered set of payment methods.
 * Scalar fields are plain getters and setters with no checks. The payment methods are changed only
 * through the add and remove methods, which act on the same set that getAllPaymentMethods returns.
 */
package com.zalvedex.store.bean;

import java.util.LinkedHashSet;
import java.util.Set;

public class Store extends BaseBean {
	private int storeId;
	private int locationId;
	private String storeName;
	
	private int billingFormId;
	private int shippingFormId;
	/**
	 * Only stored here; no shipping arithmetic uses it in this class.
	 */
	private double supplementShippingCharge;
		
	private double maxShippingCost;
	/**
	 * LinkedHashSet keeps payment methods in the order they were first added. Adding an object
	 * already present by equals leaves the set and its order unchanged.
	 */
	private Set paymentMethodSet = new LinkedHashSet();
	
	/**
	 * Both opt-out flags start false.
	 */
	private boolean allowOptOut;
	private boolean optOutChecked;
	
	private String styleSheet;
	private int ownPreferenceId;
	private int partnerPreferenceId;
	

	public int getOwnPreferenceId() {
		return ownPreferenceId;
	}
	public void setOwnPreferenceId(int ownPreferenceId) {
		this.ownPreferenceId = ownPreferenceId;
	}
	public int getPartnerPreferenceId() {
		return partnerPreferenceId;
	}
	public void setPartnerPreferenceId(int partnerPreferenceId) {
		this.partnerPreferenceId = partnerPreferenceId;
	}
	public int getBillingFormId() {
		return billingFormId;
	}
	public void setBillingFormId(int billingFormId) {
		this.billingFormId = billingFormId;
	}
	public int getShippingFormId() {
		return shippingFormId;
	}
	public void setShippingFormId(int shippingFormId) {
		this.shippingFormId = shippingFormId;
	}
	public double getSupplementShippingCharge() {
		return supplementShippingCharge;
	}
	public void setSupplementShippingCharge(double supplementShippingCharge) {
		this.supplementShippingCharge = supplementShippingCharge;
	}
	public double getMaxShippingCost() {
		return maxShippingCost;
	}
	public void setMaxShippingCost(double maxShippingCost) {
		this.maxShippingCost = maxShippingCost;
	}
	public int getStoreId() {
		return storeId;
	}
	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}
	public int getLocationId() {
		return locationId;
	}
	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}	

	public boolean getAllowOptOut() {
		return allowOptOut;
	}
	public void setAllowOptOut(boolean allowOptOut) {
		this.allowOptOut = allowOptOut;
	}
	public boolean getOptOutChecked() {
		return optOutChecked;
	}
	public void setOptOutChecked(boolean optOutChecked) {
		this.optOutChecked = optOutChecked;
	}
	public String getStyleSheet() {
		return styleSheet;
	}
	public void setStyleSheet(String styleSheet) {
		this.styleSheet = styleSheet;
	}
	
	
//
//	 PaymentMethod methods
	//

	// adds a PaymentMethod to the PaymentMethodSet
	public void addPaymentMethod(PaymentMethod paymentMethod) {
		// Adding a duplicate is ignored, so the method keeps its original position.
		paymentMethodSet.add(paymentMethod);
	}
	// get PaymentMethods
	public Set getAllPaymentMethods() {
		// Returns the internal set itself rather than a copy. Changes made through the returned
		// set alter this store's payment methods.
		return paymentMethodSet;
	}
	public void removePaymentMethod(PaymentMethod paymentMethod){
		// Removes the method if an equal one is present and does nothing otherwise.
		paymentMethodSet.remove(paymentMethod);
	}
	public void removeAllPaymentMethods(){
		// Removing the set from itself empties it, leaving the same set object in place with no
		// members.
		paymentMethodSet.removeAll(paymentMethodSet);
	}	


}
