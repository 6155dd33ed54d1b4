/*
 * Data holder for one shipping rate row of a store. It keeps an order-total range, from
 * orderTotalMin to orderTotalMax, and the price charged for shipping in that range. Lists of these
 * are loaded per store and read back to compute shipping from a cart total.
 */
package com.zalvedex.wordpowerstore.bean;

import com.zalvedex.store.bean.BaseBean;

/**
 * This is simply a data class for the info in the WPShippingRate from the Word Power Store.
 */
public class WPShippingRate extends BaseBean {

	private int shippingRateId;
	/**
	 * Id of the store this rate belongs to.
	 */
	private int storeId;
	/**
	 * Lower bound of the order-total range this rate covers.
	 */
	private double orderTotalMin;
	/**
	 * Upper bound of the order-total range this rate covers.
	 */
	private double orderTotalMax;
    /**
     * Shipping amount charged for orders that fall within this range.
     */
    private double price;

    public double getOrderTotalMax() {
        return orderTotalMax;
    }

    public void setOrderTotalMax(double orderTotalMax) {
        this.orderTotalMax = orderTotalMax;
    }

    public double getOrderTotalMin() {
        return orderTotalMin;
    }

    public void setOrderTotalMin(double orderTotalMin) {
        this.orderTotalMin = orderTotalMin;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getShippingRateId() {
        return shippingRateId;
    }

    public void setShippingRateId(int shippingRateId) {
        this.shippingRateId = shippingRateId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
