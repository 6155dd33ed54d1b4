/*
 * Form bean for the sign-in page, holding the login name and password entered.
 */
package com.zalvedex.profile.action.form;

/**
 * Form of the sign-in page.
 */
public class ProfileSigninForm extends ProfileForm {
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
