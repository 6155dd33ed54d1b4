/*
 * Serializable bean for one card kept against an address id, with its payment method, holder name,
 * expiry and effective date. It only holds values and does no encryption, decryption or validation
 * itself.
 */
package com.zalvedex.profile.bean;

import java.util.Date;

/**
 * The card details kept for an address (payment_info); number and code are stored encrypted.
 */
public class PaymentInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int paymentInfoId;
	/**
	 * A plain int id rather than an Address reference, so the bean holds no Address object.
	 */
	private int addressId;
	private PaymentMethod paymentMethod;
	/**
	 * The card number and security code are returned exactly as set, so any decryption is up to
	 * the caller.
	 */
	private String cardNumber;
	private String securityCode;
	private String nameOnCard;
	/**
	 * Expiry month and year are strings, so a caller that needs numbers parses them, and a
	 * non-numeric value fails only at that point.
	 */
	private String expiryMonth;
	private String expiryYear;
	private Date effectiveDate;

	public int getPaymentInfoId() {
		return paymentInfoId;
	}

	public void setPaymentInfoId(int paymentInfoId) {
		this.paymentInfoId = paymentInfoId;
	}

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

	public PaymentMethod getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(PaymentMethod paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public String getExpiryMonth() {
		return expiryMonth;
	}

	public void setExpiryMonth(String expiryMonth) {
		this.expiryMonth = expiryMonth;
	}

	public String getExpiryYear() {
		return expiryYear;
	}

	public void setExpiryYear(String expiryYear) {
		this.expiryYear = expiryYear;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
}
