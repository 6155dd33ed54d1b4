/*
 * A Struts form bean carrying one order's input: amount, comments, email, transaction type,
 * fulfillment channel, division, card details, and separate billing and shipping addresses. Every
 * field except billingIsShipping is a String that stays null until Struts sets it from the request
 * parameter of the same property name. No accessor validates or converts its value. The only
 * behavior beyond the accessors is reset, which clears the billingIsShipping flag before the
 * inherited reset runs.
 */
package com.zalvedex.backoffice.customercare.struts.form.order;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.scaffold.BaseForm;

public class OrderForm extends BaseForm {

	private String comments = null;

	/**
	 * Kept as the submitted text, so a value such as "12.50" is neither parsed nor range-checked
	 * by this class.
	 */
	private String amount = null;

	private String transactionTypeId = null;
	
	private String fulfillmentChannelId = null;
	
	private String email = null;
	
	private String divisionId = null;
	
	/**
	 * The only non-String property; it starts false and reset sets it back to false.
	 */
	private boolean billingIsShipping = false;
	
	/**
	 * These six card fields repeat CreditCard's properties directly on the form rather than
	 * holding a CreditCard object.
	 */
	private String creditCardTypeId;

	private String nameOnCard;

	private String expMonth;

	private String expYear;

	private String cardNumber;

	private String securityCode;

	/**
	 * Billing and shipping use parallel sets of ten fields each. This class never copies one set
	 * into the other, even when billingIsShipping is true.
	 */
	private String billingFirstName;
	
	private String billingMiddleName;
	
	private String billingLastName;
	
	private String billingAddress1;
	
	private String billingAddress2;
	
	private String billingCity;
	
	private String billingState;
	
	private String billingPostalCode;
	
	private String billingPhone;
	
	private String billingCountry;
	
	private String shippingFirstName;
	
	private String shippingMiddleName;
	
	private String shippingLastName;
	
	private String shippingAddress1;
	
	private String shippingAddress2;
	
	private String shippingCity;
	
	private String shippingState;
	
	private String shippingPostalCode;
	
	private String shippingPhone;
	
	private String shippingCountry;
		
	/**
	 * Each accessor below only reads or writes its field, so nulls and empty strings pass through
	 * unchanged.
	 */
	public String getAmount() {
		return amount;
	}

	public String getBillingAddress1() {
		return billingAddress1;
	}

	public String getBillingAddress2() {
		return billingAddress2;
	}

	public String getBillingCity() {
		return billingCity;
	}

	public String getBillingCountry() {
		return billingCountry;
	}

	public String getBillingFirstName() {
		return billingFirstName;
	}

	public String getBillingLastName() {
		return billingLastName;
	}

	public String getBillingMiddleName() {
		return billingMiddleName;
	}

	public String getBillingPhone() {
		return billingPhone;
	}

	public String getBillingPostalCode() {
		return billingPostalCode;
	}

	public String getBillingState() {
		return billingState;
	}

	/**
	 * Returns the full card number as set, with no masking.
	 */
	public String getCardNumber() {
		return cardNumber;
	}

	public String getComments() {
		return comments;
	}

	public String getEmail() {
		return email;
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

	public String getFulfillmentChannelId() {
		return fulfillmentChannelId;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public String getShippingAddress1() {
		return shippingAddress1;
	}

	public String getShippingAddress2() {
		return shippingAddress2;
	}

	public String getShippingCity() {
		return shippingCity;
	}

	public String getShippingCountry() {
		return shippingCountry;
	}

	public String getShippingFirstName() {
		return shippingFirstName;
	}

	public String getShippingLastName() {
		return shippingLastName;
	}

	public String getShippingMiddleName() {
		return shippingMiddleName;
	}

	public String getShippingPhone() {
		return shippingPhone;
	}

	public String getShippingPostalCode() {
		return shippingPostalCode;
	}

	public String getShippingState() {
		return shippingState;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBillingAddress1(String billingAddress1) {
		this.billingAddress1 = billingAddress1;
	}

	public void setBillingAddress2(String billingAddress2) {
		this.billingAddress2 = billingAddress2;
	}

	public void setBillingCity(String billingCity) {
		this.billingCity = billingCity;
	}

	public void setBillingCountry(String billingCountry) {
		this.billingCountry = billingCountry;
	}

	public void setBillingFirstName(String billingFirstName) {
		this.billingFirstName = billingFirstName;
	}

	public void setBillingLastName(String billingLastName) {
		this.billingLastName = billingLastName;
	}

	public void setBillingMiddleName(String billingMiddleName) {
		this.billingMiddleName = billingMiddleName;
	}

	public void setBillingPhone(String billingPhone) {
		this.billingPhone = billingPhone;
	}

	public void setBillingPostalCode(String billingPostalCode) {
		this.billingPostalCode = billingPostalCode;
	}

	public void setBillingState(String billingState) {
		this.billingState = billingState;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public void setFulfillmentChannelId(String fulfillmentChannelId) {
		this.fulfillmentChannelId = fulfillmentChannelId;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public void setShippingAddress1(String shippingAddress1) {
		this.shippingAddress1 = shippingAddress1;
	}

	public void setShippingAddress2(String shippingAddress2) {
		this.shippingAddress2 = shippingAddress2;
	}

	public void setShippingCity(String shippingCity) {
		this.shippingCity = shippingCity;
	}

	public void setShippingCountry(String shippingCountry) {
		this.shippingCountry = shippingCountry;
	}

	public void setShippingFirstName(String shippingFirstName) {
		this.shippingFirstName = shippingFirstName;
	}

	public void setShippingLastName(String shippingLastName) {
		this.shippingLastName = shippingLastName;
	}

	public void setShippingMiddleName(String shippingMiddleName) {
		this.shippingMiddleName = shippingMiddleName;
	}

	public void setShippingPhone(String shippingPhone) {
		this.shippingPhone = shippingPhone;
	}

	public void setShippingPostalCode(String shippingPostalCode) {
		this.shippingPostalCode = shippingPostalCode;
	}

	public void setShippingState(String shippingState) {
		this.shippingState = shippingState;
	}

	/**
	 * The card type id is kept as text, like the other card fields.
	 */
	public String getCreditCardTypeId() {
		return creditCardTypeId;
	}

	public void setCreditCardTypeId(String creditCardTypeId) {
		this.creditCardTypeId = creditCardTypeId;
	}

	/**
	 * Transaction type id as text; this class does not check it against any set of known types.
	 */
	public String getTransactionTypeId() {
		return transactionTypeId;
	}

	public void setTransactionTypeId(String transactionTypeId) {
		this.transactionTypeId = transactionTypeId;
	}

	/**
	 * The "is" prefix makes this the JavaBeans read method of the boolean property
	 * billingIsShipping, paired with setBillingIsShipping.
	 */
	public boolean isBillingIsShipping() {
		return billingIsShipping;
	}

	public void setBillingIsShipping(boolean billingIsShipping) {
		this.billingIsShipping = billingIsShipping;
	}

	/**
	 * An unchecked HTML checkbox sends no parameter, so Struts never calls the setter for it.
	 * Clearing the flag here lets a reused form read false when the box is left unchecked.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		
		setBillingIsShipping(false);
		// Keeps the inherited BaseForm reset behavior, which runs after the flag is cleared.
		super.reset(mapping, request);
	}

	/**
	 * Division id as text; it is not parsed to a number here.
	 */
	public String getDivisionId() {
		return divisionId;
	}

	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}
}
