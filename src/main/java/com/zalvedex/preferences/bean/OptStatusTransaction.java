/*
 * Hibernate-mapped record of one change to an email address's opt statuses. It carries the Email
 * it applies to and where the change came from: a source id, a link id, a tracking string and a
 * creation date.
 */
package com.zalvedex.preferences.bean;

import com.zalvedex.profile.bean.Email;
import java.util.Date;

/**
 * One change of the opt statuses of an email address, with where it came from (opt_status_transaction).
 */
public class OptStatusTransaction implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A wrapper type, so it is null until an id is assigned. The collect and save methods of
	 * UserPreferenceFormTool return a Long of this kind.
	 */
	private Long optStatusTransactionId;
	private Email email;
	/**
	 * Plain ids rather than mapped objects, and boxed, so either may be null.
	 */
	private Integer sourceId;
	private Integer linkId;
	private String trackingId;
	private Date createDate;

	public Long getOptStatusTransactionId() {
		return optStatusTransactionId;
	}

	public void setOptStatusTransactionId(Long optStatusTransactionId) {
		this.optStatusTransactionId = optStatusTransactionId;
	}

	public Email getEmail() {
		return email;
	}

	public void setEmail(Email email) {
		this.email = email;
	}

	public Integer getSourceId() {
		return sourceId;
	}

	public void setSourceId(Integer sourceId) {
		this.sourceId = sourceId;
	}

	public Integer getLinkId() {
		return linkId;
	}

	public void setLinkId(Integer linkId) {
		this.linkId = linkId;
	}

	public String getTrackingId() {
		return trackingId;
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
