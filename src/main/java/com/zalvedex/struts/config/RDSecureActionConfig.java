package com.zalvedex.struts.config;

import org.apache.struts.config.SecureActionConfig;

/**
 * Struts action mapping that adds a nocache flag. It is kept as a String, defaulting to "false",
 * so it can be set from a config attribute.
 */
public class RDSecureActionConfig
    extends SecureActionConfig {

    /**
     * The no-cache setting for this action.
     */
    protected String nocache = "false";

    /**
     * Gets the nocache flag for this action.
     */
    public String getNocache() {
        return nocache;
    }

    /**
     * Sets the nocache flag for this action.
     *
     * @param nocache
     */
    public void setNocache(String nocache) {
        this.nocache = nocache;
    }
}
