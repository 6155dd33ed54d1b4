/*
 * Pairs an advertiser's Integer id, which may be null while unset, with its display name; both are
 * plain properties with no checks.
 */
package com.zalvedex.awwfhm.bean;

/**
 * An advertiser of the site's advertisements.
 */
public class AdvertiserBean extends BaseBean {
	private Integer advertiserId;
	private String advertiserName;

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

}
