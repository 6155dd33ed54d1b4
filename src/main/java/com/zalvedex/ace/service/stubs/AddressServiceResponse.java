/*
 * Wraps the AceResponse built by the stub; validateAddress always sets it before returning, so a
 * returned response never holds a null address response.
 */
package com.zalvedex.ace.service.stubs;

/**
 * The answer of the address-correction (ACE) service.
 */
public class AddressServiceResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private AceResponse addressResponse;

	public AceResponse getAddressResponse() {
		return addressResponse;
	}

	public void setAddressResponse(AceResponse addressResponse) {
		this.addressResponse = addressResponse;
	}

}
