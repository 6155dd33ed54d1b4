/*
 * Declares one operation: send positional parameters and get back an Object result.
 */
package com.zalvedex.customerservice.util;

public interface RequestSender {

	public Object send(Object[] params);
	
}
