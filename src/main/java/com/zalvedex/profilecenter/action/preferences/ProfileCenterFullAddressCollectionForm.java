package com.zalvedex.profilecenter.action.preferences;

import com.zalvedex.preferences.business.FullAddressUserPreferenceForm;

/**
 * Preference collection form of the profile center that also collects the country of the address.
 */
public class ProfileCenterFullAddressCollectionForm extends ProfileCenterCollectionForm
	implements FullAddressUserPreferenceForm {
	/**
	 * The only field this class adds. It starts null until the request binds a country.
	 */
	private String country;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
