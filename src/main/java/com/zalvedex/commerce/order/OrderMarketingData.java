/*
 * Holds an order's date, transaction code and source as plain settable properties.
 */
package com.zalvedex.commerce.order;

import java.util.Date;

/**
 * Catalog marketing data of an order: its date, transaction code and source.
 */
public class OrderMarketingData {
    /**
     * The Date is stored by reference, so changing it outside also changes this value.
     */
    private Date orderDate;
    /**
     * A primitive, so it reads 0 until set.
     */
    private int topsTransactCode;
    private String source;

    public Date getOrderDate() { return orderDate; }
    public void setOrderDate(Date orderDate) { this.orderDate = orderDate; }
    public int getTopsTransactCode() { return topsTransactCode; }
    public void setTopsTransactCode(int topsTransactCode) { this.topsTransactCode = topsTransactCode; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
}
