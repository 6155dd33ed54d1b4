/*
 * Struts ValidatorForm for the payment page. It holds the payment type, the card details as
 * submitted, and the same address, preference and source fields as EmailForm, with
 * UserPreferenceForm implemented here too. Struts populates it from request parameters, and the
 * validator framework can check it before the action sees it. Every card field is kept as a raw
 * string.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.preferences.business.UserPreferenceForm;
import org.apache.struts.validator.ValidatorForm;

/**
 * The payment form: how the subscriber pays (payment type and card) and the e-mail preferences shown with it.
 */
public class PaymentForm extends ValidatorForm implements UserPreferenceForm {
	private String paymentType;
	private String nameOnCard;
	/**
	 * CreditCardBean holds the card type and expiry month and year as ints, so moving these
	 * strings into it needs a numeric conversion that non-numeric input would fail.
	 */
	private String cardType;
	private String cardNumber;
	private String expMonth;
	private String expYear;
	private String emailAddress;
	/**
	 * Null when no preference value is submitted.
	 */
	private Integer[] preferences;
	/**
	 * An int, so it reads 0 when not submitted.
	 */
	private int sourceId;

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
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

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public Integer[] getPreferences() {
		return preferences;
	}

	public void setPreferences(Integer[] preferences) {
		this.preferences = preferences;
	}

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

}
