/*
 * Extends the shared profile with a LegalEase account's access id, account, donor flag and
 * promotion key; BillingProfileBean's prefill constructor copies only the shared profile fields,
 * so these four are not carried into an order.
 */
package com.zalvedex.offer.bean;

import com.zalvedex.bean.ProfileBean;

/**
 * The prepopulation profile of a LegalEase account, found by its access code.
 */
public class LegalEaseProfileBean extends ProfileBean {
	private static final long serialVersionUID = 1L;
	private String accessId;
	private String account;
	/**
	 * The getIsDonor and setIsDonor accessors make the bean property name isDonor.
	 */
	private boolean isDonor;
	private String promokey;

	public String getAccessId() {
		return accessId;
	}

	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public boolean getIsDonor() {
		return isDonor;
	}

	public void setIsDonor(boolean isDonor) {
		this.isDonor = isDonor;
	}

	public String getPromokey() {
		return promokey;
	}

	public void setPromokey(String promokey) {
		this.promokey = promokey;
	}

}
