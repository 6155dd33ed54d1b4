/*
 * Carries a raw map of email parameters, stored and returned by reference with no copying.
 */
package com.zalvedex.offer.bean;

import java.util.HashMap;

public class EmailConfirmationBean {

	private HashMap emailParameters = null;
	
	public HashMap getEmailParameters() {
		return emailParameters;
	}

	public void setParameters(HashMap emailParameters) {
		this.emailParameters = emailParameters;
	}

}
