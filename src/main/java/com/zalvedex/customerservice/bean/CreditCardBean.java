/*
 * BaseBean for the card a subscriber pays with: the name on the card, an int card type, the card
 * number and an int expiration month and year.
 */
package com.zalvedex.customerservice.bean;

import com.zalvedex.bean.BaseBean;

/**
 * The card a subscriber pays with on the payment page.
 */
public class CreditCardBean extends BaseBean {
	private String nameOnCard;
	private int cardType;
	/**
	 * A String, so leading zeros and long digit runs are kept as entered, which an int or long
	 * would lose or overflow.
	 */
	private String cardNumber;
	/**
	 * The month and year are ints with no range check here, and both default to 0.
	 */
	private int expirationMonth;
	private int expirationYear;

	public String getNameOnCard() {
		return nameOnCard;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public int getExpirationMonth() {
		return expirationMonth;
	}

	public void setExpirationMonth(int expirationMonth) {
		this.expirationMonth = expirationMonth;
	}

	public int getExpirationYear() {
		return expirationYear;
	}

	public void setExpirationYear(int expirationYear) {
		this.expirationYear = expirationYear;
	}

}
