package com.zalvedex.commerce.order;

/**
 * The key of one order item (order, item group, item list number) in the catalog marketing data.
 */
public class MarketingKeyData {
    /**
     * Together the three name one item. insertOrder counts item list numbers across the whole
     * order rather than per group.
     */
    private Integer orderId;
    private Integer groupId;
    private Integer itemListNumber;

    public Integer getOrderId() { return orderId; }
    public void setOrderId(Integer orderId) { this.orderId = orderId; }
    public Integer getGroupId() { return groupId; }
    public void setGroupId(Integer groupId) { this.groupId = groupId; }
    public Integer getItemListNumber() { return itemListNumber; }
    public void setItemListNumber(Integer itemListNumber) { this.itemListNumber = itemListNumber; }
}
