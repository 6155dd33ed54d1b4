package com.zalvedex.offer.bean;

import com.zalvedex.bean.ProfileBean;

/**
 * Who pays for an order, how (payment type 1 bill me, 2 or 9 credit card) and with which card.
 */
public class BillingProfileBean extends ProfileBean implements Cloneable {
	private static final long serialVersionUID = 1L;
	private boolean emailOptInPartners;
	private int paymentType;
	private CreditCardBean creditCard;

	public BillingProfileBean() {
	}

	/**
	 * A billing profile prefilled from a prepopulation profile.
	 */
	public BillingProfileBean(ProfileBean profile) {
		// A null profile leaves every field unset.
		if (profile != null) {
			setFirstName(profile.getFirstName());
			setLastName(profile.getLastName());
			setAddress1(profile.getAddress1());
			setAddress2(profile.getAddress2());
			setCity(profile.getCity());
			setState(profile.getState());
			setPostalCode(profile.getPostalCode());
			setCountry(profile.getCountry());
			setPhone(profile.getPhone());
			setEmail(profile.getEmail());
			// Partner opt-in, payment type and card are not copied and keep false, 0 and null.
			setEmailOptIn(profile.getEmailOptIn());
		}
	}

	public boolean getEmailOptInPartners() {
		return emailOptInPartners;
	}

	public void setEmailOptInPartners(boolean emailOptInPartners) {
		this.emailOptInPartners = emailOptInPartners;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public CreditCardBean getCreditCard() {
		return creditCard;
	}

	public void setCreditCard(CreditCardBean creditCard) {
		this.creditCard = creditCard;
	}

	/**
	 * A copy of this bean (the fields themselves are shared).
	 */
	public Object clone() {
		try {
			// This is a shallow copy that shares its CreditCardBean. Replace the card with
			// setCreditCard rather than changing it in place.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen, since the class implements Cloneable.
			throw new IllegalStateException(e.getMessage());
		}
	}
}
