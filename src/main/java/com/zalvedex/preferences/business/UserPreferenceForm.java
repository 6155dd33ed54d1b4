package com.zalvedex.preferences.business;

/**
 * A form that collects the user preferences (newsletters, offers) of an email address
 * for a source of preferences.
 */
public interface UserPreferenceForm {

	String getEmailAddress();

	/**
	 * The loadForm methods overwrite this with the address found for the epid.
	 */
	void setEmailAddress(String emailAddress);

	/**
	 * @return the ids of the user preferences that are checked on the form
	 */
	Integer[] getPreferences();

	/**
	 * May be null; the form tool treats null as nothing checked.
	 */
	void setPreferences(Integer[] preferences);

	/**
	 * @return the id of the source whose preference groups the form shows
	 */
	int getSourceId();

	void setSourceId(int sourceId);
}
