package com.zalvedex.rdi.submission.bean;

import java.io.Serializable;

/**
 * The confirmation page shown after a submittable form is sent, looked up by its form id.
 */
public class FormConfirmationPage implements Serializable {
	private int formID;

	public int getFormID() {
		return formID;
	}
	public void setFormID(int formID) {
		this.formID = formID;
	}
}
