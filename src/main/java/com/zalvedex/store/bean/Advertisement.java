/*
 * Holds one advertisement's display data: an id, logo and banner image URLs, a title, a blurb, and
 * references to an Advertiser and a Link. Only plain getters and setters are present, so every
 * field stays null or 0 until set.
 */
package com.zalvedex.store.bean;

public class Advertisement extends BaseBean {
	private int advertId;
	private String logoImageUrl;
	private String bannerImageUrl;
	private String advertTitle;
	private String advertBlurb;
	/**
	 * The setter stores the given reference itself. Later changes to that Advertiser object show
	 * through this bean.
	 */
	private Advertiser advertiser;
	/**
	 * Stored by reference in the same way as advertiser.
	 */
	private Link link;
	
	public int getAdvertId() {
		return advertId;
	}
	public void setAdvertId(int advertId) {
		this.advertId = advertId;
	}
	public String getLogoImageUrl() {
		return logoImageUrl;
	}
	public void setLogoImageUrl(String logoImageUrl) {
		this.logoImageUrl = logoImageUrl;
	}	
	public String getBannerImageUrl() {
		return bannerImageUrl;
	}
	public void setBannerImageUrl(String bannerImageUrl) {
		this.bannerImageUrl = bannerImageUrl;
	}
	public String getAdvertTitle() {
		return advertTitle;
	}
	public void setAdvertTitle(String advertTitle) {
		this.advertTitle = advertTitle;
	}
	public String getAdvertBlurb() {
		return advertBlurb;
	}
	public void setAdvertBlurb(String advertBlurb) {
		this.advertBlurb = advertBlurb;
	}
	public Advertiser getAdvertiser() {
		return advertiser;
	}
	public void setAdvertiser(Advertiser advertiser) {
		this.advertiser = advertiser;
	}
	public Link getLink() {
		return link;
	}
	public void setLink(Link link) {
		this.link = link;
	}
}
