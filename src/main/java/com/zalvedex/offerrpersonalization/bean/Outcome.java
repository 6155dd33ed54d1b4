package com.zalvedex.offerrpersonalization.bean;

/**
 * Targeter result naming what to show; DisplayedOffers reads offerId and DisplayedAdMap reads
 * adId.
 */
public class Outcome{
	
	private int outcomeId;
    /**
     * Null means the outcome gives no offer, so the slot is left out.
     */
    private Integer offerId;
    private Integer emailTemplateId;
    private Integer contentId;
    /**
     * Null means the outcome gives no ad.
     */
    private Integer adId;

    public Outcome() {
        super();
    }
    /**
     * @return Returns the outcomeId.
     */
    public int getOutcomeId() {
        return outcomeId;
    }
    /**
     * @param outcomeId The outcomeId to set.
     */
    public void setOutcomeId(int outcomeId) {
        this.outcomeId = outcomeId;
    }
    /**
     * @return Returns the offerId.
     */
    public Integer getOfferId() {
        return offerId;
    }
    /**
     * @param offerId The offerId to set.
     */
    public void setOfferId(Integer offerId) {
        this.offerId = offerId;
    }
    /**
     * @return Returns the emailTemplateId.
     */
    public Integer getEmailTemplateId() {
        return emailTemplateId;
    }
    /**
     * @param emailTemplateId The emailTemplateId to set.
     */
    public void setEmailTemplateId(Integer emailTemplateId) {
        this.emailTemplateId = emailTemplateId;
    }
    /**
     * @return Returns the contentId.
     */
    public Integer getContentId() {
        return contentId;
    }
    /**
     * @param contentId The contentId to set.
     */
    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }
    /**
     * @return Returns the adId.
     */
    public Integer getAdId() {
        return adId;
    }
    /**
     * @param adId The adId to set.
     */
    public void setAdId(Integer adId) {
        this.adId = adId;
    }
}
