package com.zalvedex.rd.action.extraordinaryuses;

import com.zalvedex.rd.action.OpenContentAction;

/**
 * Open content page for partial list item. 
 *  Partial list item should have pattern: content/extraordinaryuses/CONTENT_ID/.*
 */
public class OpenEufotContent extends OpenContentAction {
	/**
	 * Prefix that partial list item URLs must start with, followed by the content id, as in
	 * content/extraordinaryuses/CONTENT_ID/.
	 */
	private static final String CONTENT_PATTERN_URL = "content/extraordinaryuses/"; 
	
	protected String getUrlPattern() {
		return CONTENT_PATTERN_URL;
	}
	
}
