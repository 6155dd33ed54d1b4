package com.zalvedex.specialpromotion.form;

/**
 * The entry form of the SpecialPromotion special promotion: the Staycation fields and a phone number.
 */
public class SpecialPromotionSubmissionForm extends StaycationSubmissionForm {
	private static final long serialVersionUID = 1L;
	/**
	 * Only this form carries a phone number. BackToSchool and the forms below it do not.
	 */
	private String phoneNumber;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
