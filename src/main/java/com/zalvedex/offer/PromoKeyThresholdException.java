package com.zalvedex.offer;

/**
 * Thrown when the promo key thresholds cannot be read.
 */
public class PromoKeyThresholdException extends Exception {
	private static final long serialVersionUID = 1L;

	public PromoKeyThresholdException(String message) {
		// The message describes why the thresholds could not be read.
		super(message);
	}

	public PromoKeyThresholdException(Throwable cause) {
		// The message of this exception is then the cause's toString().
		super(cause);
	}
}
