package com.zalvedex.preferences.business;

/**
 * A user preference form that also collects the first name of the subscriber.
 */
public interface NamableUserPreferenceForm extends UserPreferenceForm {

	/**
	 * Only read here; the form implementation supplies the value.
	 */
	String getFirstname();
}
