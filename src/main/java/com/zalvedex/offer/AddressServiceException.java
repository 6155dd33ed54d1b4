package com.zalvedex.offer;

/**
 * Thrown when the address-correction service cannot be reached or answers with a fault.
 */
public class AddressServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public AddressServiceException(String message) {
		super(message);
	}

	/**
	 * Wraps a lower-level failure so its stack trace stays reachable through getCause.
	 */
	public AddressServiceException(Throwable cause) {
		super(cause);
	}
}
