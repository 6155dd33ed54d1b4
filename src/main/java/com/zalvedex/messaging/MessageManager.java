/*
 * Class with only a no-argument constructor and no state or behavior.
 */
package com.zalvedex.messaging;

public class MessageManager {
	
	public MessageManager() {
	}
}
