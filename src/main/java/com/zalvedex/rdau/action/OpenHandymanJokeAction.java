/*
 * Configures the inherited content-cycling action for content type 114 with a limit of 100
 * objects, the "jokes" viewed-content key and the "joke/" URL pattern, and leaves source and
 * rating group null.
 */
package com.zalvedex.rdau.action;

import com.zalvedex.rd.action.CycleContentTypeAction;

public class OpenHandymanJokeAction extends CycleContentTypeAction {
    private static final String CONTENT_PATTERN_URL = "joke/";
    private static Integer jokeTypeIds[] = {new Integer(114)};

    public String getViewedContentKey(){
        return "jokes";
    }

    public int getMaxNumberOfObjects() 
    {
        return 100;
    }

    public Integer getContentType(){
        return new Integer(114);
    }    

    public Integer getSource(){ return null; }

    public Integer getRatingGroupId(){ return null; }
    
    protected String getUrlPattern() { 
        return CONTENT_PATTERN_URL; 
    }
    
}
