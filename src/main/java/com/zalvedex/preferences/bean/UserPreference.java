/*
 * Hibernate-mapped preference with an Integer id, a name, a description and the URL of its sign-up
 * page.
 */
package com.zalvedex.preferences.bean;

/**
 * A preference a person may opt in to or out of, such as a newsletter (user_preference).
 */
public class UserPreference implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Always compared with equals: List.contains on the form's checked ids and
	 * EmailAddressOptStatusCompositeId both rely on Integer equality, not on ==.
	 */
	private Integer userPreferenceId;
	private String userPreferenceName;
	private String description;
	/**
	 * Filled by UserPreferenceHandler.buildNewsletterUrl, so for id 7 it becomes
	 * "/openPreferencePage.do?preferenceId=7".
	 */
	private String newsletterUrl;

	public Integer getUserPreferenceId() {
		return userPreferenceId;
	}

	public void setUserPreferenceId(Integer userPreferenceId) {
		this.userPreferenceId = userPreferenceId;
	}

	public String getUserPreferenceName() {
		return userPreferenceName;
	}

	public void setUserPreferenceName(String userPreferenceName) {
		this.userPreferenceName = userPreferenceName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNewsletterUrl() {
		return newsletterUrl;
	}

	public void setNewsletterUrl(String newsletterUrl) {
		this.newsletterUrl = newsletterUrl;
	}
}
