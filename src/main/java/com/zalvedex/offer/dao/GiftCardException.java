package com.zalvedex.offer.dao;

/**
 * Thrown when gift card orders cannot be read or written.
 */
public class GiftCardException extends Exception {
	private static final long serialVersionUID = 1L;

	public GiftCardException(String message) {
		super(message);
	}

	/**
	 * Wraps a lower-level failure; the message becomes the cause's toString.
	 */
	public GiftCardException(Throwable cause) {
		super(cause);
	}
}
