/*
 * Form bean for the registration page, holding the login name, password, hint question and answer,
 * and email address. It also implements UserPreferenceForm, so it carries the chosen preference
 * ids and the id of the source they came from.
 */
package com.zalvedex.profile.action.form;

/**
 * Form of the registration page: login, hint and email address, with the preferences of its source.
 */
public class ProfileRegisterForm extends ProfileForm implements com.zalvedex.preferences.business.UserPreferenceForm {
	private String username;
	private String password;
	/**
	 * The confirmation is stored apart from the password, and nothing in this class compares the
	 * two.
	 */
	private String confirmPassword;
	private String hintQuestion;
	private String hintAnswer;
	private String emailAddress;
	/**
	 * Preference ids stay null until set; callers must allow for a null array as well as an empty
	 * one.
	 */
	private Integer[] preferences;
	/**
	 * The source id is a primitive, so it is 0 when never set.
	 */
	private int sourceId;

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

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public String getHintQuestion() {
		return hintQuestion;
	}

	public void setHintQuestion(String hintQuestion) {
		this.hintQuestion = hintQuestion;
	}

	public String getHintAnswer() {
		return hintAnswer;
	}

	public void setHintAnswer(String hintAnswer) {
		this.hintAnswer = hintAnswer;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public Integer[] getPreferences() {
		return preferences;
	}

	public void setPreferences(Integer[] preferences) {
		this.preferences = preferences;
	}

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}
}
