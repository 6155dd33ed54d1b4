/*
 * Store bean for an advertiser with an id, a name and a description; it is Serializable through
 * BaseBean.
 */
package com.zalvedex.store.bean;

/**
 * The advertiser of a store advertisement.
 */
public class Advertiser extends BaseBean {
	/**
	 * An Integer rather than an int, so the id can be null until it is assigned.
	 */
	private Integer advertiserId;
	private String advertiserName;
	private String advertiserDescription;

	public Integer getAdvertiserId() {
		return advertiserId;
	}

	public void setAdvertiserId(Integer advertiserId) {
		this.advertiserId = advertiserId;
	}

	public String getAdvertiserName() {
		return advertiserName;
	}

	public void setAdvertiserName(String advertiserName) {
		this.advertiserName = advertiserName;
	}

	public String getAdvertiserDescription() {
		return advertiserDescription;
	}

	public void setAdvertiserDescription(String advertiserDescription) {
		this.advertiserDescription = advertiserDescription;
	}

}
