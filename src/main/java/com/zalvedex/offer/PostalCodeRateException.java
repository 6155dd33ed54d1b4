package com.zalvedex.offer;

/**
 * Thrown when the postal code rate cannot be read.
 */
public class PostalCodeRateException extends Exception {
	private static final long serialVersionUID = 1L;

	public PostalCodeRateException(String message) {
		// The message describes why the rate could not be read.
		super(message);
	}

	public PostalCodeRateException(Throwable cause) {
		// The message of this exception is then the cause's toString().
		super(cause);
	}
}
