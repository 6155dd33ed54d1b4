package com.zalvedex.specialpromotion.form;

/**
 * The entry form of the WinterBest special promotion: the fields of the Staycation one.
 */
public class WinterBestSubmissionForm extends StaycationSubmissionForm {
	/**
	 * Adds no field. Every field and accessor comes from StaycationSubmissionForm.
	 */
	private static final long serialVersionUID = 1L;
}
