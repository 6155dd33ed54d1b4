/*
 * Lifecycle contract of startSource and stopSource, implemented by JDBCMessageSource and
 * MessageSender.
 */
package com.zalvedex.messaging;

public interface MessageSource {
	
	public void startSource();
	
	public void stopSource();
}
