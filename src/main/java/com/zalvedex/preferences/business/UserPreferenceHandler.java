package com.zalvedex.preferences.business;

import com.zalvedex.preferences.bean.UserPreference;

/**
 * Business helpers of the user preferences.
 */
public class UserPreferenceHandler {
	/**
	 * The page of one newsletter, where a visitor signs up for it.
	 */
	private static final String NEWSLETTER_PAGE = "/openPreferencePage.do?preferenceId=";
	/**
	 * Holds no state, so one shared instance serves every caller.
	 */
	private static final UserPreferenceHandler INSTANCE = new UserPreferenceHandler();

	public static UserPreferenceHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Sets the URL of the sign-up page of a newsletter on the preference.
	 */
	public void buildNewsletterUrl(UserPreference userPreference) {
		// For example, id 12 gives "/openPreferencePage.do?preferenceId=12", and a null id gives
		// "...=null".
		userPreference.setNewsletterUrl(NEWSLETTER_PAGE + userPreference.getUserPreferenceId());
	}
}
