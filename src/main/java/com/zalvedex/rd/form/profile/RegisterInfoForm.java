package com.zalvedex.rd.form.profile;

import com.zalvedex.profile.action.form.ProfileForm;

/**
 * Form of the second registration step: the member's details.
 */
public class RegisterInfoForm extends ProfileForm {
	/**
	 * Extends com.zalvedex.profile.action.form.ProfileForm, not the rd ProfileForm of the same
	 * name. Country is added here.
	 */
	private String country;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
