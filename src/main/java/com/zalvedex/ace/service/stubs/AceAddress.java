/*
 * Holds up to six free-form address lines for one address-correction call; it sits inside
 * AceRequest, and the stub posts each non-null line as a form field named addressLine1 to
 * addressLine6.
 */
package com.zalvedex.ace.service.stubs;

/**
 * The address given to the address-correction (ACE) service, one line per field.
 */
public class AceAddress implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Lines are kept as given; a line left null is skipped by the stub's form builder rather than
	 * sent as an empty field, so callers may fill only the first few.
	 */
	private String addressLine1;
	private String addressLine2;
	private String addressLine3;
	private String addressLine4;
	private String addressLine5;
	private String addressLine6;

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public String getAddressLine3() {
		return addressLine3;
	}

	public void setAddressLine3(String addressLine3) {
		this.addressLine3 = addressLine3;
	}

	public String getAddressLine4() {
		return addressLine4;
	}

	public void setAddressLine4(String addressLine4) {
		this.addressLine4 = addressLine4;
	}

	public String getAddressLine5() {
		return addressLine5;
	}

	public void setAddressLine5(String addressLine5) {
		this.addressLine5 = addressLine5;
	}

	public String getAddressLine6() {
		return addressLine6;
	}

	public void setAddressLine6(String addressLine6) {
		this.addressLine6 = addressLine6;
	}

}
