package com.zalvedex.offer;

/**
 * Thrown when an offer order cannot be read or written.
 */
public class OrderException extends Exception {
	private static final long serialVersionUID = 1L;

	public OrderException(String message) {
		super(message);
	}

	/**
	 * The message of this exception is then the cause's toString().
	 */
	public OrderException(Throwable cause) {
		super(cause);
	}
}
