/*
 * Serializable row holding one email property value, identified by a nested key of email address
 * and property id. Key equality and hashing go through String.valueOf on the address, so a null
 * address compares without throwing.
 */
package com.zalvedex.profile.bean;

import java.io.Serializable;

/**
 * A property kept for an email address by a smart marketing campaign (smart_marketing).
 */
public class SmartMarketing implements Serializable {
	private static final long serialVersionUID = 1L;
	private Key key;
	private String emailPropertyValue;

	public Key getKey() {
		return key;
	}

	public void setKey(Key key) {
		this.key = key;
	}

	public String getEmailPropertyValue() {
		return emailPropertyValue;
	}

	public void setEmailPropertyValue(String emailPropertyValue) {
		this.emailPropertyValue = emailPropertyValue;
	}

	/**
	 * The key of a smart marketing row: the email address and the property.
	 */
	public static class Key implements Serializable {
		private static final long serialVersionUID = 1L;
		private String emailAddress;
		private int emailPropertyId;

		public String getEmailAddress() {
			return emailAddress;
		}

		public void setEmailAddress(String emailAddress) {
			this.emailAddress = emailAddress;
		}

		public int getEmailPropertyId() {
			return emailPropertyId;
		}

		public void setEmailPropertyId(int emailPropertyId) {
			this.emailPropertyId = emailPropertyId;
		}

		public boolean equals(Object o) {
			if (!(o instanceof Key)) {
				return false;
			}
			Key other = (Key) o;
			// String.valueOf maps a null address to the text "null", so two keys with null
			// addresses are equal. The address match is case-sensitive.
			return emailPropertyId == other.emailPropertyId && String.valueOf(emailAddress).equals(String.valueOf(other.emailAddress));
		}

		public int hashCode() {
			// For example, an address whose string hash is h with property 4 hashes to h * 31 + 4.
			// The int arithmetic wraps on overflow, which still gives a usable hash.
			return String.valueOf(emailAddress).hashCode() * 31 + emailPropertyId;
		}
	}
}
