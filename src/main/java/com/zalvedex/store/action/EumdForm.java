package com.zalvedex.store.action;

import org.apache.struts.action.ActionForm;

/**
 * The e-mail address a customer leaves on the EUMD capture page.
 */
public class EumdForm extends ActionForm {
	/**
	 * Held as entered. This form adds no validation of its own.
	 */
	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
