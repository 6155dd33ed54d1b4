package com.zalvedex.specialpromotion;

/**
 * Thrown when an entrant has already entered the special promotion.
 */
public class DuplicateSpecialPromotionEntryException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The handler's message names the e-mail address and the source id.
	 */
	public DuplicateSpecialPromotionEntryException(String message) {
		super(message);
	}

	public DuplicateSpecialPromotionEntryException(Throwable cause) {
		super(cause);
	}
}
