/*
 * Bundles the account credentials with the nested AceRequest; the stub sends userId and password
 * first, then the address lines, and skips any value that is null.
 */
package com.zalvedex.ace.service.stubs;

/**
 * A request to the address-correction (ACE) service: the account and the address.
 */
public class AddressServiceRequest implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String password;
	/**
	 * When this is null, or holds no AceAddress, the request is still posted with the credentials
	 * only.
	 */
	private AceRequest addressRequest;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public AceRequest getAddressRequest() {
		return addressRequest;
	}

	public void setAddressRequest(AceRequest addressRequest) {
		this.addressRequest = addressRequest;
	}

}
