package com.zalvedex.customerservice;

/**
 * Thrown when a product (publication or series) cannot be read.
 */
public class ProductException extends Exception {
	/**
	 * Takes only a message; no constructor keeps a cause.
	 */
	public ProductException(String message) {
		super(message);
	}
}
