/*
 * Form bean for the payment info page, holding the card details entered by the user. Values are
 * kept as entered, and no check on them is made in this class.
 */
package com.zalvedex.profile.action.form;

/**
 * Form of the payment info page.
 */
public class ProfilePaymentInfoForm extends ProfileForm {
	/**
	 * The card type is held both as an int id and as a separate name string, and this class does
	 * not keep the two in step. The id is 0 when unset.
	 */
	private int cardType;
	private String cardTypeName;
	private String cardNumber;
	private String securityCode;
	private String nameOnCard;
	/**
	 * Expiry month and year are strings, and this class does no range or format check on them.
	 */
	private String expiryMonth;
	private String expiryYear;

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getCardTypeName() {
		return cardTypeName;
	}

	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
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
}
