package com.zalvedex.trackingadmin;

/**
 * The <code>TrackingAdminConstants</code> is a simple constants class for the trackingadmin application.
 */
public class TrackingAdminConstants {   
    
    // Forward names
    public static final String ACTION_FAILURE = "failure";
    /**
     * These strings must match the forward names in the Struts mapping.
     */
    public static final String ACTION_SUCCESS = "success";
    
    // Request keys
    public static final String REQUEST_SEARCH_RESULT = "searchResult";
}
