/*
 * Hibernate-mapped record tying one opt status transaction to the preference it changed and the
 * status it set. Unlike EmailAddressOptStatus, which is keyed by address and preference, it has
 * its own int id, so it does not take the place of an earlier record for the same preference.
 */
package com.zalvedex.preferences.bean;

/**
 * An opt status set for a preference by one transaction (email_address_opt_history).
 */
public class EmailAddressOptHistory implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Surrogate key, zero until the row is given an id.
	 */
	private int emailAddressOptHistoryId;
	private OptStatusTransaction optStatusTransaction;
	private UserPreference userPreference;
	private OptStatus optStatus;

	public int getEmailAddressOptHistoryId() {
		return emailAddressOptHistoryId;
	}

	public void setEmailAddressOptHistoryId(int emailAddressOptHistoryId) {
		this.emailAddressOptHistoryId = emailAddressOptHistoryId;
	}

	public OptStatusTransaction getOptStatusTransaction() {
		return optStatusTransaction;
	}

	public void setOptStatusTransaction(OptStatusTransaction optStatusTransaction) {
		this.optStatusTransaction = optStatusTransaction;
	}

	public UserPreference getUserPreference() {
		return userPreference;
	}

	public void setUserPreference(UserPreference userPreference) {
		this.userPreference = userPreference;
	}

	public OptStatus getOptStatus() {
		return optStatus;
	}

	public void setOptStatus(OptStatus optStatus) {
		this.optStatus = optStatus;
	}
}
