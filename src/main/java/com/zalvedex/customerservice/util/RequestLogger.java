package com.zalvedex.customerservice.util;

import org.xml.sax.InputSource;

/**
 * Placeholder for logging request messages to the fulfillment system(s).
 * @todo Log the request message
 * 
 * 
 */
public class RequestLogger {

	/**
	 * Has no state, since logRequest is static.
	 */
	public RequestLogger() {
	}
	
	/**
	 * Currently does nothing.
	 * @param inputSource
	 */
	public static void logRequest(InputSource inputSource) {
	}
	
}
