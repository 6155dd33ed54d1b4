/*
 * Key of EmailAddressOptStatus: an email address and a preference, matched by address ignoring
 * case and by preference id rather than by object identity.
 */
package com.zalvedex.preferences.bean;

/**
 * The key of an opt status: the email address and the preference.
 */
public class EmailAddressOptStatusCompositeId implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String emailAddress;
	private UserPreference userPreference;

	public boolean equals(Object o) {
		if (!(o instanceof EmailAddressOptStatusCompositeId)) {
			return false;
		}
		EmailAddressOptStatusCompositeId other = (EmailAddressOptStatusCompositeId) o;
		return String.valueOf(emailAddress).equalsIgnoreCase(String.valueOf(other.emailAddress))
			&& userPreference.getUserPreferenceId().equals(other.userPreference.getUserPreferenceId());
	}

	public int hashCode() {
		// Lowercasing gives equal hashes to addresses that equals treats as equal, which hashed
		// collections and Hibernate need.
		return String.valueOf(emailAddress).toLowerCase().hashCode() * 31 + userPreference.getUserPreferenceId().hashCode();
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public UserPreference getUserPreference() {
		return userPreference;
	}

	public void setUserPreference(UserPreference userPreference) {
		this.userPreference = userPreference;
	}
}
