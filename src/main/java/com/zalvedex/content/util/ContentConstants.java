package com.zalvedex.content.util;

/**
 * contains the request constants between content UI and content management
 * modules.
 * 
 * 
 */
public interface ContentConstants {
	
	/**
	 * Request attribute name shared by the content UI and content management modules; both sides
	 * must use the same key.
	 */
	public static final String 	REQ_ATTR_BUNDLE = "bundle";
	
	public static final String 	REQ_CONTENT_ID = "contentId";
	
	public static final String 	REQ_BUNDLE_ID = "bundleId";
	
	public static final String 	REQ_ATTR_CONTENT = "content";
	
	/**
	 * Ends with "?" so callers can append query parameters directly.
	 */
	public static final String	URI_OPEN_CONTENT = "/content/openContent.do?";

}
