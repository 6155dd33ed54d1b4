/*
 * Hibernate-mapped current opt status of one email address for one preference, keyed by
 * EmailAddressOptStatusCompositeId. UserPreferenceFormTool.prefers queries it with the address
 * lowercased. It counts a preference as preferred only when a row exists and its status id equals
 * OPT_STATUS_PREFERS, so a missing row means not preferred.
 */
package com.zalvedex.preferences.bean;

import java.util.Date;

/**
 * The current opt status of an email address for a preference (email_address_opt_status).
 */
public class EmailAddressOptStatus implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private EmailAddressOptStatusCompositeId emailAddressOptStatusCompositeId;
	private OptStatus optStatus;
	/**
	 * The transaction behind the current status, which links it to a source, a link and a tracking
	 * id.
	 */
	private OptStatusTransaction optStatusTransaction;
	private Date updateDate;

	public EmailAddressOptStatusCompositeId getEmailAddressOptStatusCompositeId() {
		return emailAddressOptStatusCompositeId;
	}

	public void setEmailAddressOptStatusCompositeId(EmailAddressOptStatusCompositeId emailAddressOptStatusCompositeId) {
		this.emailAddressOptStatusCompositeId = emailAddressOptStatusCompositeId;
	}

	public OptStatus getOptStatus() {
		return optStatus;
	}

	public void setOptStatus(OptStatus optStatus) {
		this.optStatus = optStatus;
	}

	public OptStatusTransaction getOptStatusTransaction() {
		return optStatusTransaction;
	}

	public void setOptStatusTransaction(OptStatusTransaction optStatusTransaction) {
		this.optStatusTransaction = optStatusTransaction;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
