package com.zalvedex.store;

/**
 * Thrown when an order of a store cannot be read or confirmed in the order database.
 */
public class OrderException extends Exception {
	/**
	 * There is no cause constructor, so an underlying error can travel only in the message.
	 */
	public OrderException(String message) {
		super(message);
	}
}
