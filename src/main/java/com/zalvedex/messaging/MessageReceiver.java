/*
 * Callback contract for code that accepts a delivered Message object.
 */
package com.zalvedex.messaging;

public interface MessageReceiver {
	
	public void receiveMessage(Message message);
}
