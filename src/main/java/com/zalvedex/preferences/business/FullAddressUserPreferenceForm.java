package com.zalvedex.preferences.business;

/**
 * A user preference form that also collects the postal address, starting with its country.
 */
public interface FullAddressUserPreferenceForm extends NamableUserPreferenceForm {

	/**
	 * The country is the only address field this interface exposes.
	 */
	String getCountry();

	void setCountry(String country);
}
