/*
 * Holds one payment card's details as six independent string properties with plain getters and
 * setters. Nothing is checked, trimmed or converted, so month and year stay text, and each field
 * stays null until it is set.
 */
package com.zalvedex.backoffice.customercare.struts.form.order;

public class CreditCard {

	private String creditCardTypeId;

	private String nameOnCard;

	private String expMonth;

	private String expYear;

	/**
	 * Holds the full number exactly as given, with no masking.
	 */
	private String cardNumber;

	private String securityCode;

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCreditCardTypeId() {
		return creditCardTypeId;
	}

	public String getExpMonth() {
		return expMonth;
	}

	public String getExpYear() {
		return expYear;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCreditCardTypeId(String creditCardTypeId) {
		this.creditCardTypeId = creditCardTypeId;
	}

	public void setExpMonth(String expMonth) {
		this.expMonth = expMonth;
	}

	public void setExpYear(String expYear) {
		this.expYear = expYear;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

}
