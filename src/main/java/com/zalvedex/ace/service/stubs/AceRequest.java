package com.zalvedex.ace.service.stubs;

/**
 * The address part of a request to the address-correction (ACE) service.
 */
public class AceRequest implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * When this is null the stub posts the account fields alone, with no address lines.
	 */
	private AceAddress aceAddress;

	public AceAddress getAceAddress() {
		return aceAddress;
	}

	public void setAceAddress(AceAddress aceAddress) {
		this.aceAddress = aceAddress;
	}

}
