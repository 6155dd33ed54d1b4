/*
 * Hibernate-mapped bean for a kind of email address, with its id and name.
 */
package com.zalvedex.profile.bean;

/**
 * The kind of an email address (email_type).
 */
public class EmailType implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int emailTypeId;
	private String name;

	public int getEmailTypeId() {
		return emailTypeId;
	}

	public void setEmailTypeId(int emailTypeId) {
		this.emailTypeId = emailTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
