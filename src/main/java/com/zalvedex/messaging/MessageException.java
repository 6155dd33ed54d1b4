package com.zalvedex.messaging;

/**
 * Raised when a MessageSender cannot send a message.
 */
public class MessageException extends Exception {

	/**
	 * Only a message can be given; no cause is kept.
	 */
	public MessageException(String message) {
		super(message);
	}
}
