/*
 * Configures the inherited content-cycling action for one content type: it supplies the
 * viewed-content key, a cap of 50 objects, type 44, the URL pattern, and no source or rating
 * group.
 */
package com.zalvedex.rd.action;

public class OpenAccuChekTip extends CycleContentTypeAction {
    private final static String CONTENT_PATTERN_URL = "tip/accu-chek/";
    private static final Integer CONTENT_TYPE = new Integer(44);

    public String getViewedContentKey() {
        return "accuChekTips";
    }

    public int getMaxNumberOfObjects() {
        return 50;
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
