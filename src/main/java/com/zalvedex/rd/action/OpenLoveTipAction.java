/*
 * Configures the cycling content action for one content type. It supplies the type id, the request
 * key, a cap of 24 objects and a URL pattern, and returns null for the source and the rating
 * group.
 */
package com.zalvedex.rd.action;

public class OpenLoveTipAction extends CycleContentTypeAction {

	private static final String CONTENT_PATTERN_URL = "tip/love/";
	
	
	
	/******* CONFIGURATION PARAMETERS FOR THIS CONTENT TYPE **********/
   
    private static final Integer CONTENT_TYPE = new Integer(39);
    
    public String getViewedContentKey() {
		return "loveTips";
	}

	public int getMaxNumberOfObjects() {
		return 24;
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

    protected String getUrlPattern(){
    	return CONTENT_PATTERN_URL;
    }

}
