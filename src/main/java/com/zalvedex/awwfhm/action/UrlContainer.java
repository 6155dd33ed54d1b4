package com.zalvedex.awwfhm.action;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <code>UrlContainer</code> holds the action path and all of the
 * parameters. It's primary purpose is to format the URL in the site. 
 * 
 */

class UrlContainer implements Serializable {
    /**
     * A Hashtable gives no key order, so the parameter order in toString varies.
     */
    private Hashtable paramContainer = new Hashtable();
    private String actionPath;
    
    /**
     * Default constructor
     */
    public UrlContainer() {
    }
    
    /**
     * Add a key value pair. An existing value for the key is replaced.
     * @param key The key for the parameter, eg, siteId, categoryId, etc
     * @param value The value for the parater, eg 46, 38, etc.
     */
    public void addParameter(Object key, Object value) {
        paramContainer.put(key, value);
    }

    /**
     * clearUrlContainer clears the UrlContainer's hashtable and action path. This is used
     * by the MainAction to ensure the container is empty when it is set.  
     */
    public void clearUrlContainer() {
        // The path is reset to empty, not null, so toString never prints "null".
        actionPath = "";
        paramContainer.clear();
    }
    
    /**
     * toString write the container out to a URL string. This only works if a keys and
     * values were passed in the <code>addParameter</code> method.
     * @return String formated such as "actionName?siteId=80&categoryId=60".
     */
    public String toString() {
        StringBuffer queryString = new StringBuffer();

        int count = 0;
        Enumeration keys = paramContainer.keys();
        while (keys.hasMoreElements()) {
            if (count != 0) {
                queryString.append("&");
            }
            Object currentKey = keys.nextElement();
            queryString.append(currentKey);
            queryString.append("=");
            queryString.append(paramContainer.get(currentKey));
            count++;
        }
        // Values are appended as they are, with no URL encoding. An empty container still ends in
        // "?".
        return this.actionPath + "?" + queryString;
    }

    /**
     * Accessor for the actionPath.
     */
    public String getActionPath() {
        return actionPath;
    }

    /**
     * Sets the actionPath.
     * @param action
     */
    public void setActionPath(String action) {
        this.actionPath = action;
    }
}
