/*
 * Gathers the payment side of an order into one mutable bean. The billing profile, card and EBT
 * data are separate objects held by reference. The setters never check that the type id matches
 * whichever of them is filled.
 */
package com.zalvedex.commerce.order;

/**
 * How an ePipe order is paid: the payment type, its status and amount, the billing profile and the
 * credit card or bank account.
 */
public class PaymentInfo {
    /**
     * The id fields are boxed and stay null until set. Unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer paymentId;
    private Integer paymentTypeId;
    private Integer payStatusId;
    /**
     * A double holds the amount, so cents can carry binary rounding.
     */
    private Double amount;
    private Profile billingProfile;
    /**
     * creditCard and ebtInfo are independent fields. Either, both or neither may be set.
     */
    private CreditCard creditCard;
    private EBTInfo ebtInfo;

    public Integer getPaymentId() { return paymentId; }
    public void setPaymentId(Integer paymentId) { this.paymentId = paymentId; }
    public Integer getPaymentTypeId() { return paymentTypeId; }
    public void setPaymentTypeId(Integer paymentTypeId) { this.paymentTypeId = paymentTypeId; }
    public Integer getPayStatusId() { return payStatusId; }
    public void setPayStatusId(Integer payStatusId) { this.payStatusId = payStatusId; }
    public Double getAmount() { return amount; }
    public void setAmount(Double amount) { this.amount = amount; }
    public Profile getBillingProfile() { return billingProfile; }
    public void setBillingProfile(Profile billingProfile) { this.billingProfile = billingProfile; }
    public CreditCard getCreditCard() { return creditCard; }
    public void setCreditCard(CreditCard creditCard) { this.creditCard = creditCard; }
    /**
     * Because the name starts with two capitals, JavaBeans introspection keeps the property name
     * as "EBTInfo" rather than lower-casing it to "eBTInfo".
     */
    public EBTInfo getEBTInfo() { return ebtInfo; }
    public void setEBTInfo(EBTInfo ebtInfo) { this.ebtInfo = ebtInfo; }
}
