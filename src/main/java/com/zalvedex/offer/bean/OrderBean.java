/*
 * Holds one order as plain get/set properties: the offer package and relation type it belongs to,
 * who pays and the shipping profiles that receive offers, the tracking ids and client address of
 * the visit, and the id, total and status that record the answer to submission. clone gives a
 * shallow copy, so scalar fields can then differ between copies while both still point at the same
 * billing profile and shipping profile collection.
 */
package com.zalvedex.offer.bean;

import java.util.Collection;

/**
 * An order of an offer group: who pays, who receives which offers, and what the order system
 * answered when it was submitted.
 */
public class OrderBean implements java.io.Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private int offerPackageId;
	private int orderType;
	private String offerPackageRelationType;
	private BillingProfileBean billingProfile;
	/**
	 * Raw Collection, so nothing here checks what it holds; code that reads it casts each element
	 * itself.
	 */
	private Collection shippingProfiles;
	private String trackingId;
	private String tid;
	private String lid;
	private String sid;
	private String clientIpAddress;
	private int epipeOrderId;
	private double orderTotal;
	private int orderStatus;

	public int getOfferPackageId() {
		return offerPackageId;
	}

	public void setOfferPackageId(int offerPackageId) {
		this.offerPackageId = offerPackageId;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getOfferPackageRelationType() {
		return offerPackageRelationType;
	}

	public void setOfferPackageRelationType(String offerPackageRelationType) {
		this.offerPackageRelationType = offerPackageRelationType;
	}

	public BillingProfileBean getBillingProfile() {
		return billingProfile;
	}

	public void setBillingProfile(BillingProfileBean billingProfile) {
		this.billingProfile = billingProfile;
	}

	public Collection getShippingProfiles() {
		return shippingProfiles;
	}

	public void setShippingProfiles(Collection shippingProfiles) {
		this.shippingProfiles = shippingProfiles;
	}

	public String getTrackingId() {
		return trackingId;
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getClientIpAddress() {
		return clientIpAddress;
	}

	public void setClientIpAddress(String clientIpAddress) {
		this.clientIpAddress = clientIpAddress;
	}

	public int getEpipeOrderId() {
		return epipeOrderId;
	}

	public void setEpipeOrderId(int epipeOrderId) {
		this.epipeOrderId = epipeOrderId;
	}

	public double getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(double orderTotal) {
		this.orderTotal = orderTotal;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * A copy of this bean (the fields themselves are shared).
	 */
	public Object clone() {
		// Object.clone copies each field as it is, so the billing profile and the shipping profile
		// collection are the same objects in both beans; give the copy new ones before changing
		// its recipients.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so super.clone does not throw here; this only turns
			// the checked exception into an unchecked one so clone need not declare it.
			throw new IllegalStateException(e.getMessage());
		}
	}
}
