/*
 * Holds one promotion key threshold row as plain properties: the key it applies to, an integer
 * threshold, the key to use when confirmation is required, and an active flag.
 */
package com.zalvedex.offer.bean;

/**
 * The postal code rate above which an order with this promotion key must be confirmed, and the
 * promotion key used then.
 */
public class PromoKeyThresholdBean implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Integer rather than int, so the id can be left null, unlike the other number fields.
	 */
	private Integer promoKeyThresholdID;
	private String promotionKey;
	private int threshold;
	private String requiresConfPromotionKey;
	private boolean active;

	public Integer getPromoKeyThresholdID() {
		return promoKeyThresholdID;
	}

	public void setPromoKeyThresholdID(Integer promoKeyThresholdID) {
		this.promoKeyThresholdID = promoKeyThresholdID;
	}

	public String getPromotionKey() {
		return promotionKey;
	}

	public void setPromotionKey(String promotionKey) {
		this.promotionKey = promotionKey;
	}

	public int getThreshold() {
		return threshold;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public String getRequiresConfPromotionKey() {
		return requiresConfPromotionKey;
	}

	public void setRequiresConfPromotionKey(String requiresConfPromotionKey) {
		this.requiresConfPromotionKey = requiresConfPromotionKey;
	}

	/**
	 * The boolean getter is named getActive, not isActive.
	 */
	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
