package com.zalvedex.profile.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * The link of a site user (by the user id of the session) to an email row (user_email).
 */
public class UserEmail implements Serializable {
	private static final long serialVersionUID = 1L;
	private Key key;
	/**
	 * The address is kept here beside the email id held in the key.
	 */
	private String emailAddress;
	/**
	 * UserHandler.createUserEmail fills this with the current time when it is left null.
	 */
	private Date effectiveDate;

	public Key getKey() {
		return key;
	}

	public void setKey(Key key) {
		this.key = key;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	/**
	 * The key of a user email: the user id and the email id.
	 */
	public static class Key implements Serializable {
		private static final long serialVersionUID = 1L;
		private String userId;
		private int emailId;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public int getEmailId() {
			return emailId;
		}

		public void setEmailId(int emailId) {
			this.emailId = emailId;
		}

		/**
		 * A null user id compares as the text "null", so two keys with null user ids are equal.
		 */
		public boolean equals(Object o) {
			if (!(o instanceof Key)) {
				return false;
			}
			Key other = (Key) o;
			return emailId == other.emailId && String.valueOf(userId).equals(String.valueOf(other.userId));
		}

		/**
		 * This matches equals: the user id hash times 31 plus the email id.
		 */
		public int hashCode() {
			return String.valueOf(userId).hashCode() * 31 + emailId;
		}
	}
}
