/*
 * Holds one order's header values, its payment, return and address data, and an ordered list of
 * item groups, all as mutable properties without checks. OrderHandler writes the generated ids and
 * the create date back here while inserting, and overwrites the header and payment fields when
 * loading. Groups are appended in insertion order and handed out as arrays. The order id stays
 * null until the order is stored or loaded.
 */
package com.zalvedex.commerce.order;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An order of the ePipe order framework: its item groups, payment and the ids that route it through
 * fulfillment. OrderHandler stores and loads it.
 */
public class Order {
    /**
     * Set by insertOrder from the generated key and by loadOrder from the requested id; a new
     * order has null here.
     */
    public Integer orderId;
    public Integer optStatusTransactionId;
    private Integer orderStatus;
    private Integer orderType;
    /**
     * Null means no amount. calculateOrderTotal sets it to the rounded item total unless it is
     * told to keep the amounts.
     */
    private Double orderAmount;
    private String comments;
    /**
     * Primitive, so it is false on a new order and also after loading a row whose column is SQL
     * NULL, because getBoolean reads NULL as false.
     */
    private boolean billingIsShipping;
    private String trackingId;
    private Integer orderCalculationMethodId;
    private Integer fulfillmentChannelId;
    private Integer divisionId;
    private Integer pipelineStepId;
    private String sourceOrderId;
    private String clientIPAddress;
    /**
     * If this is still null when the order is inserted, insertOrder stamps the current time and
     * writes it back here, so the object and the row agree.
     */
    private Date createDate;
    private PaymentInfo paymentInfo;
    private ReturnInfo returnInfo;
    private AddressDetails addressDetails;
    private OrderMarketingData orderMarketingData;
    /**
     * Raw list that only ever receives OrderItemGroup objects, kept in the order they were added.
     * insertOrder walks it in that order when it numbers items.
     */
    private List orderItemGroups = new ArrayList();

    public Integer getOrderId() { return orderId; }
    public void setOrderId(Integer orderId) { this.orderId = orderId; }
    public Integer getOptStatusTransactionId() { return optStatusTransactionId; }
    public void setOptStatusTransactionId(Integer optStatusTransactionId) { this.optStatusTransactionId = optStatusTransactionId; }
    public Integer getOrderStatus() { return orderStatus; }
    public void setOrderStatus(Integer orderStatus) { this.orderStatus = orderStatus; }
    public Integer getOrderType() { return orderType; }
    public void setOrderType(Integer orderType) { this.orderType = orderType; }
    public Double getOrderAmount() { return orderAmount; }
    public void setOrderAmount(Double orderAmount) { this.orderAmount = orderAmount; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
    public boolean getBillingIsShipping() { return billingIsShipping; }
    public void setBillingIsShipping(boolean billingIsShipping) { this.billingIsShipping = billingIsShipping; }
    public String getTrackingId() { return trackingId; }
    public void setTrackingId(String trackingId) { this.trackingId = trackingId; }
    public Integer getOrderCalculationMethodId() { return orderCalculationMethodId; }
    public void setOrderCalculationMethodId(Integer orderCalculationMethodId) { this.orderCalculationMethodId = orderCalculationMethodId; }
    public Integer getFulfillmentChannelId() { return fulfillmentChannelId; }
    public void setFulfillmentChannelId(Integer fulfillmentChannelId) { this.fulfillmentChannelId = fulfillmentChannelId; }
    public Integer getDivisionId() { return divisionId; }
    public void setDivisionId(Integer divisionId) { this.divisionId = divisionId; }
    public Integer getPipelineStepId() { return pipelineStepId; }
    public void setPipelineStepId(Integer pipelineStepId) { this.pipelineStepId = pipelineStepId; }
    public String getSourceOrderId() { return sourceOrderId; }
    public void setSourceOrderId(String sourceOrderId) { this.sourceOrderId = sourceOrderId; }
    public String getClientIPAddress() { return clientIPAddress; }
    public void setClientIPAddress(String clientIPAddress) { this.clientIPAddress = clientIPAddress; }
    public Date getCreateDate() { return createDate; }
    public void setCreateDate(Date createDate) { this.createDate = createDate; }
    public PaymentInfo getPaymentInfo() { return paymentInfo; }
    public void setPaymentInfo(PaymentInfo paymentInfo) { this.paymentInfo = paymentInfo; }
    public ReturnInfo getReturnInfo() { return returnInfo; }
    public void setReturnInfo(ReturnInfo returnInfo) { this.returnInfo = returnInfo; }
    public AddressDetails getAddressDetails() { return addressDetails; }
    public void setAddressDetails(AddressDetails addressDetails) { this.addressDetails = addressDetails; }
    public OrderMarketingData getOrderMarketingData() { return orderMarketingData; }
    public void setOrderMarketingData(OrderMarketingData orderMarketingData) { this.orderMarketingData = orderMarketingData; }

    /**
     * Appends without checking for null or duplicates.
     */
    public void addOrderItemGroup(OrderItemGroup orderItemGroup) {
        orderItemGroups.add(orderItemGroup);
    }

    /**
     * Returns a new array on every call, so changing its slots does not change the order. The
     * groups inside it are the same objects the order holds.
     */
    public OrderItemGroup[] getOrderItemGroups() {
        return (OrderItemGroup[]) orderItemGroups.toArray(new OrderItemGroup[orderItemGroups.size()]);
    }

    /** Empties the order so that it can be loaded again. */
    void clear() {
        // Only the groups are dropped. loadOrder calls this after it finds the row, then sets the
        // header and payment fields itself.
        orderItemGroups.clear();
    }
}
