/*
 * A plain holder that ChangeOfAddressHandler turns into rows: both profiles are stored first, and
 * the change row then carries their ids with the effective date, tracking id and pipeline fields.
 * Any field may be left null; a null profile is simply not inserted, and a null effective date is
 * stored as SQL NULL.
 */
package com.zalvedex.commerce.order;

import java.util.Date;

/**
 * A subscriber's change of address: the old and new addresses, when it takes effect and the
 * fulfillment pipeline and product it is sent to.
 */
public class ChangeOfAddress {
    /**
     * Each profile is inserted as its own row before the change row, which then holds the ids
     * insertProfile returns.
     */
    private Profile oldProfile;
    private Profile newProfile;
    /**
     * The date the change applies from, separate from the create date the handler stamps at insert
     * time.
     */
    private Date effectiveDate;
    private String trackingId;
    private Integer optStatusTransactionId;
    private Integer productTypeId;
    private Integer fulfillmentPipelineId;

    public Profile getOldProfile() { return oldProfile; }
    public void setOldProfile(Profile oldProfile) { this.oldProfile = oldProfile; }
    public Profile getNewProfile() { return newProfile; }
    public void setNewProfile(Profile newProfile) { this.newProfile = newProfile; }
    public Date getEffectiveDate() { return effectiveDate; }
    public void setEffectiveDate(Date effectiveDate) { this.effectiveDate = effectiveDate; }
    public String getTrackingId() { return trackingId; }
    public void setTrackingId(String trackingId) { this.trackingId = trackingId; }
    public Integer getOptStatusTransactionId() { return optStatusTransactionId; }
    public void setOptStatusTransactionId(Integer optStatusTransactionId) { this.optStatusTransactionId = optStatusTransactionId; }
    public Integer getProductTypeId() { return productTypeId; }
    public void setProductTypeId(Integer productTypeId) { this.productTypeId = productTypeId; }
    public Integer getFulfillmentPipelineId() { return fulfillmentPipelineId; }
    public void setFulfillmentPipelineId(Integer fulfillmentPipelineId) { this.fulfillmentPipelineId = fulfillmentPipelineId; }
}
