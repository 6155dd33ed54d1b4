/*
 * Describes one promotion key: its code, term, value, shipping amount, product type, oracleId, a
 * list of tracking ids and a tracking URL. Numeric fields start at 0 and strings at null.
 */
package com.zalvedex.offer.bean;

import java.util.ArrayList;

public class PromoKey {
    private String promoKey = null;

    private int term = 0;

    private double value = 0;

    private double shipping = 0;

    private int productType = 0;

    private String oracleId = null;

    /**
     * Raw ArrayList. getTrkIds hands out this same list, so adding to the returned list changes
     * this key.
     */
    private ArrayList trkIds = null;

    private String trackingURL = null;

    /**
     * Creating the tracking id list here means getTrkIds returns an empty list rather than null on
     * a new object, so callers can add ids at once. Calling setTrkIds(null) would undo that.
     */
    public PromoKey() {
        super();
        setTrkIds(new ArrayList());
    }

    public String getPromoKey() {
        return promoKey;
    }

    public void setPromoKey(String promoKey) {
        this.promoKey = promoKey;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getOracleId() {
        return oracleId;
    }

    public void setOracleId(String oracleId) {
        this.oracleId = oracleId;
    }

    /**
     * @return Returns the trkIds.
     */
    public ArrayList getTrkIds() {
        return trkIds;
    }

    /**
     * @param trkIds The trkIds to set.
     */
    public void setTrkIds(ArrayList trkIds) {
        this.trkIds = trkIds;
    }

    public double getShipping() {
        return shipping;
    }

    public void setShipping(double shipping) {
        this.shipping = shipping;
    }

    /**
     * @return the trackingURL
     */
    public String getTrackingURL() {
        return trackingURL;
    }

    /**
     * @param trackingURL the trackingURL to set
     */
    public void setTrackingURL(String trackingURL) {
        this.trackingURL = trackingURL;
    }

}
