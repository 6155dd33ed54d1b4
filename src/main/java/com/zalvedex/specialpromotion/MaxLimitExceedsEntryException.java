package com.zalvedex.specialpromotion;

/**
 * Thrown when the special promotion has reached its entry limit.
 */
public class MaxLimitExceedsEntryException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The handler's message names the source id and the limit.
	 */
	public MaxLimitExceedsEntryException(String message) {
		super(message);
	}

	public MaxLimitExceedsEntryException(Throwable cause) {
		super(cause);
	}
}
