package com.zalvedex.commerce.order;

/**
 * Why an order is a return (a cancelled series): the reason code.
 */
public class ReturnInfo {
    /**
     * This stays null until set.
     */
    private Integer reasonCode;

    public Integer getReasonCode() { return reasonCode; }
    public void setReasonCode(Integer reasonCode) { this.reasonCode = reasonCode; }
}
