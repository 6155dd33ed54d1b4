package com.zalvedex.specialpromotion.form;

/**
 * The entry form of the BackToSchool special promotion: the Staycation fields and a UPC code.
 */
public class BackToSchoolSubmissionForm extends StaycationSubmissionForm {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as the String entered, so leading zeros are kept.
	 */
	private String upcCode;

	public String getUpcCode() {
		return upcCode;
	}

	public void setUpcCode(String upcCode) {
		this.upcCode = upcCode;
	}
}
