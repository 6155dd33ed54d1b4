/*
 * Adds to ProfileForm a primitive subscriber flag that defaults to false and a nullable
 * at-least-13 Boolean, read through both is and get accessors.
 */
package com.zalvedex.rd.form.profile;

public class RdProfileForm extends ProfileForm {
	private boolean rdSubscriber;
	private Boolean atLeast13;

	public boolean isRdSubscriber() {
		return rdSubscriber;
	}

	public void setRdSubscriber(boolean rdSubscriber) {
		this.rdSubscriber = rdSubscriber;
	}

	public Boolean isAtLeast13() {
		return atLeast13;
	}

	public Boolean getAtLeast13() {
		return atLeast13;
	}

	public void setAtLeast13(Boolean atLeast13) {
		this.atLeast13 = atLeast13;
	}

}
