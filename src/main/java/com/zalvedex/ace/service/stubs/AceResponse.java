/*
 * Carries the two values the stub reads from the reply: the zip from an ace_zip line and its
 * extension from an ace_zip4 line. Either stays null when its line is absent.
 */
package com.zalvedex.ace.service.stubs;

/**
 * The corrected address the address-correction (ACE) service answers with.
 */
public class AceResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String ace_zip;
	private String ace_zip4;

	public String getAce_zip() {
		return ace_zip;
	}

	public void setAce_zip(String ace_zip) {
		this.ace_zip = ace_zip;
	}

	public String getAce_zip4() {
		return ace_zip4;
	}

	public void setAce_zip4(String ace_zip4) {
		this.ace_zip4 = ace_zip4;
	}

}
