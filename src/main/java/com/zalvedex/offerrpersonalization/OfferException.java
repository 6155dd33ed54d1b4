package com.zalvedex.offerrpersonalization;

/**
 * Thrown when the offer framework objects cannot be loaded.
 */
public class OfferException extends Exception {
	private static final long serialVersionUID = 1L;

	public OfferException(String message) {
		super(message);
	}

	/**
	 * Wraps a lower-level failure; the message becomes the cause's toString.
	 */
	public OfferException(Throwable cause) {
		super(cause);
	}
}
