package com.zalvedex.bean;

/**
 * Adds two promo key and tracking id pairs to the profile, one for the "se" offer and one for the
 * "rd" offer. All four start as null and stay null until their setter is called.
 */
public class SeDriveProfileBean extends ProfileBean {

	private String seOfferPromokey = null;
	
    private String seOfferTrackingId = null;
    
    private String rdOfferPromokey = null;
    
    private String rdOfferTrackingId = null;
    
    
	/**
	 * @param offerPromoKey The offerPromoKey to set.
	 */
	public void setSeOfferPromokey(String offerPromoKey) {
		this.seOfferPromokey = offerPromoKey;
	}
	
	/**
	 * @return Returns the seOfferPromokey.
	 */
	public String getSeOfferPromokey() {
		return seOfferPromokey;
	}
	
	/**
	 * @param offerTrackingId The offerTrackingId to set.
	 */
	public void setSeOfferTrackingId(String offerTrackingId) {
		this.seOfferTrackingId = offerTrackingId;
	}
	
	/**
	 * @return Returns the seOfferTrackingId.
	 */
	public String getSeOfferTrackingId() {
		return seOfferTrackingId;
	}

	/**
	 * @param offerPromoKey The offerPromoKey to set.
	 */
	public void setRdOfferPromokey(String offerPromoKey) {
		this.rdOfferPromokey = offerPromoKey;
	}
	
	/**
	 * @return Returns the rdOfferPromokey.
	 */
	public String getRdOfferPromokey() {
		return rdOfferPromokey;
	}
	
	/**
	 * @param offerTrackingId The offerTrackingId to set.
	 */
	public void setRdOfferTrackingId(String offerTrackingId) {
		this.rdOfferTrackingId = offerTrackingId;
	}
	
	/**
	 * @return Returns the rdOfferTrackingId.
	 */
	public String getRdOfferTrackingId() {
		return rdOfferTrackingId;
	}

}
