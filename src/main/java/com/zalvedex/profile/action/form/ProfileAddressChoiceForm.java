package com.zalvedex.profile.action.form;

/**
 * Address form of a purchase, with the choice of what is bought.
 */
public class ProfileAddressChoiceForm extends ProfileAddressForm {
	/**
	 * The chosen item, kept as the submitted text.
	 */
	private String choice;

	public String getChoice() {
		return choice;
	}

	public void setChoice(String choice) {
		this.choice = choice;
	}
}
