package com.zalvedex.content.bean;

/**
 * A module switched on for a content on a site.
 */
public class ContentModuleSwitch implements java.io.Serializable {

    /**
     * All of the switch's data sits in its key; this class adds no fields and no equals.
     */
    private ContentModuleSwitchKey key;

    public ContentModuleSwitchKey getKey() {
        return key;
    }

    public void setKey(ContentModuleSwitchKey key) {
        this.key = key;
    }

}
