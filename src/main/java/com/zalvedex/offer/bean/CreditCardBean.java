/*
 * Carries the card a billing profile pays with as unchecked strings; OrderManager.charge trims the
 * type, expiry month and year and turns them into Integers, so text that is not a number reaches
 * the gateway as null rather than failing here.
 */
package com.zalvedex.offer.bean;

/**
 * The card a billing profile pays with.
 */
public class CreditCardBean implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Read as a number after trimming, so " 4 " gives 4 and "Visa" gives null.
	 */
	private String creditCardType;
	private String nameOnCard;
	private String expMonth;
	private String expYear;
	private String creditCardNumber;
	/**
	 * Passed unchanged to the gateway card on each charge.
	 */
	private String securityCode;

	public String getCreditCardType() {
		return creditCardType;
	}

	public void setCreditCardType(String creditCardType) {
		this.creditCardType = creditCardType;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public String getExpMonth() {
		return expMonth;
	}

	public void setExpMonth(String expMonth) {
		this.expMonth = expMonth;
	}

	public String getExpYear() {
		return expYear;
	}

	public void setExpYear(String expYear) {
		this.expYear = expYear;
	}

	public String getCreditCardNumber() {
		return creditCardNumber;
	}

	public void setCreditCardNumber(String creditCardNumber) {
		this.creditCardNumber = creditCardNumber;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

}
