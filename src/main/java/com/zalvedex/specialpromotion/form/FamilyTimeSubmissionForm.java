package com.zalvedex.specialpromotion.form;

/**
 * The entry form of the FamilyTime special promotion: the fields of the BackToSchool one.
 */
public class FamilyTimeSubmissionForm extends BackToSchoolSubmissionForm {
	/**
	 * Adds no field. Every field and accessor comes from BackToSchoolSubmissionForm.
	 */
	private static final long serialVersionUID = 1L;
}
