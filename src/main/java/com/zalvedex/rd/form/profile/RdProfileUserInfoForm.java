/*
 * Adds a nullable subscriber Boolean to ProfileUserInfoForm, which stays null until its setter is
 * called.
 */
package com.zalvedex.rd.form.profile;

import com.zalvedex.profile.action.form.ProfileUserInfoForm;

public class RdProfileUserInfoForm extends ProfileUserInfoForm {

	private Boolean rdSubscriber;

	public Boolean getRdSubscriber() {
		return rdSubscriber;
	}

	public void setRdSubscriber(Boolean rdSubscriber) {
		this.rdSubscriber = rdSubscriber;
	}

}
