/*
 * Holds one order line as a mutable bean. Every setter stores its argument unchanged and every
 * getter returns it, with no checks and no derived values. The boxed fields stay null until set.
 */
package com.zalvedex.commerce.order;

/**
 * One line of an ePipe order: the product ordered, how many, and the price, term and plan it was
 * submitted at.
 */
public class OrderItem {
    /**
     * Boxed so that null can mean "not set". Unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer orderId;
    /**
     * Carries the same kind of value as OrderItemGroup.getGroupId. OrderItemGroup.addOrderItem
     * neither sets nor checks it, so the two agree only if the caller sets both.
     */
    private Integer groupId;
    private Integer itemListNumber;
    private String productId;
    private String oracleId;
    /**
     * The key that OrderUtils.getPrice, getProductDescription, getTerm and getProductTypeId look
     * up in the promotion table.
     */
    private String promoKey;
    private Integer quantity;
    /**
     * Stored as given, not read from the promotion. As a binary double, sums can pick up rounding;
     * for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private Double submittedPrice;
    private Double submittedShippingPrice;
    /**
     * The term, product type and installment plan are kept as they were submitted.
     * OrderUtils.getTerm and getProductTypeId return the promotion's values, or 0 when the read
     * fails or finds no row.
     */
    private Integer submittedTerm;
    private Integer submittedProductTypeId;
    private Integer submittedInstallmentPlanId;
    private String specialInstructionCode;
    /**
     * The setter keeps the caller's reference, so later changes to that object show through this
     * item.
     */
    private MarketingKeyData marketingKeyData;

    public Integer getOrderId() { return orderId; }
    public void setOrderId(Integer orderId) { this.orderId = orderId; }
    public Integer getGroupId() { return groupId; }
    public void setGroupId(Integer groupId) { this.groupId = groupId; }
    public Integer getItemListNumber() { return itemListNumber; }
    public void setItemListNumber(Integer itemListNumber) { this.itemListNumber = itemListNumber; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getOracleId() { return oracleId; }
    public void setOracleId(String oracleId) { this.oracleId = oracleId; }
    public String getPromoKey() { return promoKey; }
    public void setPromoKey(String promoKey) { this.promoKey = promoKey; }
    public Integer getQuantity() { return quantity; }
    public void setQuantity(Integer quantity) { this.quantity = quantity; }
    public Double getSubmittedPrice() { return submittedPrice; }
    public void setSubmittedPrice(Double submittedPrice) { this.submittedPrice = submittedPrice; }
    public Double getSubmittedShippingPrice() { return submittedShippingPrice; }
    public void setSubmittedShippingPrice(Double submittedShippingPrice) { this.submittedShippingPrice = submittedShippingPrice; }
    public Integer getSubmittedTerm() { return submittedTerm; }
    public void setSubmittedTerm(Integer submittedTerm) { this.submittedTerm = submittedTerm; }
    public Integer getSubmittedProductTypeId() { return submittedProductTypeId; }
    public void setSubmittedProductTypeId(Integer submittedProductTypeId) { this.submittedProductTypeId = submittedProductTypeId; }
    public Integer getSubmittedInstallmentPlanId() { return submittedInstallmentPlanId; }
    public void setSubmittedInstallmentPlanId(Integer submittedInstallmentPlanId) { this.submittedInstallmentPlanId = submittedInstallmentPlanId; }
    public String getSpecialInstructionCode() { return specialInstructionCode; }
    public void setSpecialInstructionCode(String specialInstructionCode) { this.specialInstructionCode = specialInstructionCode; }
    public MarketingKeyData getMarketingKeyData() { return marketingKeyData; }
    public void setMarketingKeyData(MarketingKeyData marketingKeyData) { this.marketingKeyData = marketingKeyData; }
}
