/*
 * Configures the inherited cycling behaviour for tip pages: content type 35, at most 30 objects,
 * viewed-content key "tips", URL pattern "tip/money/", and null for both source and rating group.
 */
package com.zalvedex.rd.action;

/**
 * This Action class is responsible for opening the Tip pages.
 * 
 */
public class OpenTipAction extends CycleContentTypeAction {

    private static final String CONTENT_PATTERN_URL = "tip/money/";
    private static final Integer CONTENT_TYPE = new Integer(35);
	public String getViewedContentKey() {
		return "tips";
	}
	public int getMaxNumberOfObjects() {
		return 30;
	}

	public Integer getContentType() {
		return CONTENT_TYPE;
	}

	public Integer getSource() {
		return null;
	}
	
	public Integer getRatingGroupId() {
		return null;
	}
	protected String getUrlPattern() {
		return CONTENT_PATTERN_URL;
	}
}
