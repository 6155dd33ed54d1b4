package com.zalvedex.rd.action;

/**
 * Opens the newsletter on a specific ID
 */
public class OpenNewsletter extends OpenContentAction {
	
	/**
	 * URL prefix this action reports through getUrlPattern for newsletter pages.
	 */
	private static final String CONTENT_PATTERN_URL="newsletter/";
	
	@Override
	protected String getUrlPattern(){
		return CONTENT_PATTERN_URL;
	}

}
