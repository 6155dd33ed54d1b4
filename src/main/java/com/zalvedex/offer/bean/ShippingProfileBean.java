package com.zalvedex.offer.bean;

import com.zalvedex.bean.ProfileBean;

import java.util.Collection;

/**
 * Who receives the offers of an order (recipient code 1 or 2 a gift recipient, 3 the payer).
 */
public class ShippingProfileBean extends ProfileBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Left 0 until set, which is none of the codes 1 to 3.
	 */
	private int recipientCode;
	/**
	 * Raw collection of the offers this recipient gets; callers cast its elements.
	 */
	private Collection offers;

	public int getRecipientCode() {
		return recipientCode;
	}

	public void setRecipientCode(int recipientCode) {
		this.recipientCode = recipientCode;
	}

	public Collection getOffers() {
		return offers;
	}

	public void setOffers(Collection offers) {
		this.offers = offers;
	}

}
