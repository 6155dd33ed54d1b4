/*
 * Collects order items that share one shipping profile, keeping them in the order they were added.
 * They are handed out as a fresh array, so callers cannot change the list itself.
 */
package com.zalvedex.commerce.order;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of an ePipe order that ship to one address.
 */
public class OrderItemGroup {
    private Integer groupId;
    private Profile shippingProfile;
    /**
     * A raw list that holds only what addOrderItem accepts. Duplicates and nulls are kept.
     */
    private List orderItems = new ArrayList();

    public Integer getGroupId() { return groupId; }
    public void setGroupId(Integer groupId) { this.groupId = groupId; }
    public Profile getShippingProfile() { return shippingProfile; }
    public void setShippingProfile(Profile shippingProfile) { this.shippingProfile = shippingProfile; }

    public void addOrderItem(OrderItem orderItem) {
        orderItems.add(orderItem);
    }

    public OrderItem[] getOrderItems() {
        // Builds a new array on every call, sized to the list. An empty group gives an empty
        // array, not null.
        return (OrderItem[]) orderItems.toArray(new OrderItem[orderItems.size()]);
    }
}
