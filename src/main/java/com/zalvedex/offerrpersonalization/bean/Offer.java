/*
 * Plain bean for one offer: display fields such as name, window title, image URLs and blurb, plus
 * the site id, the Link it points to and an optional offer package id.
 */
package com.zalvedex.offerrpersonalization.bean;

import com.zalvedex.bean.BaseBean;

public class Offer extends BaseBean {

    /**
     * offerId and siteId are primitives, so an offer whose ids were never set reads them as 0, not
     * null.
     */
    private int offerId;
    private String offerName;
    private String windowTitle;
    private String offerImageUrl;
    private String offerMiniImageUrl;
    private String offerBlurb;
    private int siteId;    
    /**
     * The link's query string is kept by Link itself and rebuilt whenever the link's parameter set
     * is replaced.
     */
    private Link link;
    /**
     * An Integer so it can be null. When it is set, DisplayedOffers.setOfferToMap stores the
     * matching OfferPackageBean in place of this offer; when it is null, the offer itself is
     * stored.
     */
    private Integer epipeOfferPackageId;
    
    public Offer() {
    }
    
    
    public int getOfferId() {
        return offerId;
    }
    
    public String getOfferName() {
        return offerName;
    }
    
    public String getWindowTitle() {
        return windowTitle;
    }
    
    public String getOfferImageUrl() {
        return offerImageUrl;
    }
    
    public String getOfferMiniImageUrl() {
        return offerMiniImageUrl;
    }
    
    public String getOfferBlurb() {
        return offerBlurb;
    }
    
    public int getSiteId() {
        return siteId;
    }
    
    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }
    
    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }
    
    public void setWindowTitle(String windowTitle) {
        this.windowTitle = windowTitle;
    }
    
    public void setOfferImageUrl(String offerImageUrl) {
        this.offerImageUrl = offerImageUrl;
    }
    
    public void setOfferMiniImageUrl(String offerMiniImageUrl) {
        this.offerMiniImageUrl = offerMiniImageUrl;
    }
    
    public void setOfferBlurb(String offerBlurb) {
        this.offerBlurb = offerBlurb;
    }
    
    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }


	public Link getLink() {
		return link;
	}


	public void setLink(Link link) {
		this.link = link;
	}


	public Integer getEpipeOfferPackageId() {
		return epipeOfferPackageId;
	}


	public void setEpipeOfferPackageId(Integer epipeOfferPackageId) {
		this.epipeOfferPackageId = epipeOfferPackageId;
	}

}
