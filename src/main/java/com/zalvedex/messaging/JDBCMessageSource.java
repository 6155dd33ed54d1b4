/*
 * MessageSource for the "jdbc" type; its start and stop do nothing.
 */
package com.zalvedex.messaging;

public class JDBCMessageSource implements MessageSource {
	
	public void startSource() {
		
	}
	
	public void stopSource() {
		
	}
}
