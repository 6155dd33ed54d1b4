/*
 * Plain bean for one offer with four String properties (image, percentage, price and offerTrkid),
 * each with a getter and a setter and no checks.
 */
package com.zalvedex.rdlp.bean;

public class RDLPOffer {

    private String offerImage;
    /**
     * Percentage and price are kept as text, so any string is accepted and nothing is parsed or
     * formatted here.
     */
    private String offerPercentage;
    private String offerPrice;
    private String offerTrkid;

    public String getOfferImage() {
        return offerImage;
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
    }

    public String getOfferPercentage() {
        return offerPercentage;
    }

    public void setOfferPercentage(String offerPercentage) {
        this.offerPercentage = offerPercentage;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getOfferTrkid() {
        return offerTrkid;
    }

    public void setOfferTrkid(String offerTrkid) {
        this.offerTrkid = offerTrkid;
    }
}
